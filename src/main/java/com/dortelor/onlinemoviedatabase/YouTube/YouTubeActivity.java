/*
 * Searches the video site for the title passed as "selectedTitle" and lists the results. onCreate
 * sets up the banner, the connectivity receiver, the adapter and a progress dialog, then starts
 * loadVideos. loadVideos runs loadInBackground on a new thread and posts the result to the main
 * thread through the Handler, which updates the list or a message. Ads are requested only from
 * networkAvailable, and onDestroy undoes the receiver registration made in onCreate.
 */
package com.dortelor.onlinemoviedatabase.YouTube;

import android.app.ProgressDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.onlinemoviedatabase.Constants;
import com.dortelor.onlinemoviedatabase.NetworkStateReceiver;
import com.dortelor.onlinemoviedatabase.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the videos the video site's data API finds for the extra "selectedTitle", at most
 * Constants.YOUTUBE_MAXRESULTS of them.
 */
public class YouTubeActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * This value is shown as the subtitle, in the progress and no-results messages, and sent as
     * the search query. If it is null, URLEncoder.encode throws, and the catch turns that into the
     * error message.
     */
    private String selectedTitle;
    /**
     * The adapter shares this list. It is only changed inside the posted runnable, on the main
     * thread.
     */
    private List<YouTubeVideo> videos;
    private AdapterYouTube videoAdapter;
    private ProgressDialog progressDialog;
    private Handler handler;
    private TextView message;

    private AdView adView;
    private FrameLayout adViewContainer;
    private NetworkStateReceiver networkStateReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        Toolbar toolbar = findViewById(R.id.toolbar_youtube);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        selectedTitle = getIntent().getStringExtra("selectedTitle");
        setTitle(getResources().getString(R.string.Search_YouTube));
        getSupportActionBar().setSubtitle(selectedTitle);

        message = findViewById(R.id.message_youtube);

        //Initializing Banner Ad View
        adViewContainer = findViewById(R.id.adViewYoutube);
        // The banner is created in code, so its size can be computed before it is added.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_15_YOUTUBE));
        // Clearing the container first leaves this banner as its only child.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Under w360dp xhdpi the density is 2.0, so a 720 px width becomes 360 dp below.
        float density  = outMetrics.density;

        // Before layout the container width is 0, so the screen width is used.
        float adWidthPixels = adViewContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The adaptive banner size is requested in dp, not pixels.
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        // The container takes the banner's exact pixel size and stays pinned to the bottom.
        RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewContainer.setLayoutParams(params);

        // The size is set here, before networkAvailable ever calls loadAd.
        adView.setAdSize(adSize);

        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Ads load only from networkAvailable. This registration is undone in onDestroy.
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        //Initializing RecyclerView
        RecyclerView recyclerView = findViewById(R.id.recycler_youtube);
        // The list starts empty, so the screen shows no rows until the search returns.
        videos = new ArrayList<>();
        videoAdapter = new AdapterYouTube(this, videos);
        recyclerView.setAdapter(videoAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //Initializing ProgressDialog
        progressDialog = new ProgressDialog(this,R.style.MyAlertDialogStyle);
        progressDialog.setTitle(getResources().getString(R.string.Loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.Finding_videos_for) + " \"" + selectedTitle + "\"");
        // The dialog stays up until the posted runnable dismisses it, whatever the outcome.
        progressDialog.show();

        // Created on the main thread, so runnables posted from the loader thread update views
        // there.
        handler = new Handler();

        // This runs last because the thread's result uses the handler, dialog, list and adapter
        // set up above.
        loadVideos();
    }

    /**
     * Fetches the videos on a new thread, then lists them on the main thread.
     */
    private void loadVideos() {

        Thread thread = new Thread() {

            @Override
            public void run() {

                // This blocks the new thread, not the main thread, until the request finishes or
                // fails.
                final List<YouTubeVideo> found = loadInBackground();
                handler.post(new Runnable() {
                    public void run() {

                        // The isShowing check skips dismiss when the dialog is already closed.
                        if ((progressDialog != null) && (progressDialog.isShowing())) {
                            progressDialog.dismiss();
                        }

                        // Null means a non-200 reply or any exception while fetching or parsing.
                        if (found == null){
                            message.setText(getResources().getString(R.string.error_occured));
                            message.setVisibility(View.VISIBLE);
                        }else if (found.isEmpty()){
                            message.setText(getResources().getString(R.string.No_results_found_for) + " \"" + selectedTitle + "\"");
                            message.setVisibility(View.VISIBLE);
                        }else {
                            videos.addAll(found);
                            videoAdapter.notifyDataSetChanged();
                            message.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };

        thread.start();
    }

    /**
     * Blocks on the network, so it is called off the main thread. Returns null on a non-200 reply
     * or any exception.
     */
    public List<YouTubeVideo> loadInBackground(){
        try {
            // The base address comes from the settings preferences, with
            // Constants.YOUTUBE_BASE_URL as the default. StartApp writes a local address here.
            String baseUrl = getSharedPreferences(Constants.PREF_SETTINGS, Context.MODE_PRIVATE).getString(Constants.SETTINGS_YOUTUBE_BASE_URL, Constants.YOUTUBE_BASE_URL);
            URL url = new URL(baseUrl + "search?part=snippet&type=video&maxResults=" + Constants.YOUTUBE_MAXRESULTS
                    + "&q=" + URLEncoder.encode(selectedTitle, "UTF-8") + "&key=" + Constants.YOUTUBE);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            // Any status but 200 returns null before the body is read.
            if (responseCode != HttpURLConnection.HTTP_OK){
                return null;
            }

            InputStream inputStream = urlConnection.getInputStream();

            // Lines are joined without separators, which JSON parsing does not need.
            Scanner scanner = new Scanner(inputStream);
            String response = "";
            while (scanner.hasNext()){
                response += scanner.nextLine();
            }

            // A missing "items" array throws, which makes the whole result null.
            JSONArray items = new JSONObject(response).getJSONArray("items");
            List<YouTubeVideo> found = new ArrayList<>();
            for (int i=0;i<items.length();i++){
                JSONObject item = items.getJSONObject(i);
                JSONObject snippet = item.getJSONObject("snippet");
                YouTubeVideo video = new YouTubeVideo();
                // The request asks for type=video only, so every item has a videoId.
                video.setId(item.getJSONObject("id").getString("videoId"));
                video.setTitle(snippet.optString("title"));
                video.setDescription(snippet.optString("description"));
                found.add(video);
            }
            return found;

        } catch (Exception e){
            e.printStackTrace();
        }
        // This is reached only through the catch, and it shows the error message.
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
        // The ad is paused before super.onPause, the reverse of the order in onResume.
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
        networkStateReceiver.removeListener(this);
        // This pairs with registerReceiver in onCreate, so the receiver does not outlive the
        // activity.
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        // Either purchase flag in the "PRODUCTS" preferences hides the banner. Otherwise a new ad
        // is requested each time connectivity returns.
        SharedPreferences sp = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        // Both flags default to false, so an absent preference shows ads.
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

    @Override
    public void networkUnavailable() {

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow closes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
