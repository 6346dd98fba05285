/*
 * Shows one of three movie lists for the "others" section (list 0, 1 or 2, shown by the Watched,
 * Watch and Ignore buttons), with search, add, delete, count, limits and sort actions from the
 * options menu. Every list operation goes through a frag_operations helper, called with this
 * fragment's number and the selected list. The selected list lives in selectedButton: it is read
 * from the FRAGMENT preferences when the view is created, changed by the buttons, and written back
 * in onPause. The scroll listener saves each list's scroll position in static fields, and a switch
 * back to that list restores it. onCreateView registers a connectivity receiver and two preference
 * listeners that onDestroy unregisters, and the blinking text animators started in onResume must
 * exist before onPause cancels them.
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

import androidx.annotation.NonNull;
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
 * Implementing the receiver's listener interface lets NetworkStateReceiver call networkAvailable
 * and networkUnavailable on this fragment once it is added as a listener in onCreateView.
 */
public class frag_2others extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Created at the end of onCreateView, so it is in place before onViewCreated, the click
     * handlers and the menu call it.
     */
    private frag_operations fo;
    /**
     * Passed to every frag_operations and PerformActions call so that they work on this fragment's
     * lists, not another fragment's.
     */
    private int fragmentNumber = 2;
    /**
     * 0, 1 or 2 for the list on screen; with any other value no branch in onViewCreated or
     * onResume loads a list or changes the buttons.
     */
    private int selectedButton = 0;
    /**
     * Kept as a field so the search click listener can change its hint after the menu is built.
     */
    private EditText searchEditText;

    private ListView list, emptyList;
    private Button buttonWatched, buttonWatch, buttonIgnore;
    private LinearLayout freeButtonLayout;
    private TextView limitText, freeText;
    // The two blinking animators of onResume, stopped in onPause.
    private ObjectAnimator colorAnimatorLimit, colorAnimatorFree;
    private FloatingActionButton fab;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerFastScroller recyclerFastScroller;
    private FrameLayout adViewContainer;
    private AdView adView;
    private NetworkStateReceiver networkStateReceiver;

    /**
     * Static, so the positions outlive this fragment instance and are shared by every instance; -1
     * until the first scroll of that list records a real position.
     */
    public static int othersWatchedIndex = -1, othersWatchedTop = -1;
    public static int othersWatchIndex = -1, othersWatchTop = -1;
    public static int othersIgnoreIndex = -1, othersIgnoreTop = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true);

        SharedPreferences getSortingPrefs = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
        // Writes the default only when the key is absent, so a sorting choice the user already
        // saved is never overwritten; commit writes it synchronously before the view is built.
        if(!getSortingPrefs.contains("sorting_others")) {
            SharedPreferences.Editor setSortingEditor = getSortingPrefs.edit();
            setSortingEditor.putBoolean("sorting_others", true);
            setSortingEditor.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment, container, false);

        buttonWatched = rootView.findViewById(R.id.buttonWatched);
        buttonWatch = rootView.findViewById(R.id.buttonWatch);
        buttonIgnore = rootView.findViewById(R.id.buttonIgnore);

        freeButtonLayout = rootView.findViewById(R.id.freeButtonLayout);
        limitText = rootView.findViewById(R.id.limitText);
        freeText = rootView.findViewById(R.id.freeText);

        fab = rootView.findViewById(R.id.fab);

        // Code for adding banner ads. The Ad unit ID comes from strings.xml.
        adViewContainer = rootView.findViewById(R.id.ad_view_fragment);
        // The AdView is built in code rather than in the layout, so its unit ID and adaptive size
        // can be set before it loads; the container is cleared first so only this one view sits in
        // it.
        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.BANNER_3_OTHERS));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        // The anchored adaptive banner needs a width in dp, which comes from the container width
        // or the screen width divided by the display density.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float density  = outMetrics.density;
        float adWidthPixels = adViewContainer.getWidth();
        // The container has not been laid out yet at this point, so its width is normally 0 and
        // the full screen width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // For example, a 1080 px wide screen at density 3.0 gives an ad width of 360 dp.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);

        // The container is resized to the pixel size of the chosen banner and pinned to the top of
        // its RelativeLayout parent, so the space is reserved before the ad arrives.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(getActivity()),
                adSize.getHeightInPixels(getActivity()));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewContainer.setLayoutParams(params);

        adView.setAdSize(adSize);
        // end of the adding banner ads.

        recyclerView = rootView.findViewById(R.id.recycler_view_fragment);
        // Every later scroll call casts the layout manager to LinearLayoutManager, so changing
        // this type would break those casts.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerFastScroller = rootView.findViewById(R.id.fast_scroller_fragment);
        recyclerFastScroller.attachRecyclerView(recyclerView);
        recyclerFastScroller.setHandleNormalColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        // Registered for connectivity broadcasts; each change reaches networkAvailable or
        // networkUnavailable through the listener added here.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Listen for preference changes
        getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(listenerProducts);
        getActivity().getSharedPreferences("IMPORTED", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(listenerImported);

        // list and emptyList are passed as they stand, together with the RecyclerView found above.
        fo = new frag_operations(getActivity(), list, emptyList, recyclerView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SharedPreferences getFragmentPrefs = getActivity().getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE);
        // Restores the list that was on screen when onPause last ran, 0 if none was saved.
        selectedButton = getFragmentPrefs.getInt("fragment_selected_others", 0);

        // Each branch loads the chosen list, scrolls to its saved position and disables only that
        // list's button, so the disabled button marks the list on screen.
        if(selectedButton == 0) {
            fo.getListView(fragmentNumber, 0);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(othersWatchedIndex, othersWatchedTop);
            buttonWatched.setEnabled(false); buttonWatch.setEnabled(true); buttonIgnore.setEnabled(true);
        } else if (selectedButton == 1) {
            fo.getListView(fragmentNumber, 1);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(othersWatchIndex, othersWatchTop);
            buttonWatched.setEnabled(true); buttonWatch.setEnabled(false); buttonIgnore.setEnabled(true);
        } else if (selectedButton == 2 ) {
            fo.getListView(fragmentNumber, 2);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(othersIgnoreIndex, othersIgnoreTop);
            buttonWatched.setEnabled(true); buttonWatch.setEnabled(true); buttonIgnore.setEnabled(false);
        }

        // Each of the three buttons sets selectedButton before loading, so later menu actions,
        // searches and the scroll listener act on the newly chosen list.
        buttonWatched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButton = 0;
                fo.getListView(fragmentNumber, selectedButton);

                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(othersWatchedIndex, othersWatchedTop);

                buttonWatched.setEnabled(false); buttonWatch.setEnabled(true); buttonIgnore.setEnabled(true);
            }
        });

        buttonWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButton = 1;
                fo.getListView(fragmentNumber, selectedButton);

                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(othersWatchIndex, othersWatchTop);

                buttonWatched.setEnabled(true); buttonWatch.setEnabled(false); buttonIgnore.setEnabled(true);
            }
        });

        buttonIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButton = 2;
                fo.getListView(fragmentNumber, selectedButton);

                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(othersIgnoreIndex, othersIgnoreTop);

                buttonWatched.setEnabled(true); buttonWatch.setEnabled(true); buttonIgnore.setEnabled(false);
            }
        });

        freeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When MainActivity.get() is true, the fragment number and the list on screen are
                // written to REWARD before showRewardedVideoAd is called; otherwise only an alert
                // is shown and nothing is saved.
                if(MainActivity.get()) {
                    SharedPreferences.Editor setRewardEditor = getActivity()
                            .getSharedPreferences("REWARD", Context.MODE_PRIVATE).edit();
                    setRewardEditor.putInt("fragmentNumber", fragmentNumber);
                    setRewardEditor.putInt("selectedButton", selectedButton);
                    setRewardEditor.apply();

                    ((MainActivity)getActivity()).showRewardedVideoAd();
                } else {
                    ((MainActivity)getActivity()).alert(getResources().getString(R.string.Rewarded_ad_not_loaded));
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds a title to the list currently on screen, the same action as the add menu
                // item.
                fo.add(fragmentNumber, selectedButton);
            }
        });

        // Only the entry for the list on screen is updated, so each of the three lists keeps its
        // own position while another is shown.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(selectedButton == 0) {
                    othersWatchedIndex  = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    View v = recyclerView.getChildAt(0);
                    // The offset is the first visible child's top minus 6 pixels, or 0 when no
                    // child exists; a first visible item at position 4 whose top is at -30 is
                    // stored as index 4 and offset -36.
                    othersWatchedTop = (v == null) ? 0 : (v.getTop() - 6);
                } else if (selectedButton == 1 ) {
                    othersWatchIndex  = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    View v = recyclerView.getChildAt(0);
                    othersWatchTop = (v == null) ? 0 : (v.getTop() - 6);
                } else if (selectedButton == 2) {
                    othersIgnoreIndex  = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    View v = recyclerView.getChildAt(0);
                    othersIgnoreTop = (v == null) ? 0 : (v.getTop() - 6);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check keeps pause and resume safe if the view was never created.
        if (adView != null) {
            adView.resume();
        }

        SharedPreferences getFragmentPrefs = getActivity().getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE);
        // The stored list; the field keeps the value from onViewCreated or the
        // last button press, and that field is what onPause saves.
        int savedButton = getFragmentPrefs.getInt("fragment_selected_others", 0);

        // Reloads the list on every resume, so changes made while the fragment was paused show up,
        // and restores that list's saved scroll position and button states.
        if(savedButton == 0) {
            fo.getListView(fragmentNumber, 0);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(othersWatchedIndex, othersWatchedTop);
            buttonWatched.setEnabled(false); buttonWatch.setEnabled(true); buttonIgnore.setEnabled(true);
        } else if (savedButton == 1) {
            fo.getListView(fragmentNumber, 1);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(othersWatchIndex, othersWatchTop);
            buttonWatched.setEnabled(true); buttonWatch.setEnabled(false); buttonIgnore.setEnabled(true);
        } else if (savedButton == 2) {
            fo.getListView(fragmentNumber, 2);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(othersIgnoreIndex, othersIgnoreTop);
            buttonWatched.setEnabled(true); buttonWatch.setEnabled(true); buttonIgnore.setEnabled(false);
        }

        // A new pair of animators is created on every resume; onPause cancels the current pair.
        startAnimation();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        SharedPreferences.Editor setFragmentPrefsEditor = getActivity().getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE).edit();
        // apply writes asynchronously; this is the value onViewCreated and onResume read back
        // later.
        setFragmentPrefsEditor.putInt("fragment_selected_others", selectedButton);
        setFragmentPrefsEditor.apply();

        // Both animators are assigned in startAnimation from onResume, so this relies on onResume
        // having run before onPause.
        colorAnimatorLimit.cancel();
        colorAnimatorFree.cancel();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        // Undoes the registrations made in onCreateView; each register has a matching unregister
        // here.
        networkStateReceiver.removeListener(this);
        getActivity().unregisterReceiver(networkStateReceiver);
        getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerProducts);
        getActivity().getSharedPreferences("IMPORTED", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerImported);

        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        // Runs whenever the receiver reports connectivity, so an ad request can be made again
        // after the network comes back.
        SharedPreferences getProductsPrefs = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean productFull = getProductsPrefs.getBoolean("product_full", false);
        boolean productRemoveAds = getProductsPrefs.getBoolean("product_remove_ads", false);
        // Owning either the full product or the ad removal product hides the banner container, and
        // no ad is requested.
        if(productFull || productRemoveAds) {
            adViewContainer.setVisibility(View.GONE);
        } else {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // The listener only logs load success or failure; the other callbacks are left empty.
            adView.setAdListener(new AdListener() {
                // Code to be executed when an ad finishes loading.
                @Override
                public void onAdLoaded() {
                    Log.d("Constraints", "Others: Banner Ad is loaded!");
                }
                // Code to be executed when an ad request fails.
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.d("Constraints", "Others: Banner Ad failed to load!" + adError.toString());
                }
                // Code to be executed when an ad opens an overlay that covers the screen.
                @Override
                public void onAdOpened() {}
                // Code to be executed when the user is about to return to the app after tapping on an ad.
                @Override
                public void onAdClicked() {}
                // Code to be executed when the user has left the app.
                @Override
                public void onAdClosed() {}
                @Override
                public void onAdImpression() {}
            });
            // Start loading the ad in the background.
            adView.loadAd(adRequest);
            // end of the adding banner ads
        }
    }

    @Override
    public void networkUnavailable() { }

    // Changing text color animation from white to black and back to white again.
    public void startAnimation() {
        // Blinks limitText and freeText between white and black, 4000 ms in each direction.
        colorAnimatorLimit = ObjectAnimator.ofInt(limitText, "textColor", Color.WHITE, Color.BLACK);
        colorAnimatorLimit.setDuration(4000);
        // ArgbEvaluator blends the colors channel by channel; without it the integer color values
        // would be interpolated as plain numbers and give unrelated colors in between.
        colorAnimatorLimit.setEvaluator(new ArgbEvaluator());
        // INFINITE with REVERSE runs white to black, then back to white, with no end until onPause
        // cancels it.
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

    // Hides the banner and the free button once a product removing ads is owned.
    SharedPreferences.OnSharedPreferenceChangeListener listenerProducts = new SharedPreferences.OnSharedPreferenceChangeListener() {
        // Reacts only when one of the two product keys changes and at least one of them is true,
        // then hides the banner container and the free button together.
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if ((key.equals("product_full") || key.equals("product_remove_ads"))
                    && (prefs.getBoolean("product_full", false)
                    || prefs.getBoolean("product_remove_ads", false))) {
                adViewContainer.setVisibility(View.GONE); freeButtonLayout.setVisibility(View.GONE);
            }
        }
    };

    // Reloads the list after an import has finished.
    SharedPreferences.OnSharedPreferenceChangeListener listenerImported = new
            SharedPreferences.OnSharedPreferenceChangeListener() {
                // Reloads the list on screen when the imported_done key is written, so titles from
                // an import appear without switching lists.
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    if (key.equals("imported_done")) {
                        fo.getListView(fragmentNumber, selectedButton);
                    }
                }
            };

    // menu options for action bar icons and text menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the options menu from XML
        inflater.inflate(R.menu.options_movies, menu);

        // setting cursor color and adding text in Search View: search for movies online or search for movies locally.
        final MenuItem menuItem = menu.findItem(R.id.action_search);
        // The SearchView is built with the action bar's themed context and set as the action view
        // of the search item, in place of any view declared in the menu XML.
        SearchView searchView = new SearchView((((MainActivity) getActivity()).getSupportActionBar()).getThemedContext());

        // search_src_text is the text field inside the appcompat SearchView; styling it changes
        // the color, size, hint color and background of the search box.
        searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        searchEditText.setTextSize(16);
        searchEditText.setHintTextColor(Color.GRAY);
        // Background = rectangle shape with rounded corners (see: drawable/search_edit_rounded.xml)
        searchEditText.setBackgroundResource(R.drawable.search_edit_rounded);

        // The search icon always shows in the action bar and expands into the search field when
        // tapped.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        menuItem.setActionView(searchView);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hint is chosen on each tap from settings_others: local search when true,
                // online search when false or unset.
                SharedPreferences getSettingsPrefs = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean settingsOthers = getSettingsPrefs.getBoolean("settings_others", false);
                if (settingsOthers) {
                    searchEditText.setHint(getResources().getString(R.string.search_local_movies));
                } else {
                    searchEditText.setHint(getResources().getString(R.string.search_movies_online));
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // With settings_others true, submit searches the local list on screen; otherwise
                // it opens SearchActivity for an online movie search, or shows an alert when there
                // is no network.
                SharedPreferences getSettingsPrefs = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean settingsOthers = getSettingsPrefs.getBoolean("settings_others", false);
                if (settingsOthers) {
                    fo.getSearchView(query, fragmentNumber, selectedButton);
                } else {
                    if(NetworkConnection.isNetworkConnected(getActivity())) {
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("type", "movie");
                        intent.putExtra("query", query);
                        intent.putExtra("code", 1);
                        startActivity(intent);
                        // Collapsing the search item after starting SearchActivity closes the
                        // search field in this screen.
                        menuItem.collapseActionView();
                    } else {
                        alert(getResources().getString(R.string.Network_Error), getResources().getString(R.string.check_internet_connection));
                    }
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Live filtering happens only in local mode; in online mode typing does nothing
                // until submit.
                SharedPreferences getSettingsPrefs = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
                boolean settingsOthers = getSettingsPrefs.getBoolean("settings_others", false);
                if (settingsOthers) {
                    // An empty query, for example after the text is cleared, reloads the full list
                    // instead of searching for an empty string.
                    if (TextUtils.isEmpty(query)) {
                        fo.getListView(fragmentNumber, selectedButton);
                    } else {
                        fo.getSearchView(query, fragmentNumber, selectedButton);
                    }
                }
                return false;
            }
        });
    }

    // Action selected in options menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int itemId = item.getItemId();

        // Each menu action works on this fragment's number and the list on screen at that moment.
        if (itemId == R.id.add_movie) {
            fo.add(fragmentNumber, selectedButton);

        } else if (itemId == R.id.delete_movie) {
            // The dialog title joins the delete and movie strings with one space; the message asks
            // for the exact movie title.
            String deleteTitle = getResources().getString(R.string.delete) + " " + getResources().getString(R.string.Movie);
            String deleteMessage = getResources().getString(R.string.enter_exact_movie_title);
            fo.deleteTitle(deleteTitle, deleteMessage, fragmentNumber, selectedButton);

        } else if (itemId == R.id.delete_all_movies) {
            String deleteAllTitle = getResources().getString(R.string.delete_all_movies);
            String deleteAllMessage = getResources().getString(R.string.sure_delete_all_movies);
            fo.deleteAllTitles(deleteAllTitle, deleteAllMessage, fragmentNumber, selectedButton);

        } else if (itemId == R.id.count_all_movies) {
            // The count is a Long, unboxed in each comparison; the three tests pick the message
            // for 0, for 1 and for any larger count.
            PerformActions performActions = new PerformActions(getActivity());
            Long movieCount = performActions.getTitleCount(fragmentNumber, selectedButton);
            if (movieCount == 0) {
                Snackbar.make(getView(), getResources().getString(R.string.no_title_in_list), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            if (movieCount == 1) {
                Snackbar.make(getView(), getResources().getString(R.string.one_title_in_list), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            if (movieCount > 1) {
                Snackbar.make(getView(), movieCount + " " + getResources().getString(R.string.titles_in_list), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

        } else if (itemId == R.id.limits_of_movies) {
            // Builds one dialog line per list as name = (total/limit), with the limit shown as the
            // unlimited string when the full or others product is owned.
            SharedPreferences getProductsPrefs = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
            boolean productFull = getProductsPrefs.getBoolean("product_full", false);
            boolean productOthers = getProductsPrefs.getBoolean("product_others", false);
            SpannableStringBuilder[] items = new SpannableStringBuilder[3];
            SharedPreferences getLimitPrefs = getActivity().getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
            PerformActions actions = new PerformActions(getActivity());
            // Counts all three lists, not only the one on screen, since the dialog shows every
            // list.
            long watchedTotal = actions.getTitleCount(fragmentNumber, 0);
            long watchTotal = actions.getTitleCount(fragmentNumber, 1);
            long ignoreTotal = actions.getTitleCount(fragmentNumber, 2);
            if(productFull || productOthers) {
                String strWatched = getResources().getString(R.string.Watched_List)
                        + " = (" + watchedTotal + "/" + getResources().getString(R.string.Unlimited) + ")";

                String strWatch = getResources().getString(R.string.Watch_List)
                        + " = (" + watchTotal + "/" + getResources().getString(R.string.Unlimited) + ")";

                String strIgnore = getResources().getString(R.string.Ignore_List)
                        + " = (" + ignoreTotal + "/" + getResources().getString(R.string.Unlimited) + ")";

                SpannableStringBuilder ssbWatched = new SpannableStringBuilder(strWatched);
                SpannableStringBuilder ssbWatch = new SpannableStringBuilder(strWatch);
                SpannableStringBuilder ssbIgnore = new SpannableStringBuilder(strIgnore);
                items[0] = ssbWatched;
                items[1] = ssbWatch;
                items[2] = ssbIgnore;
            } else {
                // Each limit falls back to 25 when LIMITS holds no value for that list.
                int watchedLimit = getLimitPrefs.getInt("limit_others_watched_list", 25);

                int watchLimit = getLimitPrefs.getInt("limit_others_watch_list", 25);

                int ignoreLimit = getLimitPrefs.getInt("limit_others_ignore_list", 25);

                String strWatched = getResources().getString(R.string.Watched_List)
                        + " = (" + watchedTotal + "/" + watchedLimit + ")";

                String strWatch = getResources().getString(R.string.Watch_List)
                        + " = (" + watchTotal + "/" + watchLimit + ")";

                String strIgnore = getResources().getString(R.string.Ignore_List)
                        + " = (" + ignoreTotal + "/" + ignoreLimit + ")";

                SpannableStringBuilder ssbWatched = new SpannableStringBuilder(strWatched);
                SpannableStringBuilder ssbWatch = new SpannableStringBuilder(strWatch);
                SpannableStringBuilder ssbIgnore = new SpannableStringBuilder(strIgnore);

                String sW = String.valueOf(watchedTotal);
                String sWt = String.valueOf(watchTotal);
                String sI = String.valueOf(ignoreTotal);
                int start, end;

                // Set color to Watched List.
                if (watchedTotal > watchedLimit) {
                    // Only a total above its limit is marked: with total 30 and limit 25, the span
                    // covers the two characters of 30 at the first place they occur in the line,
                    // in red and bold; 25 of 25 stays plain.
                    start = strWatched.indexOf(sW); end = start + sW.length();
                    ssbWatched.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)),
                            start, end, 0);
                    ssbWatched.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Set color to Watch List.
                if (watchTotal > watchLimit) {
                    start = strWatch.indexOf(sWt); end = start + sWt.length();
                    ssbWatch.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)),
                            start, end, 0);
                    ssbWatch.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Set color to Ignore List.
                if (ignoreTotal > ignoreLimit) {
                    start = strIgnore.indexOf(sI); end = start + sI.length();
                    ssbIgnore.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)),
                            start, end, 0);
                    ssbIgnore.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                items[0] = ssbWatched;
                items[1] = ssbWatch;
                items[2] = ssbIgnore;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.Others));
            // The item and OK listeners are empty, so tapping a line or OK only closes the dialog.
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();

        } else if (itemId == R.id.sort_movies) {
            // Sorting is handed to frag_operations for the list on screen.
            fo.doSorting(fragmentNumber, selectedButton);
        }
        // Returning false does not mark the item as handled, so other handlers of the menu item
        // may still receive it.
        return false;
    }

    // custom alert dialog
    private void alert(String title, String message) {
        // Used when an online search is submitted without a network connection; the dialog has a
        // single OK button that just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }
}
