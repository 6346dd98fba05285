/*
 * Lets the user search either the whole local database or one chosen list, with results in a
 * RecyclerView and a message TextView for prompts. The int code holds the target: 100 for the
 * whole database, 0 to 14 for a single list, and -1 by default, when no search runs. It starts
 * from an intent extra and changes when a drawer item is picked. Every submitted or non-empty
 * changed query is stored in queryGlobal and handed to a new SearchDatabaseOperations, and
 * onResume repeats the stored query. An adaptive banner is sized in onCreate but loaded only from
 * networkAvailable. Each back path sets result 1112 and finishes.
 */
package com.dortelor.onlinemoviedatabase.SearchDatabase;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.dortelor.onlinemoviedatabase.NetworkStateReceiver;
import com.dortelor.onlinemoviedatabase.R;

public class SearchDatabaseActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, NetworkStateReceiver.NetworkStateReceiverListener {
    /**
     * Read once from the intent in onCreate: title becomes the toolbar title and message the first
     * prompt text.
     */
    private String title, message;
    private TextView messageText;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Chooses which data set searches run against. Any value other than 100 or 0 to 14, including
     * the default -1, makes every search call below do nothing.
     */
    int code = -1;
    /**
     * The last query text, kept so onResume can rerun it; an empty string means there is nothing
     * to rerun.
     */
    private String queryGlobal = "";

    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * The shared preferences file whose purchase flags decide, in networkAvailable, whether ads
     * load.
     */
    private static final String PREFERENCES = "PRODUCTS";

    private AdView adView;
    private FrameLayout adViewContainer;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private NetworkStateReceiver networkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_database);
        //Get Data from Intent
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        message = intent.getStringExtra("message");
        // A missing extra leaves code at -1, so no search runs until a drawer item sets it.
        code = intent.getIntExtra("code", -1);
        toolbar = findViewById(R.id.toolbar_search_database); //Toolbar
        setSupportActionBar(toolbar);
        setTitle(title);
        //Ad
        // Gets the ad view container defined in the layout
        adViewContainer = findViewById(R.id.adViewSearchDatabase);
        // Create a new ad view
        adView = new AdView(this);
        // The ad unit id comes from a string resource and must be set before the ad is loaded in
        // networkAvailable.
        adView.setAdUnitId(getResources().getString(R.string.BANNER_8_SEARCH_DATABASE));
        // Clears previous ads and adds the new one
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        // Calculate possible width of container
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        final float densityPixels = outMetrics.density;
        // getWidth normally returns 0 here because onCreate runs before the first layout pass,
        // which is why the screen-width fallback below is needed.
        float widthPixels = adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp, which the adaptive size call expects: 1080 px at density 2.75
        // gives 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / densityPixels);

        // Get adaptive ad size and return for setting on the ad view
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        // Set BELOW the ad appbar
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                adSize.getWidthInPixels(SearchDatabaseActivity.this),
                adSize.getHeightInPixels(SearchDatabaseActivity.this));
        // Sizes the container to the banner in pixels and places it under the app bar, so the
        // space is reserved before any ad arrives.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.app_bar_layout_search_database);
        adViewContainer.setLayoutParams(layoutParams);

        // Set an initial ad size while we wait for the ad to be loaded
        adView.setAdSize(adSize);

        recyclerView = findViewById(R.id.recycler_search_database);
        layoutManager = new LinearLayoutManager(this);
        // Only the layout manager is set here; this activity never sets an adapter itself and only
        // clears it in the drawer handler.
        recyclerView.setLayoutManager(layoutManager);
        messageText = findViewById(R.id.message_search_database);
        // Shows the message passed in the intent until a drawer item replaces it.
        messageText.setText(message);

        drawer = findViewById(R.id.drawerLayoutDatabase); //Drawer
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view_search_database); //NavigationView
        //Remove navigation drawer icon color
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Listens for connectivity change broadcasts with this activity as the listener; the ad
        // request happens in networkAvailable, not here.
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Reruns the stored query each time the activity returns to the foreground. For example,
        // code 7 with queryGlobal "star" calls getSearchResults("star", 7), while an empty query
        // or a code outside 100 and 0 to 14 does nothing.
        SearchDatabaseOperations searchDatabaseOperations = new SearchDatabaseOperations(SearchDatabaseActivity.this, recyclerView, messageText);
        if (code == 100) {
            if (!queryGlobal.equals("")) {
                searchDatabaseOperations.getSearchResultsAll(queryGlobal);
            }
        } else if (code >= 0 && code <= 14) {
            if (!queryGlobal.equals("")) {
                searchDatabaseOperations.getSearchResults(queryGlobal, code);
            }
        }

    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The ad is paused before super.onPause, the reverse of the order used in onResume.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy so it stops work while the activity still
        // exists.
        if (adView != null) {
            adView.destroy();
        }
        // Unregistering pairs with registerReceiver in onCreate; skipping it would leak the
        // receiver past the activity.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        // Both purchase flags default to false, so with no stored purchase a new ad request is
        // sent each time the network becomes available.
        SharedPreferences prefs = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        boolean purchasedFull = prefs.getBoolean("product_full", false);
        boolean purchasedRemoveAds = prefs.getBoolean("product_remove_ads", false);

        if (!purchasedFull && !purchasedRemoveAds) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            // With either purchase flag set, the whole ad container is hidden, freeing the space
            // reserved in onCreate.
            adViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Losing the network triggers nothing, so the banner keeps whatever state it had.
     */
    @Override
    public void networkUnavailable() {
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each list item clears the results, retitles the screen, sets code and shows a prompt
        // naming the target. queryGlobal is kept, so the next onResume reruns the old query
        // against the new target.
        int id = item.getItemId();
        if (id == R.id.backTop) {
            // Both back items and onBackPressed finish with result 1112 and an empty intent.
            setResult(1112, new Intent());
            finish();
        }
        // Identify the search all filter
        else if (id == R.id.search_entire_database) {
            // Clearing the adapter removes the previous target's results before a new query runs.
            recyclerView.setAdapter(null);
            //Set title to entire database
            setTitle(getResources().getString(R.string.Search) + " " + getResources().getString(R.string.Entire_Database));
            // Code mapping: 100 is the whole database. 0 to 2 are the Hollywood watched, watch and
            // ignore lists, 3 to 5 Indian, 6 to 8 Others, 9 to 11 TV and 12 to 14 Documentaries,
            // in that same order.
            code = 100;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.Entire_Database));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.hollywood_watched_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.Hollywood_Watched_List));
            code = 0;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.Hollywood_Watched_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.hollywood_watch_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.Hollywood_Watch_List));
            code = 1;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.Hollywood_Watch_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.hollywood_ignore_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.Hollywood_Ignore_List));
            code = 2;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.Hollywood_Ignore_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.indain_watched_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.Indian_Watched_List));
            code = 3;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.Indian_Watched_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.indian_watch_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.Indian_Watch_List));
            code = 4;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.Indian_Watch_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.indian_ignore_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.Indian_Ignore_List));
            code = 5;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.Indian_Ignore_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.others_watched_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.Others_Watched_List));
            code = 6;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.Others_Watched_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.others_watch_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.Others_Watch_List));
            code = 7;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.Others_Watch_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.others_ignore_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.Others_Ignore_List));
            code = 8;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.Others_Ignore_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.tv_watched_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.TV_Watched_List));
            code = 9;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.TV_Watched_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.tv_watch_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.TV_Watch_List));
            code = 10;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.TV_Watch_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.tv_ignore_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.TV_Ignore_List));
            code = 11;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.TV_Ignore_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.documentaries_watched_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.Documentaries_Watched_List));
            code = 12;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.Documentaries_Watched_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.documentaries_watch_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.Documentaries_Watch_List));
            code = 13;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.Documentaries_Watch_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.documentaries_ignore_list) {
            recyclerView.setAdapter(null);
            //Set title to this list name
            setTitle(getResources().getString(R.string.Documentaries_Ignore_List));
            code = 14;
            messageText.setText(getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + getResources().getString(R.string.Documentaries_Ignore_List));
            messageText.setVisibility(View.VISIBLE);
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.backBottom) {
            setResult(1112, new Intent());
            finish();
        } else {
            // Unrecognised items only close the drawer.
            drawer.closeDrawer(GravityCompat.START);
        }
        // Returning true marks the tapped item as selected in the NavigationView.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        // The search field is a SearchView set as the action view of action_search in the search
        // menu.
        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchViewItem.getActionView();
        // Reaches the SearchView's internal EditText through appcompat's search_src_text id to
        // restyle its text, background, size and hint.
        EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        searchEditText.setBackgroundResource(R.drawable.search_edit_rounded);
        // setTextSize with a plain float uses sp, so the text is 16sp.
        searchEditText.setTextSize(16);
        searchEditText.setHintTextColor(Color.GRAY);
        searchEditText.setHint(getResources().getString(R.string.enter_query_here) + " ...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Stored before searching so onResume can repeat it.
                queryGlobal = query;
                //Get Database operation object
                if (code == 100) {
                    SearchDatabaseOperations searchDatabaseOperations = new SearchDatabaseOperations(SearchDatabaseActivity.this, recyclerView, messageText);
                    searchDatabaseOperations.getSearchResultsAll(query);
                } else if (code >= 0 && code <= 14) {
                    SearchDatabaseOperations searchDatabaseOperations = new SearchDatabaseOperations(SearchDatabaseActivity.this, recyclerView, messageText);
                    searchDatabaseOperations.getSearchResults(query, code);
                }
                // Returning true marks the submit as handled, so SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the field only stores the empty string, which also stops onResume from
                // rerunning a search; the old results stay on screen.
                if (TextUtils.isEmpty(newText)) {
                    queryGlobal = newText;
                } else {
                    // Every non-empty change searches again, so results follow each keystroke.
                    queryGlobal = newText;
                    //Get Database operation object
                    if (code == 100) {
                        SearchDatabaseOperations searchDatabaseOperations = new SearchDatabaseOperations(SearchDatabaseActivity.this, recyclerView, messageText);
                        searchDatabaseOperations.getSearchResultsAll(newText);
                    } else if (code >= 0 && code <= 14) {
                        SearchDatabaseOperations searchDatabaseOperations = new SearchDatabaseOperations(SearchDatabaseActivity.this, recyclerView, messageText);
                        searchDatabaseOperations.getSearchResults(newText, code);
                    }
                }
                // Returning false leaves SearchView free to run its default action for the change.
                return false;
            }
        });

        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly with result 1112 instead of calling super.onBackPressed, matching the
        // drawer's back items.
        setResult(1112, new Intent());
        finish();
    }
}
