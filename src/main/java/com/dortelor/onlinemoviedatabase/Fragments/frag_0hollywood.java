/*
 * A fragment that shows one of three title lists (index 0, 1 or 2, chosen by the Watched, Watch
 * and Ignore buttons) for fragment number 0, plus a banner ad, a rewarded-ad button, two blinking
 * texts and a search and options menu. Loading, searching, adding, deleting and sorting of titles
 * go through the frag_operations instance fo, and counts come from PerformActions. The chosen list
 * index is saved to the "FRAGMENT" preferences in onPause and read back in onViewCreated and
 * onResume. Each list's scroll position lives in static fields that survive the fragment instance.
 * The network receiver and the two preference listeners are registered in onCreateView and removed
 * in onDestroy.
 */
package com.dortelor.onlinemoviedatabase.Fragments;

import static android.content.Context.MODE_PRIVATE;
import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.dortelor.onlinemoviedatabase.MainActivity;
import com.dortelor.onlinemoviedatabase.NetworkConnection;
import com.dortelor.onlinemoviedatabase.NetworkStateReceiver;
import com.dortelor.onlinemoviedatabase.R;
import com.dortelor.onlinemoviedatabase.TMDB.Search.SearchActivity;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;

public class frag_0hollywood extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {
    /**
     * Index of the list on screen: 0, 1 or 2. It is the list argument passed to every fo and
     * PerformActions call, and it picks which static index/top pair the scroll listener updates.
     */
    private int selectedButton = 0;
    /**
     * Each pair holds the first visible adapter position and its pixel offset for one list. They
     * are static, so they outlive this fragment instance and are reused when the view is rebuilt.
     * They stay -1 until that list is first scrolled.
     */
    public static int hollywoodWatchedIndex = -1;
    public static int hollywoodWatchedTop = -1;
    public static int hollywoodWatchIndex = -1;
    public static int hollywoodWatchTop = -1;
    public static int hollywoodIgnoreIndex = -1;
    public static int hollywoodIgnoreTop = -1;
    private Button buttonWatched,buttonWatch,buttonIgnore;
    private LinearLayout freeButtonLayout;
    private TextView limitText,freeText;
    // The two blinking animators of onResume, stopped in onPause.
    private ObjectAnimator colorAnimatorLimit, colorAnimatorFree;
    private FrameLayout adViewContainer;
    private FloatingActionButton fab;
    private AdView adView;
    private EditText searchEditText;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerFastScroller recyclerFastScroller;
    /**
     * Created in onCreateView. Every button, menu and search handler depends on it being set
     * before they run.
     */
    private frag_operations fo;
    private ListView list,emptyList;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Identifies this fragment's data in every fo and PerformActions call. No code here changes it
     * from 0.
     */
    private int fragmentNumber = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The default true is written only when the key is absent, so a value stored later is
        // never overwritten on the next create.
        final SharedPreferences preferences = getActivity().getSharedPreferences("SORTING",Context.MODE_PRIVATE);
        if (!preferences.contains("sorting_hollywood")) {
            // Set default value - True
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("sorting_hollywood", true);
            editor.apply();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the banner, wires the list and fast scroller, and registers the receivers. No ad
        // is requested here.
        View view = inflater.inflate(R.layout.fragment, container, false);
        buttonWatched = view.findViewById(R.id.buttonWatched);
        buttonWatch = view.findViewById(R.id.buttonWatch);
        buttonIgnore = view.findViewById(R.id.buttonIgnore);
        freeButtonLayout = view.findViewById(R.id.freeButtonLayout);
        limitText = view.findViewById(R.id.limitText);
        freeText = view.findViewById(R.id.freeText);
        fab = view.findViewById(R.id.fab);
        adViewContainer = view.findViewById(R.id.ad_view_fragment);
        // The AdView is made in code and placed in the container. removeAllViews runs first so the
        // container holds only this banner.
        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.BANNER_1_HOLLYWOOD));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // getWidth is usually 0 this early because the container has not been laid out yet, which
        // is why the screen-width fallback below exists.
        float adWidthPixels = adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The adaptive banner API takes a width in dp, so pixels are divided by density. For
        // example, 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);

        // The container is sized to the banner's exact pixel size and pinned to the top.
        // RelativeLayout.LayoutParams only take effect if the container's parent is a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(getActivity()), adSize.getHeightInPixels(getActivity()));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewContainer.setLayoutParams(params);
        adView.setAdSize(adSize);
        recyclerView = view.findViewById(R.id.recycler_view_fragment);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerFastScroller = view.findViewById(R.id.fast_scroller_fragment);
        // The layout manager is set before the fast scroller is attached, so the scroller works on
        // a list that can already lay out items.
        recyclerFastScroller.attachRecyclerView(recyclerView);
        recyclerFastScroller.setHandleNormalColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // NETWORK STATE RECEIVER USED TO MONITOR NETWORK CONNECTION STATE
        networkStateReceiver = new NetworkStateReceiver();
        // The banner is requested only from networkAvailable, so whether an ad ever loads depends
        // on this receiver calling back.
        networkStateReceiver.addListener(this);
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(CONNECTIVITY_ACTION));
        // SHARED PREFERENCES LISTENER
        SharedPreferences prefBilling = getActivity().getSharedPreferences("PRODUCTS", MODE_PRIVATE);
        // The listeners are kept in fields so the same instances can be unregistered in onDestroy.
        // SharedPreferences holds its listeners weakly, so these fields also keep them alive.
        prefBilling.registerOnSharedPreferenceChangeListener(listenerProducts);
        // SHARED PREFERENCES LISTENER
        SharedPreferences importPref = getActivity().getSharedPreferences("IMPORTED", MODE_PRIVATE);
        importPref.registerOnSharedPreferenceChangeListener(listenerImported);
        // FRAGMENT OPERATIONS
        fo = new frag_operations(getActivity(), list,emptyList,recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // RESTORE ALL
        SharedPreferences preferences = getActivity().getSharedPreferences("FRAGMENT", MODE_PRIVATE);
        // Restores the list that was showing. Each branch loads that list, scrolls it to its saved
        // offset and disables its own button so it reads as selected. A stored value other than 0
        // to 2 loads nothing and leaves the buttons as inflated.
        selectedButton = preferences.getInt("fragment_selected_hollywood", 0);
        // DEFAULT LIST IS WATCHED
        if(selectedButton==0){fo.getListView(fragmentNumber,0);
            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(hollywoodWatchedIndex, hollywoodWatchedTop);
            buttonWatched.setEnabled(false);buttonWatch.setEnabled(true);buttonIgnore.setEnabled(true);
        }else
            // WATCH LIST
        if(selectedButton==1){fo.getListView(fragmentNumber,1);

            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(hollywoodWatchIndex, hollywoodWatchTop);
            buttonWatched.setEnabled(true);buttonWatch.setEnabled(false);buttonIgnore.setEnabled(true);
        } else
            // IGNORE LIST
        if(selectedButton==2){fo.getListView(fragmentNumber,2);

            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(hollywoodIgnoreIndex, hollywoodIgnoreTop);
            buttonWatched.setEnabled(true);buttonWatch.setEnabled(true);buttonIgnore.setEnabled(false);
        }
        // BUTTONS
        buttonWatched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButton = 0;
                fo.getListView(fragmentNumber,selectedButton);

                ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(hollywoodWatchedIndex, hollywoodWatchedTop);
                buttonWatched.setEnabled(false);buttonWatch.setEnabled(true);buttonIgnore.setEnabled(true);
            }
        });
        buttonWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButton = 1;
                fo.getListView(fragmentNumber,selectedButton);

                ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(hollywoodWatchIndex, hollywoodWatchTop);
                buttonWatched.setEnabled(true);buttonWatch.setEnabled(false);buttonIgnore.setEnabled(true);
            }
        });
        buttonIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButton = 2;
                fo.getListView(fragmentNumber,selectedButton);

                ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(hollywoodIgnoreIndex, hollywoodIgnoreTop);
                buttonWatched.setEnabled(true);buttonWatch.setEnabled(true);buttonIgnore.setEnabled(false);
            }
        });
        // The fragment number and selected list are written to "REWARD" with apply() before
        // showRewardedVideoAd is called. When MainActivity.get() returns false, only an alert is
        // shown and nothing is stored.
        freeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.get()){
                    // SAVE PREFERENCES FOR DOING OPERATIONS AFTER REWARD COMPLETE
                    SharedPreferences rewardPreferences = getActivity().getSharedPreferences("REWARD", MODE_PRIVATE);
                    SharedPreferences.Editor editor = rewardPreferences.edit();
                    editor.putInt("fragmentNumber",fragmentNumber);
                    editor.putInt("selectedButton",selectedButton);
                    editor.apply();
                    ((MainActivity) getActivity()).showRewardedVideoAd();
                }else{
                    ((MainActivity) getActivity()).alert(getResources().getString(R.string.Rewarded_ad_not_loaded));
                }
            }
        });
        // Adds to whichever list is currently selected. The options menu's add item does the same.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fo.add(fragmentNumber,selectedButton);
            }
        });
        // After each scroll, stores the first visible position and the top of child 0 minus 6 px
        // for the selected list. For example, position 12 with its top at -40 px stores 12 and
        // -46. With no children (an empty list) the top is 0, and findFirstVisibleItemPosition
        // returns -1.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                             @Override
                                             public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                                 super.onScrolled(recyclerView, dx, dy);
                                                 if (selectedButton==0){
                                                     hollywoodWatchedIndex = ((LinearLayoutManager) recyclerView.getLayoutManager())
                                                             .findFirstVisibleItemPosition();

                                                     View firstChild = recyclerView.getChildAt(0);
                                                     hollywoodWatchedTop = firstChild == null ? 0 : (firstChild.getTop() - 6);

                                                 } else
                                                 if (selectedButton==1){
                                                     hollywoodWatchIndex= ((LinearLayoutManager) recyclerView.getLayoutManager())
                                                             .findFirstVisibleItemPosition();

                                                     View firstChild = recyclerView.getChildAt(0);
                                                     hollywoodWatchTop = firstChild == null ? 0 : (firstChild.getTop() - 6);

                                                 } else
                                                 if (selectedButton==2){
                                                     hollywoodIgnoreIndex= ((LinearLayoutManager) recyclerView.getLayoutManager())
                                                             .findFirstVisibleItemPosition();

                                                     View firstChild = recyclerView.getChildAt(0);
                                                     hollywoodIgnoreTop = firstChild == null ? 0 : (firstChild.getTop() - 6);

                                                 }
                                             }
                                         });
    }
    @Override
    public void onResume() {
        super.onResume();
        // IF BANNER ADS IS NOT REMOVED
        if (adView != null) {
            adView.resume();
        }
        // Reads the index back from preferences, not from selectedButton. The two agree because
        // onPause stores selectedButton. On first display the list is loaded here again right
        // after onViewCreated loaded it.
        SharedPreferences preferences = getActivity().getSharedPreferences("FRAGMENT", MODE_PRIVATE);
        int savedButton = preferences.getInt("fragment_selected_hollywood", 0);

        // DEFAULT LIST IS WATCHED
        if(savedButton==0){fo.getListView(fragmentNumber,0);

            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(hollywoodWatchedIndex, hollywoodWatchedTop);
            buttonWatched.setEnabled(false);buttonWatch.setEnabled(true);buttonIgnore.setEnabled(true);
        }else
        // WATCH LIST
        if(savedButton==1){fo.getListView(fragmentNumber,1);

            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(hollywoodWatchIndex, hollywoodWatchTop);
            buttonWatched.setEnabled(true);buttonWatch.setEnabled(false);buttonIgnore.setEnabled(true);
        } else
        // IGNORE LIST
        if(savedButton==2){fo.getListView(fragmentNumber,2);

            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(hollywoodIgnoreIndex, hollywoodIgnoreTop);
            buttonWatched.setEnabled(true);buttonWatch.setEnabled(true);buttonIgnore.setEnabled(false);
        }
        // START BUTTONS ANIMATION
        startAnimation();
    }

    @Override
    public void onPause() {
        // IF BANNER ADS IS NOT REMOVED
        if (adView != null) {
            adView.pause();
        }
        // STORE FRAGMENT NO AND SELECTED BUTTON
        SharedPreferences settings = getActivity().getSharedPreferences("FRAGMENT", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Saved so the next onViewCreated or onResume reopens the same list.
        editor.putInt("fragment_selected_hollywood", selectedButton);
        editor.apply();

        // cancel() dereferences both fields. They are set by startAnimation in onResume, which
        // always runs before onPause, so they are non-null here.
        colorAnimatorLimit.cancel();
        colorAnimatorFree.cancel();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // IF BANNER ADS IS NOT REMOVED
        if (adView != null) {
            adView.destroy();
        }
        // UNREGISTER LISTENER
        networkStateReceiver.removeListener(this);
        getActivity().unregisterReceiver(networkStateReceiver);
        getActivity().getSharedPreferences("PRODUCTS", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerProducts);
        getActivity().getSharedPreferences("IMPORTED", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerImported);
        super.onDestroy();
    }

    // NETWORK STATE RECEIVER - METHODS-------------------------------------------------
    @Override
    public void networkAvailable() {
        // Requests a banner only when neither product_full nor product_remove_ads is set;
        // otherwise the container is hidden. Each call with no purchase sends a new request. The
        // listener only logs the result.
        SharedPreferences prefBilling = getActivity().getSharedPreferences("PRODUCTS", MODE_PRIVATE);
        boolean isPurchasedFull = prefBilling.getBoolean("product_full", false);
        boolean isPurchasedRemoveAds = prefBilling.getBoolean("product_remove_ads", false);
        if (!isPurchasedFull && !isPurchasedRemoveAds) {
            // AD REQUEST
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("Constraints", "Hollywood: Banner Ad is loaded!");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("Constraints", "Hollywood: Banner Ad failed to load!" + loadAdError.toString());
                }

            });

            // LOAD THE AD
            adView.loadAd(adRequest);
        }else{
            adViewContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Nothing happens when the network drops. The banner and container keep their current state.
     */
    @Override
    public void networkUnavailable() {

    }
    // NETWORK STATE RECEIVER - METHODS-------------------------------------------------

    // SHARED PREFERENCES LISTENER
    SharedPreferences.OnSharedPreferenceChangeListener listenerProducts = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (key.equals("product_full")||key.equals("product_remove_ads")){
                boolean fullVersionPurchased = prefs.getBoolean("product_full", false);
                boolean adsRemovePurchased = prefs.getBoolean("product_remove_ads", false);
                if (fullVersionPurchased || adsRemovePurchased){
                    adViewContainer.setVisibility(View.GONE);
                    freeButtonLayout.setVisibility(View.GONE);

                }
            }

        }
    };

    // SHARED PREFERENCES LISTENER
    SharedPreferences.OnSharedPreferenceChangeListener listenerImported = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (key.equals("imported_done")){
                fo.getListView(fragmentNumber,selectedButton);
            }

        }
    };

    // ANIMATION FOR TEXT - BLINKING
    public void startAnimation() {
        // Each text fades from white to black over 4000 ms, then back in REVERSE mode, repeating
        // forever, so a full cycle takes 8 seconds. ArgbEvaluator is needed because ofInt alone
        // would interpolate the packed colour as a plain integer, giving wrong intermediate
        // colours.
        int colorFrom = Color.WHITE;
        int colorTo = Color.BLACK;
        colorAnimatorLimit = ObjectAnimator.ofInt(limitText, "textColor", colorFrom, colorTo);
        colorAnimatorLimit.setDuration(4000);
        colorAnimatorLimit.setEvaluator(new ArgbEvaluator());
        colorAnimatorLimit.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimatorLimit.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimatorLimit.start();

        colorAnimatorFree = ObjectAnimator.ofInt(freeText, "textColor", colorFrom, colorTo);
        colorAnimatorFree.setDuration(4000);
        colorAnimatorFree.setEvaluator(new ArgbEvaluator());
        colorAnimatorFree.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimatorFree.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimatorFree.start();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.options_movies, menu);

        /*
         SEARCH CUSTOMIZATION
          */
        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // The SearchView is built with the action bar's themed context. search_src_text is
        // appcompat's id for the SearchView's inner EditText, which is styled here.
        SearchView searchView = new SearchView (((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        searchEditText.setTextSize(16);
        searchEditText.setHintTextColor(Color.GRAY);
        searchEditText.setBackgroundResource(R.drawable.search_edit_rounded);

        // Always shown in the bar, and the search view collapses back to an icon when closed.
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchMenuItem.setActionView(searchView);

        // The hint is picked on each expand from "settings_hollywood". True means local search,
        // and false (also the default) means online search.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mPreferences = getActivity().getSharedPreferences("SETTINGS", MODE_PRIVATE);
                boolean localSearch = mPreferences.getBoolean("settings_hollywood", false);
                if (localSearch){
                    searchEditText.setHint(getResources().getString(R.string.search_local_movies));
                }else{
                    searchEditText.setHint(getResources().getString(R.string.search_movies_online));
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SharedPreferences mPreferences = getActivity().getSharedPreferences("SETTINGS", MODE_PRIVATE);
                boolean settings_hollywood = mPreferences.getBoolean("settings_hollywood", false);
                if (settings_hollywood){
                    // SEARCH LOCAL
                    fo.getSearchView(query,fragmentNumber, selectedButton);
                }else{
                    // SEARCH ONLINE
                    if(NetworkConnection.isNetworkConnected(getActivity())) {
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("type", "movie");
                        intent.putExtra("query", query);
                        intent.putExtra("code", 1);
                        startActivity(intent);
                        searchMenuItem.collapseActionView();

                    } else {
                        alert(getResources().getString(R.string.Network_Error),getResources().getString(R.string.check_internet_connection));
                    }

                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                SharedPreferences mPreferences = getActivity().getSharedPreferences("SETTINGS", MODE_PRIVATE);
                boolean settings_hollywood = mPreferences.getBoolean("settings_hollywood", false);
                if (settings_hollywood){
                    if (TextUtils.isEmpty(s)){
                        // DISPLAY ALL MOVIES
                        fo.getListView(fragmentNumber, selectedButton);
                    }else{
                        // SEARCH LOCAL
                        fo.getSearchView(s,fragmentNumber, selectedButton);
                    }
                }

                return false;
            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item id is checked with its own if. At most one matches, and the method returns
        // false even after handling an item.
        int id = item.getItemId();

        if (id == R.id.add_movie) {
            fo.add(fragmentNumber, selectedButton);
        }
        if (id == R.id.delete_movie) {
            String textTop = getResources().getString(R.string.delete)+" "+getResources().getString(R.string.Movie);
            String textBottom = getResources().getString(R.string.enter_exact_movie_title);
            fo.deleteTitle(textTop,textBottom,fragmentNumber, selectedButton);
        }
        if (id == R.id.delete_all_movies) {
            String messageTop = getResources().getString(R.string.delete_all_movies);
            String messageBottom = getResources().getString(R.string.sure_delete_all_movies);
            fo.deleteAllTitles(messageTop,messageBottom,fragmentNumber, selectedButton);
        }
        if (id == R.id.count_all_movies) {
            // The message depends on the count. 0 and 1 have their own strings, and for example 7
            // shows "7 " followed by titles_in_list. The action has a null listener, so it does
            // nothing.
            long movieCount = new PerformActions(getActivity()).getTitleCount(fragmentNumber, selectedButton);
            if (movieCount==0){
                Snackbar.make(getView(), getResources().getString(R.string.no_title_in_list), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
            if (movieCount==1){
                Snackbar.make(getView(), getResources().getString(R.string.one_title_in_list), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
            if (movieCount>1){
                Snackbar.make(getView(), movieCount+" "+getResources().getString(R.string.titles_in_list), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }

        }
        // Shows count/limit for all three lists. With product_full or product_hollywood set, the
        // limit reads Unlimited. Otherwise each limit comes from "LIMITS", defaulting to 25.
        if (id == R.id.limits_of_movies) {
            SharedPreferences preferences = getActivity().getSharedPreferences("PRODUCTS", MODE_PRIVATE);
            boolean isFullVersionPurchased = preferences.getBoolean("product_full", false);
            boolean isHollywoodPurchased = preferences.getBoolean("product_hollywood", false);
            SpannableStringBuilder spannableWatchedList, spannableWatchList, spannableIgnoreList;

            SharedPreferences preferencesLimits = getActivity().getSharedPreferences("LIMITS", MODE_PRIVATE);
            // GET LIST COUNTS
            PerformActions performActions = new PerformActions(getActivity());
            long watchedCount = performActions.getTitleCount(fragmentNumber,0);
            long watchCount = performActions.getTitleCount(fragmentNumber,1);
            long ignoreCount = performActions.getTitleCount(fragmentNumber,2);

            if (isFullVersionPurchased || isHollywoodPurchased){
                String dispWatchedList = getResources().getString(R.string.Watched_List) + " = (" + watchedCount + "/" + getResources().getString(R.string.Unlimited) + ")";
                String dispWatchList = getResources().getString(R.string.Watch_List) + " = (" + watchCount + "/" + getResources().getString(R.string.Unlimited) + ")";
                String dispIgnoreList = getResources().getString(R.string.Ignore_List) + " = (" + ignoreCount + "/" + getResources().getString(R.string.Unlimited) + ")";

                spannableWatchedList = new SpannableStringBuilder(dispWatchedList);
                spannableWatchList = new SpannableStringBuilder(dispWatchList);
                spannableIgnoreList = new SpannableStringBuilder(dispIgnoreList);
            }else{
                int limitHollywoodWatchedList = preferencesLimits.getInt("limit_hollywood_watched_list", 25);
                int limitHollywoodWatchList = preferencesLimits.getInt("limit_hollywood_watch_list", 25);
                int limitHollywoodIgnoreList = preferencesLimits.getInt("limit_hollywood_ignore_list", 25);

                String dispWatchedList = getResources().getString(R.string.Watched_List) + " = (" + watchedCount + "/" + limitHollywoodWatchedList + ")";
                String dispWatchList = getResources().getString(R.string.Watch_List) + " = (" + watchCount + "/" + limitHollywoodWatchList + ")";
                String dispIgnoreList = getResources().getString(R.string.Ignore_List) + " = (" + ignoreCount + "/" + limitHollywoodIgnoreList + ")";

                spannableWatchedList = new SpannableStringBuilder(dispWatchedList);
                spannableWatchList = new SpannableStringBuilder(dispWatchList);
                spannableIgnoreList = new SpannableStringBuilder(dispIgnoreList);

                // Only counts strictly above the limit are coloured red and bolded. With limit 25,
                // a count of 25 stays plain, while 30 in "(30/25)" gets a span over the first
                // occurrence of "30" found by indexOf.
                if (watchedCount>limitHollywoodWatchedList){
                    String watchedString = String.valueOf(watchedCount);
                    int index = dispWatchedList.indexOf(watchedString);
                    int endIndex = watchedString.length() + index;
                    spannableWatchedList.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)), index, endIndex, 0);
                    spannableWatchedList.setSpan(new StyleSpan(Typeface.BOLD), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (watchCount>limitHollywoodWatchList){
                    String watchedString = String.valueOf(watchCount);
                    int index = dispWatchList.indexOf(watchedString);
                    int endIndex = watchedString.length() + index;
                    spannableWatchList.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)), index, endIndex, 0);
                    spannableWatchList.setSpan(new StyleSpan(Typeface.BOLD), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (ignoreCount>limitHollywoodIgnoreList){
                    String watchedString = String.valueOf(ignoreCount);
                    int index = dispIgnoreList.indexOf(watchedString);
                    int endIndex = watchedString.length() + index;
                    spannableIgnoreList.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)), index, endIndex, 0);
                    spannableIgnoreList.setSpan(new StyleSpan(Typeface.BOLD), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // The three lines are shown as dialog items. Tapping an item or OK runs an empty
            // handler and simply dismisses the dialog.
            SpannableStringBuilder[] spannableStringBuilders = {spannableWatchedList,spannableWatchList,spannableIgnoreList};

            new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.Hollywood))
                    .setItems(spannableStringBuilders, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .setPositiveButton(R.string.alert_dialog_ok,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create().show();

        }
        if (id == R.id.sort_movies) {
            // Sorting applies to the selected list of this fragment only.
            fo.doSorting(fragmentNumber, selectedButton);
        }

        return false;
    }

    // ALERT BOX
    private void alert(String titleText, String messageText) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(titleText);
        alert.setMessage(messageText);
        alert.setPositiveButton(R.string.alert_dialog_ok, null);
        alert.show();
    }
}
