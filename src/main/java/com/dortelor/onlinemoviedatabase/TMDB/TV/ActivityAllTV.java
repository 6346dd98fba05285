/*
 * Pages through one TMDB TV listing, chosen by the tv_type extra, and shows it in a three-column
 * grid with an adaptive banner ad at the bottom. onCreate sets up the grid, the ad, a
 * network-state receiver and a progress dialog, then calls loadTV. loadTV runs loadInBackground on
 * a worker thread and posts the parsed page back to the main thread through handler. The grid's
 * scroll listener calls loadTV again near the end of the list, gated by loading, previousTotal and
 * pagesOver. presentPage is read by loadInBackground to build the URL and advances after each page
 * is applied.
 */
package com.dortelor.onlinemoviedatabase.TMDB.TV;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.onlinemoviedatabase.Constants;
import com.dortelor.onlinemoviedatabase.NetworkStateReceiver;
import com.dortelor.onlinemoviedatabase.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one TV category from TMDB in a 3-column grid and fetches the next page as the user
 * nears the end of the list.
 */
public class ActivityAllTV extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * 1 to 4 pick a TV list endpoint, 5 picks weekly trending and 6 daily trending. A missing
     * extra reads as -1.
     */
    private int tvType;
    /**
     * Used both as the screen title and as the progress dialog's message.
     */
    private String tvTitle;
    /**
     * The grid's list. Only the runnables posted to the main thread add to it.
     */
    private List<TVShow> shows;
    private AdapterAllTV tvAdapter;
    /**
     * The page the next loadInBackground call requests. The worker thread reads it straight from
     * this field, so it only moves on once a page has been applied.
     */
    private int presentPage = 1;
    /**
     * The item count recorded when the last load was marked finished; the scroll listener compares
     * against it.
     */
    private int previousTotal = 0;
    private int visibleThreshold = 5;
    /**
     * Starts true, so scrolling before the first page arrives does not start a second load.
     */
    private boolean loading = true;
    /**
     * Set once the API reports its last page. After that loadTV does nothing.
     */
    private boolean pagesOver = false;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    /**
     * Created on the main thread in onCreate, so posted runnables run there.
     */
    private Handler handler;
    private TextView message;

    private AdView adView;
    private FrameLayout adViewContainer;
    private NetworkStateReceiver networkStateReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all);

        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Intent intent = getIntent();
        // An absent tv_type extra gives -1.
        tvType = intent.getIntExtra("tv_type",-1);
        tvTitle = intent.getStringExtra("tv_title");
        if (tvType == -1){
            // finish does not return from onCreate, so the rest of the setup and the first load
            // still run before the activity closes.
            finish();
        }
        setTitle(tvTitle);

        message = findViewById(R.id.message_all);

        //Initializing Banner Ad View
        adViewContainer = findViewById(R.id.adViewAll);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_12_TV_ALL));
        adViewContainer.removeAllViews();
        // The container is emptied first, so the new banner is its only child.
        adViewContainer.addView(adView);



        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;

        float adWidthPixels = adViewContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The adaptive size API takes dp. For example, a 720 px width at density 2 gives 360 dp.
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        // These are RelativeLayout params, so the container's parent must be a RelativeLayout; the
        // container takes the banner's pixel size and sits at the bottom.
        RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewContainer.setLayoutParams(params);

        adView.setAdSize(adSize);

        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // This activity was added as the receiver's listener just above; onDestroy undoes both
        // steps.
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));



        //Initializing RecyclerView
        recyclerView = findViewById(R.id.recycler_view_all);
        shows = new ArrayList<>();
        // The adapter gets the same list that the posted runnable later appends to before calling
        // notifyDataSetChanged.
        tvAdapter = new AdapterAllTV(this, shows);
        recyclerView.setAdapter(tvAdapter);

        // Three cells per row. getChildCount counts laid-out cells rather than rows, so the
        // threshold test below works in items.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // For example, when a first page of 18 kept shows arrives, 18 exceeds 0, so
                    // loading clears and previousTotal becomes 18.
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }

                // For example, with 18 items, 12 cells laid out and the first visible at position
                // 3, 18 - 12 = 6 is at most 3 + 5 = 8, so the next page loads.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    loadTV();

                    // Once pagesOver makes loadTV return early, the count stops growing, so
                    // loading stays true and no more calls follow.
                    loading = true;
                }
            }
        });



        //Initializing ProgressDialog
        progressDialog = new ProgressDialog(this,R.style.MyAlertDialogStyle);
        progressDialog.setTitle(getResources().getString(R.string.Loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(tvTitle);
        // The dialog stays up until the first posted result dismisses it.
        progressDialog.show();

        handler = new Handler();

        // Requests page 1 for the chosen type.
        loadTV();


    }

    private void loadTV() {

        if (pagesOver){
            return;
        }

        Thread thread = new Thread() {

            @Override
            public void run() {

                // presentPage is not copied here; loadInBackground reads the field when this
                // thread runs.
                final TVResponse pageResponse = loadInBackground();
                // The grid list, the message and the paging fields are only changed inside this
                // main-thread runnable.
                handler.post(new Runnable() {
                    public void run() {

                        // Null means a non-200 reply or any exception while fetching or parsing.
                        // The dialog goes and the next scroll asks for the same page again.
                        if (pageResponse == null){
                            message.setText(getResources().getString(R.string.error_occured));
                            message.setVisibility(View.VISIBLE);
                            // On an exception the dialog is dismissed here as well as in
                            // loadInBackground's catch blocks.
                            progressDialog.dismiss();
                            loading = false;
                        }else {

                            if (pageResponse.getResults() == null){
                                message.setText(getResources().getString(R.string.No_Results_Found));
                                message.setVisibility(View.VISIBLE);
                            }else {


                                // Shows are appended in reply order, after loadInBackground's
                                // filter has dropped incomplete entries.
                                for (TVShow show:pageResponse.getResults()){
                                    shows.add(show);
                                }
                                tvAdapter.notifyDataSetChanged();

                                if (shows != null){
                                    message.setVisibility(View.GONE);
                                }
                                // Paging ends when the reply's page equals its total_pages. For
                                // example, page 2 of 2 sets pagesOver, while page 1 of 2 moves
                                // presentPage to 2.
                                if (pageResponse.getPage() == pageResponse.getTotalPages()){
                                    pagesOver = true;
                                }else {
                                    presentPage++;
                                }

                                // Dismissal only happens while the dialog is showing, and a
                                // RuntimeException from dismiss is caught with its trace written
                                // to a StringWriter, so the callback still completes.
                                if ((progressDialog != null) && (progressDialog.isShowing())) {
                                    try {
                                        progressDialog.dismiss();

                                    } catch (RuntimeException re) {
                                        StringWriter errors = new StringWriter();
                                        re.printStackTrace(new PrintWriter(errors));

                                    }
                                }

                            }

                        }
                    }

                });
            }
        };

        thread.start();


    }

    /**
     * Builds the request URL from tvType and presentPage, fetches it on the calling thread and
     * parses the reply into a TVResponse holding page, total_pages and the kept shows. It returns
     * null on a non-200 status or any exception. It blocks on the network, so loadTV calls it from
     * a worker thread.
     */
    public TVResponse loadInBackground(){

            String type;

            // Types 1 to 4 map to TV list path segments. Types 5 and 6 ignore this segment and use
            // the trending paths below.
            if (tvType == 1) {
                type = "airing_today";
            } else if (tvType == 2) {
                type = "on_the_air";
            } else if (tvType == 3) {
                type = "popular";
            } else if (tvType == 4) {
                type = "top_rated";
            } else {
                type = "";
            }

            try {
                String TV_REQUEST_URL = "";
                // The base address comes from the SETTINGS preferences, defaulting to the real API.
                String baseUrl = getSharedPreferences(Constants.PREF_SETTINGS, Context.MODE_PRIVATE).getString(Constants.SETTINGS_TMDB_BASE_URL, Constants.TMDB_BASE_URL);
                // Any type other than 1 to 6 leaves the URL empty. new URL then throws
                // MalformedURLException and the method returns null.
                if (tvType >= 1 && tvType <= 4){
                    // For example, type 3 with presentPage 2 gives the base, then
                    // "tv/popular?api_key=", then the key, then "&page=2".
                    TV_REQUEST_URL = baseUrl + "tv/" + type + "?api_key=" + Constants.TMDB + "&page=" + String.valueOf(presentPage);
                }else if (tvType == 5){
                    // The trending lists use a separate path, with week or day as the time window.
                    TV_REQUEST_URL = baseUrl + "trending/tv/week?api_key=" + Constants.TMDB + "&page=" + String.valueOf(presentPage);
                }else if (tvType == 6){
                    TV_REQUEST_URL = baseUrl + "trending/tv/day?api_key=" + Constants.TMDB + "&page=" + String.valueOf(presentPage);
                }
                URL url = new URL(TV_REQUEST_URL);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                int responseCode = urlConnection.getResponseCode();
                // A non-200 status returns null without reading the body.
                if (responseCode != HttpURLConnection.HTTP_OK){
                    return null;
                }

                InputStream inputStream = urlConnection.getInputStream();

                // The body is read line by line and joined without line breaks before JSON
                // parsing.
                Scanner scanner = new Scanner(inputStream);
                String response = "";
                while (scanner.hasNext()){
                    response += scanner.nextLine();
                }

                JSONObject tvJSONO = new JSONObject(response);

                TVResponse tvResponse = new TVResponse();
                // page and total_pages are required: getInt throws when either is missing, which
                // ends in the JSONException branch and null.
                tvResponse.setPage(tvJSONO.getInt("page"));
                tvResponse.setTotalPages(tvJSONO.getInt("total_pages"));


                JSONArray tvArray = tvJSONO.getJSONArray("results");
                List<TVShow> tvList = new ArrayList<>();
                for (int i=0;i<tvArray.length();i++){
                    JSONObject showJSONO = (JSONObject) tvArray.get(i);
                    TVShow show = new TVShow();

                    // Each field has its own try, so a missing field keeps its default and that
                    // entry is dropped by the filter, while the rest of the page still loads.
                    int id = -1;
                    try {
                        id = showJSONO.getInt("id");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    String name = "";
                    try {
                        name = showJSONO.getString("name");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    String posterPath = "";
                    try {
                        // A JSON null poster or backdrop becomes an empty string, which the filter
                        // below rejects.
                        posterPath = showJSONO.isNull("poster_path") ? "" : showJSONO.getString("poster_path");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    String backdropPath = "";
                    try {
                        backdropPath = showJSONO.isNull("backdrop_path") ? "" : showJSONO.getString("backdrop_path");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    String firstAirDate = "";
                    try {
                        firstAirDate = showJSONO.getString("first_air_date");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                    // Only entries with a non-blank name, poster, backdrop and first air date are
                    // kept. A page can therefore add fewer items than it returned.
                    if (name != null && !name.trim().isEmpty() && posterPath != null && !posterPath.trim().isEmpty() &&
                            backdropPath != null && !backdropPath.trim().isEmpty() && firstAirDate != null && !firstAirDate.trim().isEmpty()){
                        // id is not part of the filter, so a kept show can carry -1 when its id
                        // was missing or not numeric.
                        show.setId(id);
                        show.setName(name);
                        show.setPosterPath(posterPath);
                        show.setBackdropPath(backdropPath);
                        show.setFirstAirDate(firstAirDate);
                        tvList.add(show);
                    }

                }
                // The result list can be empty when every entry was filtered out; such a page
                // still counts toward paging.
                tvResponse.setResults(tvList);
                return tvResponse;

            } catch (MalformedURLException e) {
                e.printStackTrace();
                if (progressDialog != null){
                    progressDialog.dismiss();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (progressDialog != null){
                    progressDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (progressDialog != null){
                    progressDialog.dismiss();
                }
            } catch (Exception e){
                e.printStackTrace();
                if (progressDialog != null){
                    progressDialog.dismiss();
                }
            }
            return null;
        }


    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            // The ad view is resumed after the activity itself resumes.
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The ad view is paused before the activity pauses.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // This releases the listener and receiver set up in onCreate, pairing the registerReceiver
        // call there.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {
        // The purchase flags are read again on each network-available callback. Either flag hides
        // the ad container instead of requesting an ad.
        SharedPreferences sp = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean product_full = sp.getBoolean("product_full",false);
        boolean remove_ads = sp.getBoolean("product_remove_ads",false);
        if (product_full || remove_ads){
            adViewContainer.setVisibility(View.GONE);
        }
        else {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // A fresh ad request goes out on every network-available callback while neither flag
            // is set.
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void networkUnavailable() {

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {


        if (item.getItemId() == android.R.id.home){
            // The up button and back both return result code 1114 with an empty intent.
            setResult(1114,new Intent());
            finish();
        }

        // Other items, and the home item after finish, still go through the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The back key returns the same result code as the up button.
        setResult(1114,new Intent());
        finish();
    }
}
