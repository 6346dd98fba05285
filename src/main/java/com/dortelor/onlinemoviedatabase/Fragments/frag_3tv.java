/*
 * Shows the TV/Drama titles as three switchable lists (0 = watched, 1 = watch, 2 = ignore) and
 * sends list loading, adding, deleting and sorting to a frag_operations helper, always passing
 * fragmentNumber 3 and the current selectedButton. The selected list is saved to the "FRAGMENT"
 * preferences in onPause and read back in onViewCreated and onResume. A scroll listener writes
 * each list's top position into static fields, and that position is restored whenever the list is
 * switched or reloaded. A banner ad is loaded from networkAvailable unless a purchase flag is set,
 * and preference listeners hide the ads or reload the list when purchase or import flags change.
 * The options menu searches either the local lists or, through SearchActivity, online, depending
 * on a "SETTINGS" flag.
 */
package com.dortelor.onlinemoviedatabase.Fragments;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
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
import com.dortelor.onlinemoviedatabase.TMDB.Search.SearchActivity;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;

/**
 * Registered with a NetworkStateReceiver in onCreateView, so networkAvailable and
 * networkUnavailable are called back on connectivity broadcasts until onDestroy removes it.
 */
public class frag_3tv extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    private RecyclerFastScroller recyclerFastScroller;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private FloatingActionButton fab;
    private ListView list;
    private ListView emptyList;
    private Button buttonWatched;
    private Button buttonWatch;
    private Button buttonIgnore;
    private FrameLayout adViewContainer;
    private TextView limitText, freeText;
    // The two blinking animators of onResume, stopped in onPause.
    private ObjectAnimator colorAnimatorLimit, colorAnimatorFree;
    private LinearLayout freeButtonLayout;
    private AdView adView;
    private EditText searchEditText;
    /**
     * Built in onCreateView, so every button, menu and listener path that uses it depends on the
     * view having been created first.
     */
    private frag_operations fo;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Passed as the first argument to every frag_operations and PerformActions call in this class,
     * paired with selectedButton as the second.
     */
    private int fragmentNumber = 3;
    /**
     * Index of the list on show: 0 watched, 1 watch, 2 ignore, matching the three button listeners
     * and the three static scroll-position pairs.
     */
    private int selectedButton = 0;
    /**
     * Static, so these positions outlive a single fragment instance; -1 means no scroll has been
     * recorded yet for that list.
     */
    public static int tvDramaWatchedIndex = -1, tvDramaWatchedTop = -1;
    public static int tvDramaWatchIndex = -1, tvDramaWatchTop = -1;
    public static int tvDramaIgnoreIndex = -1, tvDramaIgnoreTop = -1;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);

        // Title sorting for TV/Drama is enabled by default
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
        // Writes the default only when the key is absent, so a value stored later by the sorting
        // action is never overwritten here.
        if (!sharedPreferences.contains("sorting_tv")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("sorting_tv", true);
            // commit writes synchronously, so the default is stored before any list is loaded in
            // onViewCreated.
            editor.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(com.dortelor.onlinemoviedatabase.R.layout.fragment, container, false);

        buttonWatched = view.findViewById(com.dortelor.onlinemoviedatabase.R.id.buttonWatched);
        buttonWatch = view.findViewById(com.dortelor.onlinemoviedatabase.R.id.buttonWatch);
        buttonIgnore = view.findViewById(com.dortelor.onlinemoviedatabase.R.id.buttonIgnore);
        freeButtonLayout = view.findViewById(com.dortelor.onlinemoviedatabase.R.id.freeButtonLayout);
        limitText = view.findViewById(com.dortelor.onlinemoviedatabase.R.id.limitText);
        freeText = view.findViewById(com.dortelor.onlinemoviedatabase.R.id.freeText);

        fab = view.findViewById(com.dortelor.onlinemoviedatabase.R.id.fab);

        adViewContainer = view.findViewById(com.dortelor.onlinemoviedatabase.R.id.ad_view_fragment);
        // Creating the banner ad view
        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(com.dortelor.onlinemoviedatabase.R.string.BANNER_4_TV));
        // Clears any earlier child so the container only ever holds the AdView created just above.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        // Sizing an adaptive banner to the container width
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // The container is usually not laid out yet at this point, so its width reads 0 and the
        // full screen width is used instead.
        float adWidthPixels = adViewContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp for the adaptive size call; for example 1080 px at density 2.625
        // gives a width of 411 dp.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
        // RelativeLayout.LayoutParams are used, so the container's parent in the layout must be a
        // RelativeLayout; the container takes the exact pixel size of the chosen banner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(getActivity()),
                adSize.getHeightInPixels(getActivity()));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewContainer.setLayoutParams(params);
        adView.setAdSize(adSize);

        recyclerView = view.findViewById(com.dortelor.onlinemoviedatabase.R.id.recycler_view_fragment);
        // A LinearLayoutManager is required, because every scroll restore and the scroll listener
        // cast the layout manager to that type.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerFastScroller = view.findViewById(com.dortelor.onlinemoviedatabase.R.id.fast_scroller_fragment);
        // Attaches the fast scroller handle to the same RecyclerView whose positions the scroll
        // listener records.
        recyclerFastScroller.attachRecyclerView(recyclerView);
        recyclerFastScroller.setHandleNormalColor(ContextCompat.getColor(getActivity(), com.dortelor.onlinemoviedatabase.R.color.colorPrimary));

        // Checking internet connection availability
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired across
        // these lifecycle methods.
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Calling the method performing database operation, inserting, deleting, and updating etc
        fo = new frag_operations(getActivity(), list, emptyList, recyclerView);


        // Detecting changes in shared preference for product purchased
        getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(listenerProducts);

        // Detecting changes in shared preference for movie import
        getActivity().getSharedPreferences("IMPORTED", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(listenerImported);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Getting the default button value
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE);
        // Defaults to the watched list (0) when nothing has been saved yet.
        selectedButton = sharedPreferences.getInt("fragment_selected_tv", 0);

        // Whether the watch list should be shown or ignore list or watched list
        if (selectedButton == 0) {
            fo.getListView(fragmentNumber, 0);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(tvDramaWatchedIndex, tvDramaWatchedTop);
            // Exactly one of the three buttons is disabled at a time, and it marks the list on
            // show, so tapping it again does nothing.
            buttonWatched.setEnabled(false);
            buttonWatch.setEnabled(true);
            buttonIgnore.setEnabled(true);
        } else if (selectedButton == 1) {
            fo.getListView(fragmentNumber, 1);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(tvDramaWatchIndex, tvDramaWatchTop);
            buttonWatched.setEnabled(true);
            buttonWatch.setEnabled(false);
            buttonIgnore.setEnabled(true);
        } else if (selectedButton == 2) {
            fo.getListView(fragmentNumber, 2);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(tvDramaIgnoreIndex, tvDramaIgnoreTop);
            buttonWatched.setEnabled(true);
            buttonWatch.setEnabled(true);
            buttonIgnore.setEnabled(false);
        }

        // Defining what happens when buttonWatched is clicked
        buttonWatched.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // selectedButton is updated before the list is loaded, so the scroll listener
                // writes into the watched pair from this point on.
                selectedButton = 0;
                fo.getListView(fragmentNumber, selectedButton);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(tvDramaWatchedIndex, tvDramaWatchedTop);
                buttonWatched.setEnabled(false);
                buttonWatch.setEnabled(true);
                buttonIgnore.setEnabled(true);
            }
        });

        // Defining what happens when buttonWatch is clicked
        buttonWatch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedButton = 1;
                fo.getListView(fragmentNumber, selectedButton);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(tvDramaWatchIndex, tvDramaWatchTop);
                buttonWatched.setEnabled(true);
                buttonWatch.setEnabled(false);
                buttonIgnore.setEnabled(true);
            }
        });

        // Defining what happens when buttonIgnore is clicked
        buttonIgnore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedButton = 2;
                fo.getListView(fragmentNumber, selectedButton);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(tvDramaIgnoreIndex, tvDramaIgnoreTop);
                buttonWatched.setEnabled(true);
                buttonWatch.setEnabled(true);
                buttonIgnore.setEnabled(false);
            }
        });

        // When layout is clicked to watch rewarded ad.
        freeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If boolean value is true that mean the ad is loaded and ready to show
                if (MainActivity.get ()) {

                    // Saving value locally to show them when activity comes back to foreground from activity popup
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("REWARD", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The fragment number and the open list are stored under "REWARD" before the
                    // ad is shown, so they are in place when the ad covers this screen.
                    editor.putInt("fragmentNumber", fragmentNumber);
                    editor.putInt("selectedButton", selectedButton);
                    editor.apply();

                    ((MainActivity) getActivity()).showRewardedVideoAd();
                } else {
                    ((MainActivity) getActivity()).alert(getResources().getString(com.dortelor.onlinemoviedatabase.R.string.Rewarded_ad_not_loaded));
                }
            }
        });

        // Define what happens when floatingbutton is clicked
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same add path as the add_tv menu item, so the new title goes to
                // whichever list is on show.
                fo.add(fragmentNumber, selectedButton);
            }
        });

        /* This is used to detect the last visible list position of the FragmentList,
           and so we can scroll to the last position, when the list is recreated after adding
           new title.
        */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // selectedButton picks which static pair is updated, so positions recorded in one
                // list never overwrite another list's.
                if (selectedButton == 0) {
                    // Detecting top index and it's position
                    tvDramaWatchedIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    View view = recyclerView.getChildAt(0);
                    // Stores the top child's offset minus 6 pixels; for example a child top of -40
                    // is stored as -46, and an empty list stores 0.
                    tvDramaWatchedTop = (view == null) ? 0 : (view.getTop() - 6);
                } else if (selectedButton == 1) {
                    // Detecting top index and it's position
                    tvDramaWatchIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    View view = recyclerView.getChildAt(0);
                    tvDramaWatchTop = (view == null) ? 0 : (view.getTop() - 6);
                } else if (selectedButton == 2) {
                    // Detecting top index and it's position
                    tvDramaIgnoreIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    View view = recyclerView.getChildAt(0);
                    tvDramaIgnoreTop = (view == null) ? 0 : (view.getTop() - 6);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // Getting the default button value
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE);
        // Reads the value onPause saved from selectedButton, so returning to the fragment shows
        // and scrolls the same list that was left.
        int savedButton = sharedPreferences.getInt("fragment_selected_tv", 0);

        // Whether watch list should be shown or ignore list or watched list
        if (savedButton == 0) {
            fo.getListView(fragmentNumber, 0);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(tvDramaWatchedIndex, tvDramaWatchedTop);
            buttonWatched.setEnabled(false);
            buttonWatch.setEnabled(true);
            buttonIgnore.setEnabled(true);
        } else if (savedButton == 1) {
            fo.getListView(fragmentNumber, 1);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(tvDramaWatchIndex, tvDramaWatchTop);
            buttonWatched.setEnabled(true);
            buttonWatch.setEnabled(false);
            buttonIgnore.setEnabled(true);
        } else if (savedButton == 2) {
            fo.getListView(fragmentNumber, 2);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(tvDramaIgnoreIndex, tvDramaIgnoreTop);
            buttonWatched.setEnabled(true);
            buttonWatch.setEnabled(true);
            buttonIgnore.setEnabled(false);
        }

        // New animators are started on every resume; onPause cancels them, so only one pair runs
        // at a time.
        startAnimation();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Saved with apply (asynchronous), which is what onViewCreated and onResume read back the
        // next time.
        editor.putInt("fragment_selected_tv", selectedButton);
        editor.apply();

        // These fields are set only by startAnimation in onResume, which always runs before
        // onPause.
        colorAnimatorLimit.cancel();
        colorAnimatorFree.cancel();
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        // The listener is removed before the receiver is unregistered, pairing the two
        // registrations made in onCreateView.
        networkStateReceiver.removeListener(this);
        getActivity().unregisterReceiver(networkStateReceiver);
        getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerProducts);
        getActivity().getSharedPreferences("IMPORTED", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerImported);

        super.onDestroy();
    }


    @Override
    public void networkAvailable() {
        // Mode 0 equals Context.MODE_PRIVATE, so this opens the same "PRODUCTS" file that
        // listenerProducts watches.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PRODUCTS", 0);
        boolean productFull = sharedPreferences.getBoolean("product_full", false);
        boolean productRemoveAds = sharedPreferences.getBoolean("product_remove_ads", false);

        // Either purchase flag disables the banner; only when both are false is a request made.
        if (!productFull && !productRemoveAds) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // The listener only logs the load result; the remaining callbacks are left empty.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Log.d("Constraints", "TV/Drama: Banner Ad is loaded!");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    Log.d("Constraints", "TV/Drama: Banner Ad failed to load!" + adError.toString());
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdImpression() {
                }
            });
            // Called on every networkAvailable callback, so each regained connection requests a
            // fresh banner.
            adView.loadAd(adRequest);
        } else {
            // Hiding the ad view if products are purchased
            adViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is done on connection loss, so a banner already loaded stays visible.
     */
    @Override
    public void networkUnavailable() {

    }

    // Hiding ads once a product is purchased
    SharedPreferences.OnSharedPreferenceChangeListener listenerProducts = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Reacts only to the two purchase keys and only hides views; nothing here shows them
            // again if a flag turns false.
            if (key.equals("product_full") || key.equals("product_remove_ads")) {
                if (sharedPreferences.getBoolean("product_full", false) || sharedPreferences.getBoolean("product_remove_ads", false)) {
                    adViewContainer.setVisibility(View.GONE);
                    freeButtonLayout.setVisibility(View.GONE); // Free checking layout
                }
            }
        }
    };


    // Detecting the changes in movie import
    SharedPreferences.OnSharedPreferenceChangeListener listenerImported = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("imported_done")) {
                // A change to "imported_done" reloads the list on show, so imported titles appear
                // without switching lists.
                fo.getListView(fragmentNumber, selectedButton);
            }
        }
    };

    // Animating the text color of the limit and free texts
    public void startAnimation() {
        // ArgbEvaluator is needed because ofInt would otherwise interpolate the packed color
        // integer numerically instead of per channel.
        colorAnimatorLimit = ObjectAnimator.ofInt(limitText, "textColor", Color.WHITE, Color.BLACK);
        colorAnimatorLimit.setDuration(4000);
        colorAnimatorLimit.setEvaluator(new ArgbEvaluator());
        // Repeat forever.
        colorAnimatorLimit.setRepeatCount(ObjectAnimator.INFINITE);
        // Reverses the animation with each iteration, rather than jumping at the end of each one.
        colorAnimatorLimit.setRepeatMode(ObjectAnimator.REVERSE);
        colorAnimatorLimit.start();

        // Same 4000 ms white-to-black cycle as the limit text, started at the same moment so both
        // texts blink together.
        colorAnimatorFree = ObjectAnimator.ofInt(freeText, "textColor", Color.WHITE, Color.BLACK);
        colorAnimatorFree.setDuration(4000);
        colorAnimatorFree.setEvaluator(new ArgbEvaluator());
        // Repeat forever.
        colorAnimatorFree.setRepeatCount(ObjectAnimator.INFINITE);
        // Reverses the animation with each iteration, rather than jumping at the end of each one.
        colorAnimatorFree.setRepeatMode(ObjectAnimator.REVERSE);
        colorAnimatorFree.start();
    }


    /**
     ** All user interactions are done below
     ** User interactions consists of onOptionsItemSelected, onCreateOptionsMenu and on searchView
     **/


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.dortelor.onlinemoviedatabase.R.menu.options_tv, menu);
        final MenuItem searchMenuItem = menu.findItem(com.dortelor.onlinemoviedatabase.R.id.action_search);
        // The cast requires the host activity to be MainActivity; its action bar's themed context
        // is used so the search view matches the toolbar.
        androidx.appcompat.widget.SearchView searchView = new androidx.appcompat.widget.SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());

        // search_src_text is the appcompat id of the SearchView's inner text field, and styling it
        // sets the look of the query box.
        searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getActivity(), com.dortelor.onlinemoviedatabase.R.color.colorBlack));
        searchEditText.setTextSize(16);
        searchEditText.setHintTextColor(Color.GRAY);
        searchEditText.setBackgroundResource(com.dortelor.onlinemoviedatabase.R.drawable.search_edit_rounded);
        // Collapsible and always shown, so collapseActionView after an online search folds the
        // search field back into its icon.
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchMenuItem.setActionView(searchView);

        // The hint is chosen at the moment the search opens, so a change of the "settings_tv" flag
        // takes effect on the next open.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing hint string of search edit text box
                // Whether the search should ba done online or offline from fragmentList
                if (getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("settings_tv", false)) {
                    searchEditText.setHint(getResources().getString(com.dortelor.onlinemoviedatabase.R.string.search_local_movies));
                } else {
                    searchEditText.setHint(getResources().getString(com.dortelor.onlinemoviedatabase.R.string.search_movies_online));
                }
            }
        });

        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Whether the search should ba performed online or from local storage/database
                if (getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("settings_tv", false)) {
                    // A true "settings_tv" flag means a local search: results come from
                    // frag_operations for the list on show.
                    fo.getSearchView(query, fragmentNumber, selectedButton);
                } else {
                    // Checking network availability
                    if (NetworkConnection.isNetworkConnected(getActivity())) {
                        // Search should be performed by calling SearchActivity
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        // SearchActivity receives type "tv", the query text and code 1 as extras.
                        intent.putExtra("type", "tv");
                        intent.putExtra("query", query);
                        intent.putExtra("code", 1);
                        startActivity(intent);
                        // Collapsed only after an online search is started; local searches keep
                        // the field open.
                        searchMenuItem.collapseActionView();
                    } else {
                        alert(getResources().getString(com.dortelor.onlinemoviedatabase.R.string.Network_Error), getResources().getString(com.dortelor.onlinemoviedatabase.R.string.check_internet_connection));
                    }
                }

                // Returning false lets the SearchView carry out its default submit action after
                // this listener runs.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("settings_tv", false)) {
                    // Local mode only: clearing the query restores the full list, and any other
                    // text filters it on each keystroke.
                    if (TextUtils.isEmpty(query)) {
                        fo.getListView(fragmentNumber, selectedButton);
                    } else {
                        fo.getSearchView(query, fragmentNumber, selectedButton);
                    }
                }

                // In online mode typing does nothing, since online searches start only on submit.
                return false;
            }
        });
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handling options menu item clicks here
        int id = item.getItemId();

        // The menu ids are checked one after another rather than as alternatives, but each item
        // has a single id, so at most one block runs.
        if (id == com.dortelor.onlinemoviedatabase.R.id.add_tv) {
            fo.add(fragmentNumber, selectedButton);
        }

        if (id == com.dortelor.onlinemoviedatabase.R.id.delete_tv) {
            // The title combines the delete word and the TV/Drama label; the message asks for the
            // exact title to delete.
            String deleteTitle = getResources().getString(com.dortelor.onlinemoviedatabase.R.string.delete) + " " + getResources().getString(com.dortelor.onlinemoviedatabase.R.string.TV_Drama);
            String deleteMessage = getResources().getString(com.dortelor.onlinemoviedatabase.R.string.enter_exact_tv_title);
            fo.deleteTitle(deleteTitle, deleteMessage, fragmentNumber, selectedButton);
        }


        if (id == com.dortelor.onlinemoviedatabase.R.id.delete_all_tv) {
            String deleteTitle = getResources().getString(com.dortelor.onlinemoviedatabase.R.string.delete_all_tv);
            String deleteMessage = getResources().getString(com.dortelor.onlinemoviedatabase.R.string.sure_delete_all_tv);
            fo.deleteAllTitles(deleteTitle, deleteMessage, fragmentNumber, selectedButton);
        }


        if (id == com.dortelor.onlinemoviedatabase.R.id.count_all_tv) {
            // Counts only the list on show; the limits dialog below counts all three.
            Long allTitleCount = new PerformActions(getActivity()).getTitleCount(fragmentNumber, selectedButton);

            // Three exclusive cases: 0 and 1 use fixed strings, and any larger count is written as
            // a number followed by the plural text.
            if (allTitleCount == 0) {
                Snackbar.make(getView(), getResources().getString(com.dortelor.onlinemoviedatabase.R.string.no_title_in_list), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            if (allTitleCount == 1) {
                Snackbar.make(getView(), getResources().getString(com.dortelor.onlinemoviedatabase.R.string.one_title_in_list), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            if (allTitleCount > 1) {
                Snackbar.make(getView(), String.valueOf(allTitleCount) + " " + getResources().getString(com.dortelor.onlinemoviedatabase.R.string.titles_in_list), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

        }

        if (id == com.dortelor.onlinemoviedatabase.R.id.limits_of_tv) {
            // One line for each list, in the order watched, watch, ignore, to match the
            // PerformActions counts.
            SpannableStringBuilder[] items = new SpannableStringBuilder[3];

            SharedPreferences sharedPreferencesProducts = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
            boolean fullProductPurchased = sharedPreferencesProducts.getBoolean("product_full", false);
            boolean tvProductPurchased = sharedPreferencesProducts.getBoolean("product_tv", false);

            SharedPreferences sharedPreferencesLimits = getActivity().getSharedPreferences("LIMITS", Context.MODE_PRIVATE);

            PerformActions pa = new PerformActions(getActivity());
            long totalTvDramaWatchedList = pa.getTitleCount(fragmentNumber, 0);
            long totalTvDramaWatchList = pa.getTitleCount(fragmentNumber, 1);
            long totalTvDramaIgnoreList = pa.getTitleCount(fragmentNumber, 2);

            // Either the full or the TV purchase flag shows each list as count/Unlimited, with no
            // highlighting.
            if (fullProductPurchased || tvProductPurchased) {
                String watchedTvDrama = getResources().getString(com.dortelor.onlinemoviedatabase.R.string.Watched_List) + " = (" + totalTvDramaWatchedList + "/" + getResources().getString(com.dortelor.onlinemoviedatabase.R.string.Unlimited) + ")";
                String watchTvDrama = getResources().getString(com.dortelor.onlinemoviedatabase.R.string.Watch_List) + " = (" + totalTvDramaWatchList + "/" + getResources().getString(com.dortelor.onlinemoviedatabase.R.string.Unlimited) + ")";
                String ignoreTvDrama = getResources().getString(com.dortelor.onlinemoviedatabase.R.string.Ignore_List) + " = (" + totalTvDramaIgnoreList + "/" + getResources().getString(com.dortelor.onlinemoviedatabase.R.string.Unlimited) + ")";
                items[0] = new SpannableStringBuilder(watchedTvDrama);
                items[1] = new SpannableStringBuilder(watchTvDrama);
                items[2] = new SpannableStringBuilder(ignoreTvDrama);
            } else {
                // We should get the latest value of total TV/Drama title used
                int tvDramaWatchedListLimit = sharedPreferencesLimits.getInt("limit_tv_watched_list", 25);
                int tvDramaWatchListLimit = sharedPreferencesLimits.getInt("limit_tv_watch_list", 25);
                int tvDramaIgnoreListLimit = sharedPreferencesLimits.getInt("limit_tv_ignore_list", 25);

                // Each limit defaults to 25 when "LIMITS" has no stored value, giving lines such
                // as "= (30/25)".
                String watchedTvDrama = getResources().getString(com.dortelor.onlinemoviedatabase.R.string.Watched_List) + " = (" + totalTvDramaWatchedList + "/" + tvDramaWatchedListLimit + ")";
                String watchTvDrama = getResources().getString(com.dortelor.onlinemoviedatabase.R.string.Watch_List) + " = (" + totalTvDramaWatchList + "/" + tvDramaWatchListLimit + ")";
                String ignoreTvDrama = getResources().getString(com.dortelor.onlinemoviedatabase.R.string.Ignore_List) + " = (" + totalTvDramaIgnoreList + "/" + tvDramaIgnoreListLimit + ")";

                // Using SpannableStringBuilder to highlight the count when the limit is exceeded
                items[0] = new SpannableStringBuilder(watchedTvDrama);
                items[1] = new SpannableStringBuilder(watchTvDrama);
                items[2] = new SpannableStringBuilder(ignoreTvDrama);

                // Changing the color for watched TV/Drama
                if (totalTvDramaWatchedList > tvDramaWatchedListLimit) {
                    // Marks the first place the count's digits occur in the line; for count 30 and
                    // limit 25 the "30" turns red and bold, while 25/25 is left plain.
                    String lastNumberString = String.valueOf(totalTvDramaWatchedList);
                    int startIndex = watchedTvDrama.indexOf(lastNumberString);
                    int endIndex = startIndex + lastNumberString.length();
                    items[0].setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), com.dortelor.onlinemoviedatabase.R.color.colorRed)), startIndex, endIndex, 0);
                    items[0].setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Changing the color for watch TV/Drama
                if (totalTvDramaWatchList > tvDramaWatchListLimit) {
                    String lastNumberString = String.valueOf(totalTvDramaWatchList);
                    int startIndex = watchTvDrama.indexOf(lastNumberString);
                    int endIndex = startIndex + lastNumberString.length();
                    items[1].setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), com.dortelor.onlinemoviedatabase.R.color.colorRed)), startIndex, endIndex, 0);
                    items[1].setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Changing the color for ignore TV/Drama
                if (totalTvDramaIgnoreList > tvDramaIgnoreListLimit) {
                    String lastNumberString = String.valueOf(totalTvDramaIgnoreList);
                    int startIndex = ignoreTvDrama.indexOf(lastNumberString);
                    int endIndex = startIndex + lastNumberString.length();
                    items[2].setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), com.dortelor.onlinemoviedatabase.R.color.colorRed)), startIndex, endIndex, 0);
                    items[2].setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Shows the three lines as items; both click handlers are empty, so tapping an item or
            // OK only closes the dialog.
            AlertDialog.Builder builder4 = new AlertDialog.Builder(getActivity());
            builder4.setTitle(getResources().getString(com.dortelor.onlinemoviedatabase.R.string.TV_Drama));
            builder4.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder4.setPositiveButton(com.dortelor.onlinemoviedatabase.R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog dialog = builder4.create();
            dialog.show();
        }


        if (id == com.dortelor.onlinemoviedatabase.R.id.sort_tv) {
            fo.doSorting(fragmentNumber, selectedButton);
        }

        // Returns false even after handling an item, so the menu event still goes on to other
        // handlers.
        return false;
    }


    // Showing an alert dialog to the user
    private void alert(String title, String message) {
        // Shows a single OK button with no action, so it only closes the dialog; used for the
        // network error on online search.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(com.dortelor.onlinemoviedatabase.R.string.alert_dialog_ok, null);
        builder.show();
    }

}
