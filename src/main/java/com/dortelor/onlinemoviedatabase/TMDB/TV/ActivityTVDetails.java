/*
 * Shows the details of one TV show. onCreate reads the id, title and poster from the intent, shows
 * the title and poster at once, sizes a bottom banner, registers for connectivity changes and then
 * starts the fetch. loadInBackground builds the TMDB request from the base URL saved in settings
 * and returns the parsed JSON or null. loadDetails runs that on a new thread and posts the result
 * through the main-thread handler, which fills the text views or shows an error. The banner is
 * requested only from networkAvailable, and only when neither purchase flag is set.
 */
package com.dortelor.onlinemoviedatabase.TMDB.TV;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.onlinemoviedatabase.Constants;
import com.dortelor.onlinemoviedatabase.NetworkStateReceiver;
import com.dortelor.onlinemoviedatabase.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Shows one TMDB TV show: poster, name, overview, first and last air dates, seasons, episodes,
 * status and rating. Started with the extras "id" (TMDB TV id), "title" and "poster" (the raw
 * poster_path).
 */
public class ActivityTVDetails extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * TMDB TV id from the intent. It is -1 when the extra is missing, and the request is then
     * still sent with -1 in the path.
     */
    private int id;
    /**
     * Created in onCreate on the main thread, so runnables posted from the fetch thread run on the
     * main looper; it must exist before loadDetails starts the thread.
     */
    private Handler handler;
    /**
     * Shown only after a failed fetch and hidden after a successful one.
     */
    private TextView message;

    private AdView adView;
    private FrameLayout adViewContainer;
    /**
     * Registered in onCreate and unregistered in onDestroy; its networkAvailable callback is what
     * requests the banner ad.
     */
    private NetworkStateReceiver networkStateReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        id = intent.getIntExtra("id", -1);
        String title = intent.getStringExtra("title");
        String poster = intent.getStringExtra("poster");
        setTitle(title);

        message = findViewById(R.id.message);
        TextView titleText = findViewById(R.id.title);
        titleText.setText(title);
        ImageView posterImage = findViewById(R.id.image_view_poster);
        // The poster path is appended to the 342-wide image base; if that load fails, Glide shows
        // the error drawable instead.
        Glide.with(getApplicationContext()).asBitmap().load(Constants.IMAGE_LOADING_BASE_URL_342 + poster).error(R.drawable.error_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(posterImage);

        //Initializing Banner Ad View
        adViewContainer = findViewById(R.id.ad_view_container_tv_details);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_11_TV_DETAIL));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;

        // Before layout the container width is 0, so the screen width is used.
        float adWidthPixels = adViewContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp for the adaptive size, truncating: 1080 px at density 2.625 gives
        // 411.4, so 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        // These RelativeLayout params assume the container sits in a RelativeLayout; they pin it
        // to the bottom at the banner's exact pixel size.
        RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewContainer.setLayoutParams(params);

        adView.setAdSize(adSize);

        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // No ad is requested here; the first request waits until the receiver reports a
        // connection.
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        handler = new Handler();

        // Must run after the handler is created, because the fetch thread posts its result through
        // it.
        loadDetails();
    }

    /**
     * Fetches the show on a new thread, then fills the fields on the main thread.
     */
    private void loadDetails() {

        Thread thread = new Thread() {

            @Override
            public void run() {

                // Runs on the worker thread, so views are touched only inside the posted runnable.
                final JSONObject details = loadInBackground();
                handler.post(new Runnable() {
                    public void run() {

                        // Null means a non-200 reply (404 for an unknown id) or any exception.
                        if (details == null){
                            message.setText(getResources().getString(R.string.error_occured));
                            message.setVisibility(View.VISIBLE);
                        }else {
                            // Missing keys show as empty text, 0 for the counts and NaN for the
                            // rating; a vote_average of 7.8 shows as "7.8/10".
                            message.setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.overviewDetails)).setText(details.optString("overview"));
                            ((TextView) findViewById(R.id.first_air_date2)).setText(details.optString("first_air_date"));
                            ((TextView) findViewById(R.id.last_air_date2)).setText(details.optString("last_air_date"));
                            ((TextView) findViewById(R.id.seasons2)).setText(String.valueOf(details.optInt("number_of_seasons")));
                            ((TextView) findViewById(R.id.episodes2)).setText(String.valueOf(details.optInt("number_of_episodes")));
                            ((TextView) findViewById(R.id.status2)).setText(details.optString("status"));
                            ((TextView) findViewById(R.id.rating_full)).setText(details.optDouble("vote_average") + "/10");
                        }
                    }
                });
            }
        };

        thread.start();
    }

    public JSONObject loadInBackground(){
        try {
            String baseUrl = getSharedPreferences(Constants.PREF_SETTINGS, Context.MODE_PRIVATE).getString(Constants.SETTINGS_TMDB_BASE_URL, Constants.TMDB_BASE_URL);
            URL url = new URL(baseUrl + "tv/" + id + "?api_key=" + Constants.TMDB);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            // Any code other than 200, a redirect included, returns null before the body is read.
            if (responseCode != HttpURLConnection.HTTP_OK){
                return null;
            }

            InputStream inputStream = urlConnection.getInputStream();

            // nextLine drops the line breaks, so the lines are joined directly; the JSON still
            // parses because breaks between tokens are only whitespace.
            Scanner scanner = new Scanner(inputStream);
            String response = "";
            while (scanner.hasNext()){
                response += scanner.nextLine();
            }

            return new JSONObject(response);

        } catch (Exception e){
            // Malformed URL, I/O and JSON errors all end here and give null.
            e.printStackTrace();
        }
        return null;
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
        // The ad is paused before super.onPause runs.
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
        // Must pair with the registration in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        // The flags are read again each time the network returns. Either flag hides the banner,
        // which stays hidden on this screen; otherwise a new ad is requested on every call.
        SharedPreferences sp = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean product_full = sp.getBoolean("product_full",false);
        boolean remove_ads = sp.getBoolean("product_remove_ads",false);
        if (product_full || remove_ads){
            adViewContainer.setVisibility(View.GONE);
        }
        else {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Losing the connection leaves the banner as it is.
     */
    @Override
    public void networkUnavailable() {

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow closes the screen; super still runs and its result is returned.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
