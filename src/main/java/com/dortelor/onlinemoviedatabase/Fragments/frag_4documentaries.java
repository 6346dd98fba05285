/*
 * Runs the documentaries screen, which shows one of three lists (watched, watch, ignore) at a time
 * in a RecyclerView, with the current list's button disabled. Loading, adding, deleting, searching
 * and sorting go through one frag_operations instance, and counts come from PerformActions; both
 * are given fragment number 4 and the current list index. The chosen index is saved to the
 * FRAGMENT preferences in onPause and read back in onViewCreated and onResume, while static fields
 * keep each list's scroll position. A banner ad loads when the network receiver reports
 * connectivity, unless a purchase flag is set.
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
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class frag_4documentaries extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Identifies documentaries to frag_operations, PerformActions and the REWARD preferences;
     * every call in this class passes it unchanged.
     */
    private int fragmentNumber = 4;
    /**
     * Index of the list on screen: 0 is the watched list, 1 the watch list and 2 the ignore list,
     * matching the three buttons and the three limit keys read in the limits dialog.
     */
    private int selectedButton = 0;

    private NetworkStateReceiver networkStateReceiver;
    private AdView adView;
    private FrameLayout adViewContainer;

    private Button buttonWatched;
    private Button buttonWatch;
    private Button buttonIgnore;

    private LinearLayout freeButtonLayout;
    private TextView limitText;
    // The two blinking animators of onResume, stopped in onPause.
    private ObjectAnimator colorAnimatorLimit, colorAnimatorFree;
    private TextView freeText;

    private FloatingActionButton fab;

    private frag_operations fo;

    private RecyclerFastScroller recyclerFastScroller;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private EditText searchEditText;

    private ListView list;
    private ListView emptyList;

    /**
     * Per-list scroll state: each Index field holds the first visible adapter position, and each
     * Top field holds that row's top offset minus 6 pixels. Because the fields are static, the
     * values outlive this fragment instance, so reopening the screen or switching lists returns to
     * where each list was left. Until a list has been scrolled, both of its values stay -1.
     */
    public static int documentariesWatchedIndex = -1;
    public static int documentariesWatchedTop = -1;
    public static int documentariesWatchIndex = -1;
    public static int documentariesWatchTop = -1;
    public static int documentariesIgnoreIndex = -1;
    public static int documentariesIgnoreTop = -1;

    /**
     * Hides the banner and the free-button row once either purchase flag reads true, and never
     * shows them again. It is kept in a field because SharedPreferences holds change listeners
     * weakly, so an anonymous listener with no other reference could be collected.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listenerProducts = new
            SharedPreferences.OnSharedPreferenceChangeListener() {
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    // Changes to other keys in PRODUCTS, such as product_documentaries, are
                    // ignored here.
                    if (key.equals("product_full") || key.equals("product_remove_ads")) {
                        if (prefs.getBoolean("product_full", false)
                                || prefs.getBoolean("product_remove_ads", false)) {

                            adViewContainer.setVisibility(View.GONE);
                            freeButtonLayout.setVisibility(View.GONE);
                        }
                    }
                }
            };


    /**
     * Reloads the current list on any change to imported_done, so titles imported elsewhere appear
     * without leaving the screen.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listenerImported = new
            SharedPreferences.OnSharedPreferenceChangeListener() {
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    if (key.equals("imported_done")) {
                        fo.getListView(fragmentNumber, selectedButton);
                    }
                }
            };

    /**
     * Enables the options menu and writes true to sorting_documentaries only when the key is
     * absent, so any value already stored is kept. commit writes synchronously, so the default
     * exists before the view code runs.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        SharedPreferences pref = getActivity().getSharedPreferences("SORTING", Context.MODE_PRIVATE);
        if (!pref.contains("sorting_documentaries")) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("sorting_documentaries", true);
            editor.commit();
        }
    }

    /**
     * Inflates the shared fragment layout, builds the banner, sets up the RecyclerView with its
     * fast scroller, and registers the network receiver and both preference listeners. onDestroy
     * undoes each of these registrations.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment, container, false);
        buttonWatched = view.findViewById(R.id.buttonWatched);
        buttonWatch = view.findViewById(R.id.buttonWatch);
        buttonIgnore = view.findViewById(R.id.buttonIgnore);
        freeButtonLayout = view.findViewById(R.id.freeButtonLayout);
        limitText = view.findViewById(R.id.limitText);
        freeText = view.findViewById(R.id.freeText);

        fab = view.findViewById(R.id.fab);

        adViewContainer = view.findViewById(R.id.ad_view_fragment);

        // The AdView is created in code and becomes the container's only child, because
        // removeAllViews first clears whatever the layout placed there.
        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.BANNER_5_DOCUMENTARIES));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Before layout the container reports a width of 0, so the full screen width in pixels is
        // used instead. Dividing by density gives dp for the adaptive size: for example, 1080 px
        // at density 2.625 is 411.43, which the int cast makes 411 dp.
        float adWidthPixels = adViewContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        // The anchored adaptive size fixes the banner height for that width in the current
        // orientation. The container is then sized to exactly that many pixels and aligned to the
        // top of its RelativeLayout parent.
        AdSize finalAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(finalAdSize.getWidthInPixels(getActivity()), finalAdSize.getHeightInPixels(getActivity()));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewContainer.setLayoutParams(params);
        adView.setAdSize(finalAdSize);

        recyclerView = view.findViewById(R.id.recycler_view_fragment);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Fast Scroller
        recyclerFastScroller = view.findViewById(R.id.fast_scroller_fragment);
        // The fast scroller follows this RecyclerView's scroll position, so its handle can drag
        // through long lists.
        recyclerFastScroller.attachRecyclerView(recyclerView);

        recyclerFastScroller.setHandleNormalColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        // networkAvailable is the only place that requests an ad, so ad loading depends on this
        // receiver calling back.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        // Products SharedPreferences change listener
        SharedPreferences prefsProducts = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        prefsProducts.registerOnSharedPreferenceChangeListener(listenerProducts);
        // Imported SharedPreferences change listener
        SharedPreferences prefsImported = getActivity().getSharedPreferences("IMPORTED", Context.MODE_PRIVATE);
        prefsImported.registerOnSharedPreferenceChangeListener(listenerImported);

        // Created after the RecyclerView has its layout manager. The same instance serves every
        // list switch, search, add, delete and sort while this view exists.
        fo = new frag_operations(getActivity(), list, emptyList, recyclerView);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the list that was open last time (default 0, the watched list), loads it, restores
        // its scroll position, and disables only its button so the other two stay clickable. A
        // stored value outside 0 to 2 matches no branch, so no list is loaded and the buttons keep
        // their inflated state.
        SharedPreferences prefs = getActivity().getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE);

        selectedButton = prefs.getInt("fragment_selected_documentaries", 0);

        if (selectedButton == 0) {
            fo.getListView(fragmentNumber, 0);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(documentariesWatchedIndex, documentariesWatchedTop);
            buttonWatched.setEnabled(false);
            buttonWatch.setEnabled(true);
            buttonIgnore.setEnabled(true);
        } else if (selectedButton == 1) {
            fo.getListView(fragmentNumber, 1);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(documentariesWatchIndex, documentariesWatchTop);
            buttonWatched.setEnabled(true);
            buttonWatch.setEnabled(false);
            buttonIgnore.setEnabled(true);
        } else if (selectedButton == 2) {
            fo.getListView(fragmentNumber, 2);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(documentariesIgnoreIndex, documentariesIgnoreTop);
            buttonWatched.setEnabled(true);
            buttonWatch.setEnabled(true);
            buttonIgnore.setEnabled(false);
        }

        // Each list button sets selectedButton first, because the reload, the scroll restore and
        // later scroll-listener writes all read it. It then disables itself and enables the other
        // two, so exactly one button is disabled at a time.
        buttonWatched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButton = 0;
                fo.getListView(fragmentNumber, selectedButton);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(documentariesWatchedIndex, documentariesWatchedTop);
                buttonWatched.setEnabled(false);
                buttonWatch.setEnabled(true);
                buttonIgnore.setEnabled(true);
            }
        });

        buttonWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButton = 1;
                fo.getListView(fragmentNumber, selectedButton);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(documentariesWatchIndex, documentariesWatchTop);
                buttonWatched.setEnabled(true);
                buttonWatch.setEnabled(false);
                buttonIgnore.setEnabled(true);
            }
        });

        buttonIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButton = 2;
                fo.getListView(fragmentNumber, selectedButton);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(documentariesIgnoreIndex, documentariesIgnoreTop);
                buttonWatched.setEnabled(true);
                buttonWatch.setEnabled(true);
                buttonIgnore.setEnabled(false);
            }
        });

        // When MainActivity.get() returns true, the fragment number and current list index are
        // saved to the REWARD preferences before showRewardedVideoAd is called. Otherwise an alert
        // with the Rewarded_ad_not_loaded text is shown.
        freeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.get()) {
                    SharedPreferences prefs = getActivity().getSharedPreferences("REWARD", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("fragmentNumber", fragmentNumber);
                    editor.putInt("selectedButton", selectedButton);
                    editor.apply();
                    ((MainActivity) getActivity()).showRewardedVideoAd();
                } else {
                    ((MainActivity) getActivity()).alert(getResources().getString(R.string.Rewarded_ad_not_loaded));
                }
            }
        });

        // The floating button does the same as the add menu item: it adds a title to the list
        // currently shown.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fo.add(fragmentNumber, selectedButton);
            }
        });

        // After every scroll, records the position of whichever list is shown, so only that list's
        // statics change. The offset comes from the first attached child: a row 40 px above the
        // top gives getTop -40, which is stored as -46. With no child attached, 0 is stored.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (selectedButton == 0) {
                    documentariesWatchedIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    View view = recyclerView.getChildAt(0);
                    documentariesWatchedTop = (view == null) ? 0 : (view.getTop() - 6);
                } else if (selectedButton == 1) {
                    documentariesWatchIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    View view = recyclerView.getChildAt(0);
                    documentariesWatchTop = (view == null) ? 0 : (view.getTop() - 6);
                } else if (selectedButton == 2) {
                    documentariesIgnoreIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    View view = recyclerView.getChildAt(0);
                    documentariesIgnoreTop = (view == null) ? 0 : (view.getTop() - 6);
                }
            }
        });
    }

    /**
     * Resumes the banner, then reloads the list stored in FRAGMENT, which onPause wrote from
     * selectedButton. It restores that list's scroll position and button states and starts new
     * blinking animators. On first display, onViewCreated has already loaded the same list, so
     * both methods load it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        SharedPreferences prefs = getActivity().getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE);
        int savedButton = prefs.getInt("fragment_selected_documentaries", 0);

        if (savedButton == 0) {
            fo.getListView(fragmentNumber, 0);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(documentariesWatchedIndex, documentariesWatchedTop);
            buttonWatched.setEnabled(false);
            buttonWatch.setEnabled(true);
            buttonIgnore.setEnabled(true);
        } else if (savedButton == 1) {
            fo.getListView(fragmentNumber, 1);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(documentariesWatchIndex, documentariesWatchTop);
            buttonWatched.setEnabled(true);
            buttonWatch.setEnabled(false);
            buttonIgnore.setEnabled(true);
        } else if (savedButton == 2) {
            fo.getListView(fragmentNumber, 2);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(documentariesIgnoreIndex, documentariesIgnoreTop);
            buttonWatched.setEnabled(true);
            buttonWatch.setEnabled(true);
            buttonIgnore.setEnabled(false);
        }

        startAnimation();
    }

    /**
     * Saves selectedButton so the same list reopens later; apply writes it in the background.
     * Cancelling the animators relies on startAnimation having set both fields, which onResume
     * does before any pause.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        SharedPreferences prefs = getActivity().getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("fragment_selected_documentaries", selectedButton);
        editor.apply();
        colorAnimatorLimit.cancel();
        colorAnimatorFree.cancel();
        super.onPause();
    }

    /**
     * Destroys the banner and reverses each registration made in onCreateView: the receiver's
     * listener, the receiver itself, and both preference listeners.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        networkStateReceiver.removeListener(this);
        getActivity().unregisterReceiver(networkStateReceiver);
        getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerProducts);
        getActivity().getSharedPreferences("IMPORTED", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(listenerImported);
        super.onDestroy();
    }

    /**
     * With either purchase flag set, the banner container is hidden. Otherwise each call attaches
     * a fresh listener, which only logs load success or failure, and requests a new ad, so every
     * reported reconnection loads again.
     */
    @Override
    public void networkAvailable() {
        SharedPreferences prefs = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean unlimited = prefs.getBoolean("product_full", false);
        boolean remove_ads = prefs.getBoolean("product_remove_ads", false);

        if (unlimited || remove_ads) {
            adViewContainer.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("Constraints", "Documentaries: Banner Ad is loaded!");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    Log.d("Constraints", "Documentaries: Banner Ad failed to load!" + error.toString());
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

            adView.loadAd(adRequest);
        }
    }

    /**
     * Nothing happens when connectivity is lost; the banner is left as it is.
     */
    @Override
    public void networkUnavailable() {
    }

    /**
     * Builds two animators that fade limitText and freeText from white to black over 4000 ms and
     * back, repeating without end. ArgbEvaluator blends the color channels separately;
     * interpolating the packed ints directly would pass through unrelated colors. Each call
     * replaces both fields, so onPause can cancel only the latest pair.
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

    // Add entries to Options Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.options_documentaries, menu);

        // The SearchView is created with the action bar's themed context so it takes the toolbar
        // styling. It is then restyled through its inner EditText, which appcompat identifies as
        // search_src_text.
        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        // Get the searchView edit text view
        searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        searchEditText.setTextSize(16);
        searchEditText.setHintTextColor(Color.GRAY);
        searchEditText.setBackgroundResource(R.drawable.search_edit_rounded);

        // The item shows as an icon when there is room and expands into the SearchView.
        // COLLAPSE_ACTION_VIEW is what allows collapseActionView to close it after an online
        // search.
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchMenuItem.setActionView(searchView);

        // The hint is chosen each time search opens by re-reading settings_documentaries, so a
        // changed setting shows at once: true gives the local-search hint, false the online-search
        // hint.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isEnabled = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("settings_documentaries", false);
                if (isEnabled) {
                    searchEditText.setHint(getResources().getString(R.string.search_local_movies));
                } else {
                    searchEditText.setHint(getResources().getString(R.string.search_movies_online));
                }
            }
        });

        // Both callbacks re-read settings_documentaries. In local mode, submitting and each
        // keystroke filter the current list through frag_operations, and an empty query restores
        // the full list. In online mode only submit acts: with a connection it opens
        // SearchActivity with type movie, the query and code 1, then collapses the search item;
        // without one it shows the network error alert.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            //After the user completes his typing this is called
            @Override
            public boolean onQueryTextSubmit(String query) {
                boolean isEnabled = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("settings_documentaries", false);
                if (isEnabled) {
                    fo.getSearchView(query, fragmentNumber, selectedButton);
                } else {
                    if (NetworkConnection.isNetworkConnected(getActivity())) {
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("type", "movie");
                        intent.putExtra("query", query);
                        intent.putExtra("code", 1);
                        startActivity(intent);

                        searchMenuItem.collapseActionView();
                    } else {
                        alert(getResources().getString(R.string.Network_Error), getResources().getString(R.string.check_internet_connection));
                    }
                }
                // Returning false lets SearchView carry out its default submit handling.
                return false;
            }

            //Called each time the user writes or deletes any char on searchView
            @Override
            public boolean onQueryTextChange(String query) {
                boolean isEnabled = getActivity().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("settings_documentaries", false);
                if (isEnabled) {
                    if (TextUtils.isEmpty(query)) {
                        fo.getListView(fragmentNumber, selectedButton);
                    } else {
                        fo.getSearchView(query, fragmentNumber, selectedButton);
                    }
                }
                // Returning false leaves SearchView's default handling of text changes, such as
                // showing suggestions, in place.
                return false;
            }
        });
    }

    // Way to go when option in the options menu is chosen
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each branch works on the list currently shown, through fragmentNumber and
        // selectedButton. The method returns false for every item, including those it handles.
        int itemId = menuItem.getItemId();
        if (itemId == R.id.add_documentary) {
            fo.add(fragmentNumber, selectedButton);
        } else if (itemId == R.id.delete_documentary) {
            String title = getResources().getString(R.string.delete) + " "
                    + getResources().getString(R.string.Documentary);
            String message = getResources().getString(R.string.enter_exact_documentaries_title);
            fo.deleteTitle(title, message, fragmentNumber, selectedButton);
        } else if (itemId == R.id.delete_all_documentaries) {
            String title = getResources().getString(R.string.delete_all_documentaries);
            String message = getResources().getString(R.string.sure_delete_all_documentaries);
            fo.deleteAllTitles(title, message, fragmentNumber, selectedButton);
        } else if (itemId == R.id.count_all_documentaries) {
            // The count picks one of three messages: 0 gives the no-title text, 1 the one-title
            // text, and anything above 1 gives the number followed by titles_in_list, for example
            // 7 and then that text. The Long is unboxed for each comparison.
            Long resultCount = new PerformActions(getActivity()).getTitleCount(fragmentNumber, selectedButton);
            if (resultCount == 0) {
                Snackbar.make(getView(), getResources().getString(R.string.no_title_in_list), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            if (resultCount == 1) {
                Snackbar.make(getView(), getResources().getString(R.string.one_title_in_list), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            if (resultCount > 1) {
                Snackbar.make(getView(), resultCount + " " + getResources().getString(R.string.titles_in_list), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        } else if (itemId == R.id.limits_of_documentaries) {
            // Builds one line per list in the form label = (count/limit). With product_full or
            // product_documentaries set, the limit shows as the Unlimited text. Otherwise each
            // list's limit comes from LIMITS, defaulting to 25.
            SharedPreferences prefsProducts = getActivity().getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
            boolean unlimited = prefsProducts.getBoolean("product_full", false);
            boolean documentaries = prefsProducts.getBoolean("product_documentaries", false);

            SharedPreferences prefsLimits = getActivity().getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
            String watchedList;
            String watchList;
            String ignoreList;

            SpannableStringBuilder watchedListString;
            SpannableStringBuilder watchListString;
            SpannableStringBuilder ignoreListString;

            PerformActions pa = new PerformActions(getActivity());
            // All three counts are fetched whatever list is shown, because the dialog lists every
            // one.
            long resultCountWatched = pa.getTitleCount(fragmentNumber, 0);
            long resultCountWatch = pa.getTitleCount(fragmentNumber, 1);
            long resultCountIgnore = pa.getTitleCount(fragmentNumber, 2);

            if (unlimited || documentaries) {
                watchedList = getResources().getString(R.string.Watched_List)
                        + " = " + "(" + resultCountWatched + "/" + getResources().getString(R.string.Unlimited) + ")";
                watchList = getResources().getString(R.string.Watch_List)
                        + " = " + "(" + resultCountWatch + "/" + getResources().getString(R.string.Unlimited) + ")";
                ignoreList = getResources().getString(R.string.Ignore_List)
                        + " = " + "(" + resultCountIgnore + "/" + getResources().getString(R.string.Unlimited) + ")";
                watchedListString = new SpannableStringBuilder(watchedList);
                watchListString = new SpannableStringBuilder(watchList);
                ignoreListString = new SpannableStringBuilder(ignoreList);
            } else {
                int limitWatched = prefsLimits.getInt("limit_documentaries_watched_list", 25);
                int limitWatch = prefsLimits.getInt("limit_documentaries_watch_list", 25);
                int limitIgnore = prefsLimits.getInt("limit_documentaries_ignore_list", 25);

                watchedList = getResources().getString(R.string.Watched_List)
                        + " = " + "(" + resultCountWatched + "/" + limitWatched + ")";
                watchList = getResources().getString(R.string.Watch_List)
                        + " = " + "(" + resultCountWatch + "/" + limitWatch + ")";
                ignoreList = getResources().getString(R.string.Ignore_List)
                        + " = " + "(" + resultCountIgnore + "/" + limitIgnore + ")";

                watchedListString = new SpannableStringBuilder(watchedList);
                watchListString = new SpannableStringBuilder(watchList);
                ignoreListString = new SpannableStringBuilder(ignoreList);

                // Highlight counts that exceed the limit
                if (resultCountWatched > limitWatched) {
                    // The count's digits are found with indexOf on the plain line, then colored
                    // red and made bold. For example, 30 watched against a limit of 25 gives
                    // (30/25) with only the 30 highlighted. A count equal to its limit stays
                    // plain.
                    String limitWatchedInString = String.valueOf(resultCountWatched);
                    int indexWatched = watchedList.indexOf(limitWatchedInString);

                    watchedListString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)),
                            indexWatched, (indexWatched + limitWatchedInString.length()),
                            0);
                    watchedListString.setSpan(new StyleSpan(Typeface.BOLD),
                            indexWatched, (indexWatched + limitWatchedInString.length()),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (resultCountWatch > limitWatch) {
                    String limitWatchInString = String.valueOf(resultCountWatch);
                    int indexWatch = watchList.indexOf(limitWatchInString);

                    watchListString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)),
                            indexWatch, (indexWatch + limitWatchInString.length()),
                            0);
                    watchListString.setSpan(new StyleSpan(Typeface.BOLD),
                            indexWatch, (indexWatch + limitWatchInString.length()),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (resultCountIgnore > limitIgnore) {
                    String limitIgnoreIntString = String.valueOf(resultCountIgnore);
                    int indexIgnore = ignoreList.indexOf(limitIgnoreIntString);

                    ignoreListString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorRed)),
                            indexIgnore, (indexIgnore + limitIgnoreIntString.length()),
                            0);
                    ignoreListString.setSpan(new StyleSpan(Typeface.BOLD),
                            indexIgnore, (indexIgnore + limitIgnoreIntString.length()),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // The lines become dialog items in watched, watch, ignore order. Their click listener
            // does nothing, so tapping an item only closes the dialog, as AlertDialog item lists
            // do.
            final SpannableStringBuilder[] productionLimitsInString = new SpannableStringBuilder[3];
            productionLimitsInString[0] = watchedListString;
            productionLimitsInString[1] = watchListString;
            productionLimitsInString[2] = ignoreListString;

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.Documentaries));
            builder.setItems(productionLimitsInString, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });
            builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });
            builder.create().show();
        } else if (itemId == R.id.sort_documentaries) {
            // Sorting is handed to frag_operations for the list currently shown.
            fo.doSorting(fragmentNumber, selectedButton);
        }
        return false;
    }

    /**
     * Shows a titled message with an OK button; the null listener means OK only dismisses it. It
     * is used when an online search is submitted without a connection.
     */
    private void alert(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.alert_dialog_ok, null);
        alertDialog.show();
    }
}
