/*
 * Shows, for one list and one year, the titles stored under that year, sorted by title. onCreate
 * reads the fragment number, selected button and year from the launching intent. It then sets up
 * the toolbar and list heading, sizes a banner ad and registers a connectivity receiver. Last, it
 * calls calculateYears, which turns the DatabaseHelper cursor into ObjectStatistics rows for
 * AdapterStatistics13. The ad is only requested once the receiver calls networkAvailable, and the
 * receiver registered in onCreate is released in onDestroy, so those two steps must stay paired.
 */
package com.dortelor.onlinemoviedatabase.Statistics;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.onlinemoviedatabase.Database.DatabaseHelper;
import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import com.dortelor.onlinemoviedatabase.NetworkStateReceiver;
import com.dortelor.onlinemoviedatabase.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActivityStatistics13 extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {
    private AdView adView;
    private FrameLayout adViewContainer;
    private NetworkStateReceiver networkStateReceiver;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private AdapterStatistics13 adapter;
    private Toolbar toolbar;
    private TextView listName;
    /**
     * Both default to -1 when the extras are missing; they are only handed to PerformActions,
     * which uses them to pick the heading and the table.
     */
    private int fragmentNumber, selectedButton;
    /**
     * Year filter taken from the tapped row in AdapterStatistics12; it is an empty string for a
     * row shown there as unknown, and null when no extra was put.
     */
    private String year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics13);

        // receiving the fragment number, selected button and year
        Intent intent = getIntent();
        fragmentNumber = intent.getIntExtra("fragmentNumber", -1);
        selectedButton = intent.getIntExtra("selectedButton", -1);
        year = intent.getStringExtra("year");

        // setting up the toolbar
        toolbar = findViewById(R.id.toolbar_statistics1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.Statistics3);
        listName = findViewById(R.id.list_name_statistics1);

        // setting up the list name title
        PerformActions performActions = new PerformActions(this);
        // The same fragment number and button pair also picks the table in calculateYears, so the
        // heading and the rows come from the same list.
        String listNameTitle = performActions.getListName(fragmentNumber, selectedButton);
        listName.setText(listNameTitle);

        // initializing recycler view
        recyclerView = findViewById(R.id.recycler_view_statistics);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        /** ********************     ADS     **********************/
        adViewContainer = findViewById(R.id.adViewStatistics);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_14_STATISTICS));
        // Clears the container before adding the AdView built here, so the container holds only
        // this one.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        // Step 1 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // In onCreate the container has normally not been laid out yet, so getWidth gives 0 and
        // the next line falls back to the full screen width.
        float adWidthPixels = adViewContainer.getWidth();
        if (adWidthPixels == 0) { adWidthPixels = outMetrics.widthPixels; }
        // Converts pixels to dp, which the adaptive size call expects; for example, 1080 px at
        // density 2.75 gives 392.7, truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Step 2 - Determine the adaptive ad height (height is constant, width is variable for landscape and portrait)
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // Step 3 - Set up params using height & width fetched from adSize object.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The container takes exactly the ad's pixel size and is pinned to the bottom of its
        // parent by the ALIGN_PARENT_BOTTOM rule.
        adViewContainer.setLayoutParams(params);
        adView.setAdSize(adSize);

        /** ********************     ADS     **********************/

        // setting up network state receiver
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Only connectivity broadcasts reach the receiver. Nothing here loads an ad, so no request
        // is made until networkAvailable is called.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // calculate years
        calculateYears();
    }

    /**
     * Builds the rows from getMovieYears. Column 1, the title, goes in the total field and column 2
     * is the year, both read as strings.
     */
    private void calculateYears() {
        PerformActions performActions = new PerformActions(this);
        String tableName = performActions.getTableName(fragmentNumber, selectedButton);

        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // The cursor may be null; then the block below is skipped and the recycler view is left
        // with no adapter.
        Cursor cursor = databaseHelper.getMovieYears(year, tableName);

        if (cursor!=null) {
            List<ObjectStatistics> list = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    String title = cursor.getString(1);
                    // This local year shadows the field, so the field keeps the filter value
                    // passed in through the intent.
                    String year = cursor.getString(2);
                    ObjectStatistics object = new ObjectStatistics();
                    object.setTotal(title);
                    object.setYear(year);
                    list.add(object);
                } while (cursor.moveToNext());
            }

            // With no rows, one placeholder row carries the empty-list message in the title slot
            // and year "0", so the screen is never blank. Being a single row, it skips the sort.
            if (list.size()==0) {
                ObjectStatistics object = new ObjectStatistics();
                object.setTotal(getResources().getString(R.string.List_is_Empty));
                object.setYear("0");
                list.add(object);
            }
            else {
                // sorting [ascending order]
                Collections.sort(list, new Comparator<ObjectStatistics>() {
                    @Override
                    public int compare(final ObjectStatistics object1, final ObjectStatistics object2) {
                        // The totals hold the titles, compared ignoring case.
                        return object1.getTotal().compareToIgnoreCase(object2.getTotal());
                    }
                });
            }

            adapter = new AdapterStatistics13(this, list);
            recyclerView.setAdapter(adapter);
            // Closed only after every row has been copied into the list, so the adapter no longer
            // depends on the cursor.
            cursor.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed after super and paused before it, so it follows the activity's
        // visible lifecycle.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Undoes the addListener and registerReceiver calls from onCreate; a receiver left
        // registered after the activity is destroyed would leak it.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        // getting shared preferences
        SharedPreferences pref = getSharedPreferences("PRODUCTS", 0);
        // Either purchase flag in the PRODUCTS preferences hides the banner. For example,
        // full=false and ads=false requests an ad, while full=true hides the container.
        boolean full = pref.getBoolean("product_full", false);
        boolean ads = pref.getBoolean("product_remove_ads", false);

        if ( !(full || ads) ) {
            // requesting for ads.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Each call to networkAvailable builds and loads a new request.
            adView.loadAd(adRequest);
        }
        else {
            adViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void networkUnavailable() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes this screen, returning to the one that launched it.
        if (item.getItemId()==android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
