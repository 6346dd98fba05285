/*
 * Shows a statistics screen that lists fifteen list names, taken from string resources, in a
 * RecyclerView, with an adaptive banner ad pinned to the bottom. onCreate reads the fragment and
 * button extras, then sets up the toolbar, the list view and the ad view. It then registers a
 * connectivity receiver and finally fills the list. The banner is requested only when the receiver
 * reports a network and neither purchase flag in the PRODUCTS preferences is set; otherwise the
 * container is hidden. The ad follows the activity's resume, pause and destroy, and destroy also
 * detaches and unregisters the receiver.
 */
package com.dortelor.onlinemoviedatabase.Statistics;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.onlinemoviedatabase.NetworkStateReceiver;
import com.dortelor.onlinemoviedatabase.R;

import java.util.ArrayList;

public class ActivityStatistics11 extends AppCompatActivity implements
        NetworkStateReceiver.NetworkStateReceiverListener {

    private Toolbar toolbar;
    private FrameLayout adViewContainer;
    private AdView adView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private AdapterStatistics11 adapter;
    /**
     * Both are read from the launching intent; -1 marks an extra the caller did not supply.
     */
    private int fragmentNumber, selectedButton;
    private NetworkStateReceiver networkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statistics11);

        Intent intent = getIntent();
        fragmentNumber = intent.getIntExtra("fragmentNumber", -1);
        selectedButton = intent.getIntExtra("selectedButton", -1);

        toolbar = findViewById(R.id.toolbar_statistics1);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed just above; the up arrow it enables is
        // handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.Statistics1);

        recyclerView = findViewById(R.id.recycler_view_statistics);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adViewContainer = findViewById(R.id.adViewStatistics1);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_14_STATISTICS));
        // The container is cleared before the AdView is added, so it holds exactly one banner.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The container has not been laid out yet in onCreate, so its width is normally 0 and the
        // screen width is used instead.
        float adWidthPixels = adViewContainer.getWidth();
        if (adWidthPixels == 0) { adWidthPixels = widthPixels; }
        // Pixels are converted to dp and truncated, because the adaptive size call takes dp.
        // Example: 1080 px at density 2.75 gives 392.7, cast to 392.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // The container is sized to the banner's pixel size and pinned to the parent's bottom,
        // which needs it to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this),
                adSize.getHeightInPixels(this));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewContainer.setLayoutParams(params);
        adView.setAdSize(adSize);

        // The listener is attached before registration, so any broadcast delivered after
        // registering already reaches this activity.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        loadlists();
    }

    private void loadlists() {
        // Fixed order of fifteen names: five groups (Hollywood, Indian, Others, TV,
        // Documentaries), each given as Watched, Watch, Ignore. The rows appear in this order.
        String[] listOfLists = { getResources().getString(R.string.Hollywood_Watched_List),
                getResources().getString(R.string.Hollywood_Watch_List),
                getResources().getString(R.string.Hollywood_Ignore_List),
                getResources().getString(R.string.Indian_Watched_List),
                getResources().getString(R.string.Indian_Watch_List),
                getResources().getString(R.string.Indian_Ignore_List),
                getResources().getString(R.string.Others_Watched_List),
                getResources().getString(R.string.Others_Watch_List),
                getResources().getString(R.string.Others_Ignore_List),
                getResources().getString(R.string.TV_Watched_List),
                getResources().getString(R.string.TV_Watch_List),
                getResources().getString(R.string.TV_Ignore_List),
                getResources().getString(R.string.Documentaries_Watched_List),
                getResources().getString(R.string.Documentaries_Watch_List),
                getResources().getString(R.string.Documentaries_Ignore_List)
        };

        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < listOfLists.length; i++) {
            list.add(listOfLists[i]);
        }

        adapter = new AdapterStatistics11(this, list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) { adView.resume(); }
    }

    @Override
    public void onPause() {
        // The ad pauses before the activity itself pauses and resumes after it resumes.
        if (adView != null) { adView.pause(); }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The receiver registered in onCreate must be unregistered here; unregistering one that is
        // not registered throws IllegalArgumentException.
        if (adView != null) { adView.destroy(); }
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        // The flags are read on every network-available callback, so a purchase saved while this
        // screen is open hides the banner on the next such callback.
        SharedPreferences sharedPreferences = getSharedPreferences("PRODUCTS", MODE_PRIVATE);
        boolean product_full = sharedPreferences.getBoolean("product_full", false);
        boolean product_remove_ads = sharedPreferences.getBoolean("product_remove_ads", false);

        if (product_full || product_remove_ads) {
            adViewContainer.setVisibility(View.GONE);
            return;
        }

        // A fresh request is made each time the network is reported available.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void networkUnavailable() {}

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow finishes this activity, and the item still falls through to the
            // superclass.
            ActivityStatistics11.this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
