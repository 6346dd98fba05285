/*
 * Shows, for one list chosen by the fragment and button extras, how many entries fall in each
 * year, newest year first, with the same bottom banner and network handling as
 * ActivityStatistics11. PerformActions maps the two extras to the list's display name for the
 * header and to its table name for queries. calculateYears reads every year from that table
 * through DatabaseHelper and reduces them to distinct values. It then counts each year with a
 * further query and hands the rows, along with the extras, to AdapterStatistics12. The banner
 * loads only when a network is reported and no purchase flag in the PRODUCTS preferences is set.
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
import java.util.HashSet;
import java.util.Set;

public class ActivityStatistics12 extends AppCompatActivity implements
        NetworkStateReceiver.NetworkStateReceiverListener {

    private TextView listName;
    private Toolbar toolbar;
    private FrameLayout adViewContainer;
    private AdView adView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private AdapterStatistics12 adapter;
    private int fragmentNumber, selectedButton;
    private NetworkStateReceiver networkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statistics12);

        Intent intent = getIntent();
        // Each value is -1 when its extra is missing; both go to PerformActions and to the
        // adapter, so the caller is expected to supply them.
        fragmentNumber = intent.getIntExtra("fragmentNumber", -1);
        selectedButton = intent.getIntExtra("selectedButton", -1);

        toolbar = findViewById(R.id.toolbar_statistics1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.Statistics2);

        listName = findViewById(R.id.list_name_statistics1);

        recyclerView = findViewById(R.id.recycler_view_statistics);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The header shows the list name derived from the same two numbers that select the table
        // below.
        String currentList = new PerformActions(this).getListName(fragmentNumber, selectedButton);
        listName.setText(currentList);

        adViewContainer = findViewById(R.id.adViewStatistics);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_14_STATISTICS));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        float adWidthPixels = adViewContainer.getWidth();
        // Before layout the container width is 0, so the full screen width is used; dividing by
        // density gives dp, e.g. 720 px at density 2.0 gives 360.
        if (adWidthPixels == 0) { adWidthPixels = widthPixels; }
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this),
                adSize.getHeightInPixels(this));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewContainer.setLayoutParams(params);
        adView.setAdSize(adSize);

        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        calculateYears();
    }

    private void calculateYears() {
        // The table name comes from the fragment and button numbers, so those must identify one of
        // the lists PerformActions knows.
        String tableName = new PerformActions(this).getTableName(fragmentNumber, selectedButton);

        DatabaseHelper myDB = new DatabaseHelper(this);
        // Only the first column of each row is read, one year per stored entry, duplicates
        // included.
        Cursor cursor = myDB.getAllYears(tableName);
        if (cursor != null) {
            ArrayList<String> yearYearsAll = new ArrayList<>();

            if (cursor.moveToFirst()) {
                do {
                    String year = cursor.getString(0);
                    yearYearsAll.add(year);
                } while (cursor.moveToNext());
            }

            // Duplicates are removed through a HashSet, which loses order, so the list is sorted
            // again afterwards.
            Set<String> removeDuplicatesYearYearsAll = new HashSet<>();
            removeDuplicatesYearYearsAll.addAll(yearYearsAll);
            yearYearsAll.clear();
            yearYearsAll.addAll(removeDuplicatesYearYearsAll);
            // Reverse string order puts newer years first when they have the same width. Example:
            // "2010", "2012", "2010" becomes "2012", "2010".
            Collections.sort(yearYearsAll, Collections.<String>reverseOrder());

            ArrayList<ObjectStatistics> yearsAll = new ArrayList<>();
            // An empty table still yields one row, the list-is-empty label with total "0", so the
            // list view is never left blank.
            if (yearYearsAll.size() == 0) {
                ObjectStatistics object = new ObjectStatistics();
                object.setYear(getResources().getString(R.string.List_is_Empty));
                object.setTotal("0");
                yearsAll.add(object);
            } else {
                for (int j = 0; j < yearYearsAll.size(); j++) {
                    // One count query runs per distinct year, so the work grows with the number of
                    // different years.
                    Long total = myDB.getCountedMovieYears(yearYearsAll.get(j), tableName);

                    ObjectStatistics object = new ObjectStatistics();
                    object.setYear(yearYearsAll.get(j));
                    // Totals are carried as strings, like the year label.
                    object.setTotal(String.valueOf(total));
                    yearsAll.add(object);
                }
            }

            // The fragment and button numbers are passed through to the adapter along with the
            // rows.
            adapter = new AdapterStatistics12(this, yearsAll, fragmentNumber, selectedButton);
            recyclerView.setAdapter(adapter);
        }
        cursor.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) { adView.resume(); }
    }

    @Override
    public void onPause() {
        // The ad pauses before the activity pauses and resumes after it resumes.
        if (adView != null) { adView.pause(); }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The listener is removed and the receiver registered in onCreate is unregistered before
        // the activity is torn down.
        if (adView != null) { adView.destroy(); }
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        // Both purchase flags default to false, so with nothing stored the banner is requested.
        SharedPreferences sharedPreferences = getSharedPreferences("PRODUCTS", MODE_PRIVATE);
        boolean product_full = sharedPreferences.getBoolean("product_full", false);
        boolean product_remove_ads = sharedPreferences.getBoolean("product_remove_ads", false);

        if (product_full || product_remove_ads) {
            // With either flag set the container is hidden and no request is made.
            adViewContainer.setVisibility(View.GONE);
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void networkUnavailable() {}

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes this activity, and the item still passes to the superclass.
            ActivityStatistics12.this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
