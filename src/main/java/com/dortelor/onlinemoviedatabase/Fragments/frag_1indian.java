/*
 * Shows one of three title lists for fragment number 1 in a RecyclerView, with three buttons that
 * switch between list 0, 1 and 2 and a floating button and menu that add, delete, count, sort and
 * search titles. All list work is passed to a frag_operations instance, always with fragmentNumber
 * and selectedButton. The chosen list is saved in the "FRAGMENT" preferences on pause and read
 * back on view creation and resume, while each list's scroll position lives in static fields. A
 * banner ad is loaded when the network receiver reports a connection and neither purchase flag is
 * set, and preference listeners hide ads after a purchase or reload the list after an import.
 * onCreateView must run first, because it builds the views, fo, the receiver and the listeners
 * that every later callback uses.
 */
package com.dortelor.onlinemoviedatabase.Fragments;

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
import android.net.ConnectivityManager;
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

/**
 * Implements the receiver's listener interface so that networkAvailable and networkUnavailable are
 * called on connectivity broadcasts once onCreateView has registered this fragment.
 */
public class frag_1indian extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Set on the RecyclerView in onCreateView; the scroll code reads the manager back from
     * recyclerView and casts it to LinearLayoutManager rather than using this field.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Built in onCreateView after recyclerView exists; it loads, searches, adds, deletes and sorts
     * the titles of whichever list the two int arguments select.
     */
    private frag_operations fo;
    private AdView adView;
    private FrameLayout adViewContainer;
    /**
     * Fixed at 1 and passed as the first argument to every fo and PerformActions call, and written
     * to the "REWARD" preferences before a rewarded ad is shown.
     */
    private int fragmentNumber = 1;
    /**
     * Index of the list on screen: 0 for the Watched list, 1 for the Watch list, 2 for the Ignore
     * list, matching the labels of the limits dialog. Any other value makes the restore and scroll
     * code do nothing.
     */
    private int selectedButton = 0;
    private FloatingActionButton fab;
    private ListView list, emptyList;
    /**
     * Registered with the activity in onCreateView and unregistered in onDestroy; the two calls
     * must stay paired or the activity keeps a receiver for a destroyed fragment.
     */
    private NetworkStateReceiver networkStateReceiver;
    private Button buttonWatched, buttonWatch, buttonIgnore;
    private RecyclerView recyclerView;
    private RecyclerFastScroller recyclerFastScroller;
    private LinearLayout freeButtonLayout;
    /**
     * Both texts blink between white and black through the animators started in startAnimation.
     */
    private TextView limitText, freeText;
    // The two blinking animators of onResume, stopped in onPause.
    private ObjectAnimator colorAnimatorLimit, colorAnimatorFree;
    /**
     * Saved scroll state per list: each Index is the adapter position of the first visible row and
     * each Top is that row's pixel offset. Being static, they outlive this fragment instance for
     * as long as the process lives, and they stay at -1 until the first scroll of that list
     * records a value.
     */
    public static int indianWatchedIndex = -1;
    public static int indianWatchedTop = -1;
    public static int indianWatchIndex = -1;
    public static int indianWatchTop = -1;
    public static int indianIgnoreIndex = -1;
    public static int indianIgnoreTop = -1;
    /**
     * Text field inside the SearchView built in onCreateOptionsMenu; its hint is reset each time
     * the search is opened.
     */
    private EditText searchEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be called.
        setHasOptionsMenu(true);

        // Seeds "sorting_indian" as true only when the key is absent, so a value already stored is
        // never overwritten; commit writes synchronously before the view is built.
        SharedPreferences settings = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
        if (!settings.contains("sorting_indian")) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("sorting_indian", true);
            editor.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment, container, false);

        buttonWatched = rootView.findViewById(R.id.buttonWatched);
        buttonWatch = rootView.findViewById(R.id.buttonWatch);
        buttonIgnore = rootView.findViewById(R.id.buttonIgnore);

        freeButtonLayout = rootView.findViewById(R.id.freeButtonLayout);
        limitText = rootView.findViewById(R.id.limitText);
        freeText = rootView.findViewById(R.id.freeText);

        fab = rootView.findViewById(R.id.fab);

        adViewContainer = rootView.findViewById(R.id.ad_view_fragment);

        //Ad Banner
        // Create an ad for fragment
        adView = new AdView(getActivity());
        // The banner is built in code and made the only child of its container; removeAllViews
        // clears anything the layout put there first.
        adView.setAdUnitId(getResources().getString(R.string.BANNER_2_INDIAN));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Screen metrics give the density that turns the pixel width into the dp width the
        // adaptive banner API expects.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // The container has not been laid out yet during onCreateView, so getWidth returns 0 and
        // the full screen width is used. Example: 1080 px at density 2.625 gives 1080 / 2.625 =
        // 411.4, cut to 411 dp by the int cast.
        float adWidthPixels = adViewContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // The anchored adaptive size picks a banner height suited to that width in the current
        // orientation.
        AdSize adSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        getActivity(), adWidth);

        // The container is sized to the exact pixel size of the chosen banner and pinned to the
        // top of its parent, which these params assume to be a RelativeLayout.
        RelativeLayout.LayoutParams relParams =
                new RelativeLayout.LayoutParams(adSize.getWidthInPixels(getActivity()),
                        adSize.getHeightInPixels(getActivity()));

        relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewContainer.setLayoutParams(relParams);

        // The size must be set before loadAd is called in networkAvailable.
        adView.setAdSize(adSize);

        // Rows are laid out by a vertical LinearLayoutManager, which the scroll restore code
        // depends on through its casts, and the fast scroller drags that same RecyclerView.
        recyclerView = rootView.findViewById(R.id.recycler_view_fragment);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerFastScroller = rootView.findViewById(R.id.fast_scroller_fragment);
        recyclerFastScroller.attachRecyclerView(recyclerView);
        recyclerFastScroller.setHandleNormalColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        // Listens for connectivity changes, which call networkAvailable or networkUnavailable on
        // this fragment; no ad is requested until that callback runs.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The listeners are kept in fields because SharedPreferences holds its change listeners
        // only weakly, and a listener with no other reference could be collected and stop firing.
        SharedPreferences settings = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        settings.registerOnSharedPreferenceChangeListener(listenerProducts);

        SharedPreferences importedSettings = getActivity().getSharedPreferences("IMPORTED", Context.MODE_PRIVATE);
        importedSettings.registerOnSharedPreferenceChangeListener(listenerImported);

        // Must come after recyclerView is set, since fo receives it and every list load fills it.
        fo = new frag_operations(getActivity(), list, emptyList, recyclerView);

        // The returned view is the one Android passes to onViewCreated next.
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the list shown last, defaulting to 0 (Watched) on first launch.
        SharedPreferences settings = getActivity().getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE);
        selectedButton = settings.getInt("fragment_selected_indian", 0);

        // Each branch loads its list, scrolls to that list's saved position and disables only its
        // own button, so the disabled button marks the list on screen. onResume repeats this same
        // restore.
        if (selectedButton == 0) {
            fo.getListView(fragmentNumber, 0);
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(indianWatchedIndex, indianWatchedTop);
            buttonWatched.setEnabled(false);
            buttonWatch.setEnabled(true);
            buttonIgnore.setEnabled(true);
        } else if (selectedButton == 1) {
            fo.getListView(fragmentNumber, 1);
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(indianWatchIndex, indianWatchTop);
            buttonWatched.setEnabled(true);
            buttonWatch.setEnabled(false);
            buttonIgnore.setEnabled(true);
        } else if (selectedButton == 2) {
            fo.getListView(fragmentNumber, 2);
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(indianIgnoreIndex, indianIgnoreTop);
            buttonWatched.setEnabled(true);
            buttonWatch.setEnabled(true);
            buttonIgnore.setEnabled(false);
        }

        // Each of the three buttons sets selectedButton before loading, so the scroll listener and
        // later menu actions act on the new list, then restores that list's own saved offset.
        buttonWatched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButton = 0;
                fo.getListView(fragmentNumber, selectedButton);
                ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(indianWatchedIndex, indianWatchedTop);
                buttonWatched.setEnabled(false);
                buttonWatch.setEnabled(true);
                buttonIgnore.setEnabled(true);
            }
        });

        buttonWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButton = 1;
                fo.getListView(fragmentNumber, selectedButton);
                ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(indianWatchIndex, indianWatchTop);
                buttonWatched.setEnabled(true);
                buttonWatch.setEnabled(false);
                buttonIgnore.setEnabled(true);
            }
        });

        buttonIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButton = 2;
                fo.getListView(fragmentNumber, selectedButton);
                ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(indianIgnoreIndex, indianIgnoreTop);
                buttonWatched.setEnabled(true);
                buttonWatch.setEnabled(true);
                buttonIgnore.setEnabled(false);
            }
        });

        // When MainActivity.get() returns true, the current fragment number and list are stored in
        // "REWARD" before the rewarded video is shown; otherwise an alert reports that the
        // rewarded ad is not loaded.
        freeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.get()) {
                    SharedPreferences preferences = getActivity().getSharedPreferences("REWARD", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("fragmentNumber", fragmentNumber);
                    editor.putInt("selectedButton", selectedButton);
                    editor.apply();

                    ((MainActivity) getActivity()).showRewardedVideoAd();
                } else {
                    ((MainActivity) getActivity()).alert(getResources().getString(R.string.Rewarded_ad_not_loaded));
                }
            }
        });

        // Adds a title to the list on screen, the same action as the add_movie menu item.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fo.add(fragmentNumber, selectedButton);
            }
        });

        // On every scroll the first visible position and its top are saved into the static pair of
        // the current list. Example: position 12 with its row at top -40 px stores index 12 and
        // top -46; with no child rows the top becomes 0.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (selectedButton == 0) {
                    indianWatchedIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    View v = recyclerView.getChildAt(0);
                    indianWatchedTop = (v == null) ? 0 : (v.getTop() - 6);
                } else if (selectedButton == 1) {
                    indianWatchIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    View v = recyclerView.getChildAt(0);
                    indianWatchTop = (v == null) ? 0 : (v.getTop() - 6);
                } else if (selectedButton == 2) {
                    indianIgnoreIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    View v = recyclerView.getChildAt(0);
                    indianIgnoreTop = (v == null) ? 0 : (v.getTop() - 6);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner paused in onPause.
        if (adView != null)
            adView.resume();

        //Retain Position of ListView
        SharedPreferences settings = getActivity().getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE);
        // Reads the stored choice rather than the field; onPause wrote the field into this key, so
        // both agree on a normal pause and resume.
        int selected = settings.getInt("fragment_selected_indian", 0);

        if (selected == 0) {
            fo.getListView(fragmentNumber, 0);
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(indianWatchedIndex, indianWatchedTop);
            buttonWatched.setEnabled(false);
            buttonWatch.setEnabled(true);
            buttonIgnore.setEnabled(true);
        } else if (selected == 1) {
            fo.getListView(fragmentNumber, 1);
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(indianWatchIndex, indianWatchTop);
            buttonWatched.setEnabled(true);
            buttonWatch.setEnabled(false);
            buttonIgnore.setEnabled(true);
        } else if (selected == 2) {
            fo.getListView(fragmentNumber, 2);
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(indianIgnoreIndex, indianIgnoreTop);
            buttonWatched.setEnabled(true);
            buttonWatch.setEnabled(true);
            buttonIgnore.setEnabled(false);
        }

        // New animators are created on every resume, and onPause cancels the pair made here.
        startAnimation();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();

        // apply writes the choice in the background so that onViewCreated and onResume can restore
        // it later.
        SharedPreferences preferences = getActivity().getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("fragment_selected_indian", selectedButton);
        editor.apply();

        // Both animators were created by the onResume that always runs before onPause, so neither
        // is null here.
        colorAnimatorLimit.cancel();
        colorAnimatorFree.cancel();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Tears down everything onCreateView set up: the banner, the connectivity receiver and
        // both preference listeners.
        if (adView != null) {
            adView.destroy();
        }
        networkStateReceiver.removeListener(this);
        getActivity().unregisterReceiver(networkStateReceiver);
        getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerProducts);
        getActivity().getSharedPreferences("IMPORTED", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerImported);
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        // A banner is requested only when neither "product_full" nor "product_remove_ads" is true;
        // otherwise the whole ad container is hidden.
        SharedPreferences settings = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean full = settings.getBoolean("product_full", false);
        boolean removeAds = settings.getBoolean("product_remove_ads", false);

        if (!full && !removeAds) {
            // The listener only logs load success or failure; the other callbacks are left empty.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("Constraints", "Indian: Banner Ad is loaded!");
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }

                @Override
                public void onAdImpression() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    Log.d("Constraints", "Indian: Banner Ad failed to load!" + error.toString());
                }
            });
            // Called again on every availability broadcast, so each reconnection requests a new
            // ad.
            adView.loadAd(adRequest);
        } else {
            // Hiding the container rather than the AdView also frees the space it took in the
            // layout.
            adViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing happens on loss of connection; the banner keeps whatever it last showed.
     */
    @Override
    public void networkUnavailable() {

    }

    /**
     * Each text fades from white to black in 4000 ms and back in reverse mode, an 8-second cycle
     * that repeats until cancelled. ArgbEvaluator blends each color channel; without it the raw
     * int values would be interpolated and give unrelated colors.
     */
    public void startAnimation() {
        colorAnimatorLimit = ObjectAnimator.ofInt(limitText, "textColor", Color.WHITE, Color.BLACK);
        colorAnimatorLimit.setDuration(4000);
        colorAnimatorLimit.setEvaluator(new ArgbEvaluator());
        colorAnimatorLimit.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimatorLimit.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimatorLimit.start();

        colorAnimatorFree = ObjectAnimator.ofInt(freeText, "textColor", Color.WHITE, Color.BLACK);
        colorAnimatorFree.setDuration(4000);
        colorAnimatorFree.setEvaluator(new ArgbEvaluator());
        colorAnimatorFree.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimatorFree.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimatorFree.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Builds the options menu and swaps the search item's view for a SearchView styled here.
        inflater.inflate(R.menu.options_movies, menu);

        final MenuItem menuItem = menu.findItem( R.id.action_search );

        // The SearchView takes the action bar's themed context, and its inner text field is found
        // by the appcompat search_src_text id so its color, size, hint color and background can be
        // set.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        searchEditText.setTextSize(16);
        searchEditText.setHintTextColor(Color.GRAY);
        searchEditText.setBackgroundResource(R.drawable.search_edit_rounded);

        // The search icon always stays in the bar and expands into the field when tapped.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        menuItem.setActionView(searchView);

        // The hint follows the "settings_indian" offline flag at the moment the search opens, so a
        // change of setting shows on the next open.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean offlineMode = settings.getBoolean("settings_indian", false);

                if (offlineMode)
                    searchEditText.setHint(getResources().getString(R.string.search_local_movies));
                else
                    searchEditText.setHint(getResources().getString(R.string.search_movies_online));
            }
        });

        // In offline mode a submit filters the local list; online it needs a network connection,
        // then starts SearchActivity with type "movie", the query and code 1 and collapses the
        // search, or else shows a network error. Returning false leaves the SearchView's default
        // submit handling in place.
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SharedPreferences settings = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean offlineMode = settings.getBoolean("settings_indian", false);

                if (offlineMode) {
                    fo.getSearchView(query, fragmentNumber, selectedButton);
                } else {
                    // Check network connection first
                    if (NetworkConnection.isNetworkConnected(getActivity())) {
                        Intent searchActivity = new Intent(getActivity(), SearchActivity.class);
                        searchActivity.putExtra("type", "movie");
                        searchActivity.putExtra("query", query);
                        searchActivity.putExtra("code", 1);

                        startActivity(searchActivity);

                        menuItem.collapseActionView();
                    } else {
                        alert(getResources().getString(R.string.Network_Error),
                                getResources().getString(R.string.check_internet_connection));
                    }
                }

                return false;
            }

            // Live filtering runs only offline: an empty query reloads the full list and any other
            // text filters it. Online, typing does nothing until submit.
            @Override
            public boolean onQueryTextChange(String newText) {
                SharedPreferences settings = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean offlineMode = settings.getBoolean("settings_indian", false);

                if (offlineMode)
                    if (TextUtils.isEmpty(newText))
                        fo.getListView(fragmentNumber, selectedButton);
                    else
                        fo.getSearchView(newText, fragmentNumber, selectedButton);

                return false;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch acts on the current fragmentNumber and selectedButton; the method returns
        // false even when it handled the item.
        int menuItemThatWasSelected = item.getItemId();

        if (menuItemThatWasSelected == R.id.add_movie) {
            fo.add(fragmentNumber, selectedButton);
        } else if (menuItemThatWasSelected == R.id.delete_movie) {
            String deleteTitle = getResources().getString(R.string.delete) + " " +
                    getResources().getString(R.string.Movie);
            String deleteMessage = getResources().getString(R.string.enter_exact_movie_title);

            fo.deleteTitle(deleteTitle, deleteMessage, fragmentNumber, selectedButton);
        } else if (menuItemThatWasSelected == R.id.delete_all_movies) {
            String deleteTitle = getResources().getString(R.string.delete_all_movies);
            String deleteMessage = getResources().getString(R.string.sure_delete_all_movies);
            fo.deleteAllTitles(deleteTitle, deleteMessage, fragmentNumber, selectedButton);
        } else if (menuItemThatWasSelected == R.id.count_all_movies) {
            // The count comes from PerformActions and picks one of three messages: none, one, or
            // the number with the plural text. Example: 5 titles shows "5 " followed by the
            // titles_in_list string.
            Long number_of_titles = new PerformActions(getActivity()).getTitleCount(fragmentNumber, selectedButton);
            if (number_of_titles == 0) {
                Snackbar.make(getView(), getResources().getString(R.string.no_title_in_list),
                        Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
            if (number_of_titles == 1) {
                Snackbar.make(getView(), getResources().getString(R.string.one_title_in_list),
                        Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
            if (number_of_titles > 1) {
                Snackbar.make(getView(), (number_of_titles + " " + getResources().getString(R.string.titles_in_list)),
                        Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        } else if (menuItemThatWasSelected == R.id.limits_of_movies) {
            // Builds a three-line dialog that shows each list's count against its limit.
            SpannableStringBuilder strBuilderWatched, strBuilderFuture, strBuilderIgnore;

            SharedPreferences settings = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
            boolean product_full = settings.getBoolean("product_full", false);
            boolean product_indian = settings.getBoolean("product_indian", false);

            SharedPreferences settingsLimit = getActivity().getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
            PerformActions db = new PerformActions(getActivity());
            long numberWatched = db.getTitleCount(fragmentNumber, 0);
            long numberFuture = db.getTitleCount(fragmentNumber, 1);
            long numberIgnore = db.getTitleCount(fragmentNumber, 2);

            // Either purchase flag makes all three limits show as Unlimited with no highlighting.
            if (product_full || product_indian) {
                String watchedLimit = getResources().getString(R.string.Watched_List) +
                        " = (" + numberWatched + "/" + getResources().getString(R.string.Unlimited) + ")";
                String watchLimit = getResources().getString(R.string.Watch_List) +
                        " = (" + numberFuture + "/" + getResources().getString(R.string.Unlimited) + ")";
                String ignoreLimit = getResources().getString(R.string.Ignore_List) +
                        " = (" + numberIgnore + "/" + getResources().getString(R.string.Unlimited) + ")";

                // Calls getter to retrieve the strings provided and builds them with attributes
                strBuilderWatched = new SpannableStringBuilder(watchedLimit);
                strBuilderFuture = new SpannableStringBuilder(watchLimit);
                strBuilderIgnore = new SpannableStringBuilder(ignoreLimit);
            } else {
                // Limits come from "LIMITS" with 25 as the default for each list.
                int WATCHED = settingsLimit.getInt("limit_indian_watched_list", 25);
                int FUTURE = settingsLimit.getInt("limit_indian_watch_list", 25);
                int IGNORE = settingsLimit.getInt("limit_indian_ignore_list", 25);

                String watchedLimit = getResources().getString(R.string.Watched_List) +
                        " = (" + numberWatched + "/" + WATCHED + ")";
                String watchLimit = getResources().getString(R.string.Watch_List) +
                        " = (" + numberFuture + "/" + FUTURE + ")";
                String ignoreLimit = getResources().getString(R.string.Ignore_List) +
                        " = (" + numberIgnore + "/" + IGNORE + ")";

                // Calls getter to retrieve the strings provided and builds them with attributes
                strBuilderWatched = new SpannableStringBuilder(watchedLimit);
                strBuilderFuture = new SpannableStringBuilder(watchLimit);
                strBuilderIgnore = new SpannableStringBuilder(ignoreLimit);

                // For WATCHED LIST
                if (numberWatched > WATCHED) {
                    String count = String.valueOf(numberWatched);
                    int start = watchedLimit.indexOf(count);
                    int end = start + count.length();

                    strBuilderWatched.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)),
                            start, end, 0);
                    // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge does
                    // not take the bold style.
                    strBuilderWatched.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // For FUTURE LIST
                if (numberFuture > FUTURE) {
                    String count = String.valueOf(numberFuture);
                    int start = watchLimit.indexOf(count);
                    int end = start + count.length();

                    // Flags 0 are passed for the color span while the bold span uses
                    // SPAN_EXCLUSIVE_EXCLUSIVE; the dialog text is not edited afterward, so both
                    // cover the same characters.
                    strBuilderFuture.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)),
                            start, end, 0);
                    strBuilderFuture.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // For IGNORE LIST
                if (numberIgnore > IGNORE) {
                    String count = String.valueOf(numberIgnore);
                    int start = ignoreLimit.indexOf(count);
                    int end = start + count.length();

                    strBuilderIgnore.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)),
                            start, end, 0);
                    strBuilderIgnore.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // setItems takes CharSequence items, so the spans survive into the dialog rows.
            SpannableStringBuilder listItems[] = new SpannableStringBuilder[]{strBuilderWatched,
                    strBuilderFuture, strBuilderIgnore};

            AlertDialog.Builder itemsDialog = new AlertDialog.Builder(getActivity());
            itemsDialog.setTitle(getResources().getString(R.string.Indian));
            // Tapping a row or OK only closes the dialog; the dialog is for reading.
            itemsDialog.setItems(listItems, new DialogInterface.OnClickListener() {
                // When user selects item
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            itemsDialog.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            AlertDialog alert = itemsDialog.create();
            alert.show();
        } else if (menuItemThatWasSelected == R.id.sort_movies) {
            // Sorting is handed to fo for the list on screen.
            fo.doSorting(fragmentNumber, selectedButton);
        }
        return false;
    }

    /**
     * Shows a titled message with a single OK button that only closes it; used for the offline
     * search error.
     */
    private void alert(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.alert_dialog_ok, null);
        alertDialog.show();
    }

    /**
     * Reacts only to changes of "product_full" or "product_remove_ads": once either is true, the
     * banner and the free button layout are hidden. Values changed back to false do not show them
     * again.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listenerProducts =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    boolean product_full = prefs.getBoolean("product_full", false);
                    boolean product_remove_ads = prefs.getBoolean("product_remove_ads", false);
                    if (key.equals("product_full") || key.equals("product_remove_ads")) {
                        if (product_full || product_remove_ads) {
                            adView.setVisibility(View.GONE);
                            freeButtonLayout.setVisibility(View.GONE);
                        }
                    }
                }
            };

    /**
     * When "imported_done" changes, the list on screen is reloaded so that imported titles appear
     * without switching lists.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listenerImported = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (key.equals("imported_done")) {
                fo.getListView(fragmentNumber, selectedButton);
            }
        }
    };
}
