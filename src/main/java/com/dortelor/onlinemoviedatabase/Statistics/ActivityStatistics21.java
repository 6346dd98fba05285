/*
 * Shows a fixed grid of fifteen title counts, one for each pairing of fragment number 0 to 4 with
 * selected button 0 to 2, all read through PerformActions.getTitleCount. onCreate sets up the
 * toolbar and looks up the fifteen text views. It then sizes and places a banner ad, registers a
 * connectivity receiver, and finally calls loadStatistics to fill the grid. The ad request waits
 * for networkAvailable and is skipped when a purchase flag is stored, and the receiver registered
 * here is released in onDestroy.
 */
package com.dortelor.onlinemoviedatabase.Statistics;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import com.dortelor.onlinemoviedatabase.NetworkStateReceiver;
import com.dortelor.onlinemoviedatabase.R;

public class ActivityStatistics21 extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {
    private AdView adView;
    private FrameLayout adViewContainer;
    private NetworkStateReceiver networkStateReceiver;

    private Toolbar toolbar;
    /**
     * Each prefix stands for one fragment number, and the digit 1, 2 or 3 for selected button 0, 1
     * or 2, as loadStatistics pairs them; for example, hollywood2 shows getTitleCount(0, 1).
     */
    private TextView hollywood1, hollywood2, hollywood3, indian1, indian2, indian3;
    /**
     * tv1 to tv3 hold fragment number 3 and are bound to the dramas ids of the layout.
     */
    private TextView others1, others2, others3, tv1, tv2, tv3, documentaries1, documentaries2, documentaries3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics21);

        // setting up toolbar
        toolbar = findViewById(R.id.toolbar_statistics1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.Statistics2);

        // finding text views
        hollywood1 = findViewById(R.id.hollywood1);
        hollywood2 = findViewById(R.id.hollywood2);
        hollywood3 = findViewById(R.id.hollywood3);
        indian1 = findViewById(R.id.indian1);
        indian2 = findViewById(R.id.indian2);
        indian3 = findViewById(R.id.indian3);
        others1 = findViewById(R.id.others1);
        others2 = findViewById(R.id.others2);
        others3 = findViewById(R.id.others3);
        tv1 = findViewById(R.id.dramas1);
        tv2 = findViewById(R.id.dramas2);
        tv3 = findViewById(R.id.dramas3);
        documentaries1 = findViewById(R.id.documentaries1);
        documentaries2 = findViewById(R.id.documentaries2);
        documentaries3 = findViewById(R.id.documentaries3);

        /** ********************     ADS     **********************/
        adViewContainer = findViewById(R.id.adViewStatistics2);
        // A new AdView is built in code and placed into the layout's container rather than
        // declared in the layout.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_14_STATISTICS));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        // Step 1 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adViewContainer.getWidth();
        // Before layout the container width is normally 0, so the screen width in pixels is used
        // instead.
        if (adWidthPixels == 0) { adWidthPixels = outMetrics.widthPixels; }
        // Pixels to dp for the adaptive size; for example, 720 px at density 2.0 gives 360 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Step 2 - Determine the adaptive ad height (height is constant, width is variable for landscape and portrait)
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        // Step 3 - Set up params using height & width fetched from adSize object.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The container gets the ad's exact pixel size and sits at the bottom of its parent.
        adViewContainer.setLayoutParams(params);
        adView.setAdSize(adSize);

        /** ********************     ADS     **********************/

        // setting up network state receiver
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Registered before the grid is filled; the ad itself is only requested later from
        // networkAvailable.
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Called after every text view has been found, since loadStatistics writes into all of
        // them.
        loadStatistics();
    }

    /**
     * Runs fifteen count queries and writes each result into the matching text view; it only
     * overwrites texts, so calling it again refreshes the grid.
     */
    public void loadStatistics() {
        PerformActions performActions = new PerformActions(this);
        // The locals share the field names, so the fields are reached below through this.
        Long hollywood1 = performActions.getTitleCount(0, 0);
        Long hollywood2 = performActions.getTitleCount(0, 1);
        Long hollywood3 = performActions.getTitleCount(0, 2);
        Long indian1 = performActions.getTitleCount(1, 0);
        Long indian2 = performActions.getTitleCount(1, 1);
        Long indian3 = performActions.getTitleCount(1, 2);
        Long others1 = performActions.getTitleCount(2, 0);
        Long others2 = performActions.getTitleCount(2, 1);
        Long others3 = performActions.getTitleCount(2, 2);
        Long tv1 = performActions.getTitleCount(3, 0);
        Long tv2 = performActions.getTitleCount(3, 1);
        Long tv3 = performActions.getTitleCount(3, 2);
        Long documentaries1 = performActions.getTitleCount(4, 0);
        Long documentaries2 = performActions.getTitleCount(4, 1);
        Long documentaries3 = performActions.getTitleCount(4, 2);

        // setting the values
        this.hollywood1.setText(hollywood1.toString());
        this.hollywood2.setText(hollywood2.toString());
        this.hollywood3.setText(hollywood3.toString());
        this.indian1.setText(indian1.toString());
        this.indian2.setText(indian2.toString());
        this.indian3.setText(indian3.toString());
        this.others1.setText(others1.toString());
        this.others2.setText(others2.toString());
        this.others3.setText(others3.toString());
        this.tv1.setText(tv1.toString());
        this.tv2.setText(tv2.toString());
        this.tv3.setText(tv3.toString());
        this.documentaries1.setText(documentaries1.toString());
        this.documentaries2.setText(documentaries2.toString());
        this.documentaries3.setText(documentaries3.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Releases the receiver registered in onCreate, so no broadcast reaches a destroyed
        // activity.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        // getting shared preferences
        SharedPreferences pref = getSharedPreferences("PRODUCTS", 0);
        // Either purchase flag hides the ad container; only when both are false is an ad
        // requested.
        boolean full = pref.getBoolean("product_full", false);
        boolean ads = pref.getBoolean("product_remove_ads", false);

        if ( !(full || ads) ) {
            // requesting for ads.
            AdRequest adRequest = new AdRequest.Builder().build();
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
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow finishes the activity and goes back to the previous screen.
        if (item.getItemId()==android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
