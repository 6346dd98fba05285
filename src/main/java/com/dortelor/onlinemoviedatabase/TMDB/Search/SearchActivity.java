/*
 * Runs a paged TMDB search for movies or TV shows and lists the hits in a vertical list, with an
 * adaptive banner ad pinned to the bottom. A search starts either from the intent in onCreate or
 * from the toolbar's search field. search resets the paging fields and calls loadResults, which
 * fetches one page on a worker thread through loadInBackground and posts the outcome back through
 * the main-thread handler. The scroll listener calls loadResults again near the end of the list.
 * The fields loading, previousTotal, presentPage, totalPages and pagesOver are shared by these
 * paths and decide whether another request goes out. A network-state receiver registered in
 * onCreate and released in onDestroy leads to the ad request.
 */
package com.dortelor.onlinemoviedatabase.TMDB.Search;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.onlinemoviedatabase.Constants;
import com.dortelor.onlinemoviedatabase.NetworkConnection;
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
 * Searches TMDB movies (extra "type" = "movie") or TV shows ("tv") and lists the results, fetching
 * the next page as the user nears the end. With "code" 1 the extra "query" is searched at once;
 * otherwise the user types a query in the toolbar's search field.
 */
public class SearchActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Read from the intent. Only "tv" selects the TV endpoint, the TV title keys and the TV screen
     * title; any other value, null included, is handled as movies.
     */
    private String type;
    /**
     * The query whose results are shown. A page that arrives for an older query is dropped.
     */
    private String query;
    /**
     * Taken from the intent and 0 when the extra is absent. Only the value 1 starts a search in
     * onCreate and prefills the search field.
     */
    private int code;
    /**
     * The list handed to the adapter. search clears it and the posted runnable appends to it, both
     * on the main thread, and each change is followed by notifyDataSetChanged.
     */
    private List<SearchResult> results;
    private AdapterSearch searchAdapter;
    /**
     * The next page to request, starting at 1. It advances only after a page is appended and that
     * page was below totalPages.
     */
    private int presentPage = 1;
    /**
     * Written by loadInBackground from each reply's total_pages and read when the page is applied,
     * so the starting value of 1 only holds until the first reply is parsed.
     */
    private int totalPages = 1;
    /**
     * The item count recorded when the last load was marked finished. The scroll listener compares
     * the current count against it.
     */
    private int previousTotal = 0;
    /**
     * How close to the end of the list, in items, a scroll may get before the next page is
     * requested.
     */
    private int visibleThreshold = 5;
    /**
     * True while a page is taken to be in flight. It starts true so that a scroll before the first
     * page arrives does not start a second load.
     */
    private boolean loading = true;
    /**
     * Once true, loadResults returns at once, until search resets it for a new query.
     */
    private boolean pagesOver = false;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    /**
     * Created on the main thread, so the runnables posted to it run there and may touch views and
     * the result list.
     */
    private Handler handler;
    private TextView message;

    private AdView adView;
    private FrameLayout adViewContainer;
    private NetworkStateReceiver networkStateReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_online);

        Toolbar toolbar = findViewById(R.id.toolbar_search_online);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        query = intent.getStringExtra("query");
        // An absent "code" extra gives 0, so no search runs until the user submits one.
        code = intent.getIntExtra("code", 0);
        if ("tv".equals(type)) {
            setTitle(getResources().getString(R.string.Search_TV));
        } else {
            setTitle(getResources().getString(R.string.Search_Movies));
        }

        message = findViewById(R.id.message_search_online);

        //Initializing Banner Ad View
        adViewContainer = findViewById(R.id.ad_view_container_search_online);
        // The banner is created in code and is the only child of the container, because the
        // container is emptied before it is added.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_13_SEARCH_ONLINE));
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

        // The adaptive size API takes a width in dp, so the pixel width is divided by density. For
        // example, 1080 px at density 2.75 gives 392.7, which is truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        // These are RelativeLayout params, so the container's parent must be a RelativeLayout. The
        // container takes the banner's exact pixel size and sits at the parent's bottom.
        RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewContainer.setLayoutParams(params);

        // The size is set here, before any loadAd call, which only happens later in
        // networkAvailable.
        adView.setAdSize(adSize);

        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // The activity was added as the receiver's listener just above. The receiver stays
        // registered until onDestroy unregisters it.
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        //Initializing RecyclerView
        recyclerView = findViewById(R.id.recycler_view_search_online);
        results = new ArrayList<>();
        // The adapter gets the result list and the type. search and loadResults change that list
        // and then notify the adapter.
        searchAdapter = new AdapterSearch(this, results, type);
        recyclerView.setAdapter(searchAdapter);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The child count is the number of rows currently laid out; the item count is the
                // full adapter size.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                // A pending load counts as done only once the item count grows past previousTotal.
                if (loading) {
                    // For example, after a first page of 20 arrives, 20 exceeds previousTotal 0,
                    // so loading clears and previousTotal becomes 20.
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }

                // Loads when the unseen items fit within the threshold.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    loadResults();

                    // If loadResults returned early because pagesOver is set, the count never
                    // grows again. loading then stays true and the listener stops calling it.
                    loading = true;
                }
            }
        });

        //Initializing ProgressDialog
        progressDialog = new ProgressDialog(this,R.style.MyAlertDialogStyle);
        progressDialog.setTitle(getResources().getString(R.string.Loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        handler = new Handler();

        // Code 1 comes with a query to search at once; from the drawer the user types one.
        if (code == 1) {
            // The first page is requested here, before the options menu has been created.
            search(query);
        }
    }

    /**
     * Starts a new search: clears the shown results and paging state, then loads page 1.
     */
    private void search(String newQuery) {
        // query changes before the request goes out. The posted runnable in loadResults compares
        // its captured query against this field.
        query = newQuery;
        // Clearing and notifying right away empties the list on screen while the new first page
        // loads.
        results.clear();
        searchAdapter.notifyDataSetChanged();
        presentPage = 1;
        // These resets make the scroll listener wait for the first page of the new query before
        // paging again. Clearing pagesOver lets loadResults run again after a search that ran out
        // of pages.
        previousTotal = 0;
        loading = true;
        pagesOver = false;
        message.setVisibility(View.GONE);

        // The dialog stays up until the posted runnable for this query dismisses it.
        progressDialog.setMessage(getResources().getString(R.string.Searching) + " \"" + newQuery + "\"");
        progressDialog.show();

        loadResults();
    }

    /**
     * Fetches presentPage of the present query on a new thread, then appends the results and
     * updates paging state on the main thread.
     */
    private void loadResults() {

        if (pagesOver){
            return;
        }

        // The query and page are copied before the thread starts. The worker and the later stale
        // check then use this request's values even if search changes the fields meanwhile.
        final String requestQuery = query;
        final int requestPage = presentPage;

        Thread thread = new Thread() {

            @Override
            public void run() {

                // The blocking network call runs on this worker thread; only its result crosses to
                // the main thread.
                final List<SearchResult> pageResults = loadInBackground(requestQuery, requestPage);
                // Posting to the handler moves the list and view updates onto the main thread.
                handler.post(new Runnable() {
                    public void run() {

                        // A newer search has started meanwhile.
                        if (!requestQuery.equals(query)) {
                            return;
                        }

                        if ((progressDialog != null) && (progressDialog.isShowing())) {
                            progressDialog.dismiss();
                        }

                        // Null means a non-200 reply or any exception while fetching or parsing.
                        // The next scroll then asks for the same page again.
                        if (pageResults == null){
                            message.setText(getResources().getString(R.string.error_occured));
                            message.setVisibility(View.VISIBLE);
                            // Clearing loading is what lets the scroll listener fire again.
                            loading = false;
                        }else if (pageResults.isEmpty() && results.isEmpty()){
                            message.setText(getResources().getString(R.string.No_results_found_for) + " \"" + requestQuery + "\"");
                            message.setVisibility(View.VISIBLE);
                            // Paging stops, so scrolling does not ask for more pages of a query
                            // with no hits.
                            pagesOver = true;
                        }else {
                            results.addAll(pageResults);
                            searchAdapter.notifyDataSetChanged();
                            message.setVisibility(View.GONE);

                            // totalPages comes from loadInBackground's parse of the reply. For
                            // example, with total_pages 3, pages 1 and 2 advance presentPage and
                            // page 3 sets pagesOver.
                            if (requestPage >= totalPages){
                                pagesOver = true;
                            }else {
                                presentPage++;
                            }
                        }
                    }
                });
            }
        };

        thread.start();
    }

    /**
     * Blocks on the network, so it is called off the main thread. Returns null on a non-200 reply
     * or any exception. Sets totalPages from the reply.
     */
    public List<SearchResult> loadInBackground(String searchQuery, int page){
        try {
            // The base address is joined directly with "search/", so the stored or default base
            // must end with a slash.
            String baseUrl = getSharedPreferences(Constants.PREF_SETTINGS, Context.MODE_PRIVATE).getString(Constants.SETTINGS_TMDB_BASE_URL, Constants.TMDB_BASE_URL);
            // Any type other than "tv" queries the movie search endpoint.
            String searchType = "tv".equals(type) ? "tv" : "movie";
            // The query is URL-encoded as UTF-8, so spaces and symbols in user input stay inside
            // the query parameter. For example, "star wars" becomes star+wars.
            URL url = new URL(baseUrl + "search/" + searchType + "?api_key=" + Constants.TMDB + "&query=" + URLEncoder.encode(searchQuery, "UTF-8") + "&page=" + page);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            // A non-200 status returns null before the body is read.
            if (responseCode != HttpURLConnection.HTTP_OK){
                return null;
            }

            InputStream inputStream = urlConnection.getInputStream();

            // The body is read line by line and joined without line breaks, which JSON parsing
            // does not need.
            Scanner scanner = new Scanner(inputStream);
            String response = "";
            while (scanner.hasNext()){
                response += scanner.nextLine();
            }

            JSONObject searchJSONO = new JSONObject(response);
            // This write happens on the worker thread; the posted runnable reads the field later
            // on the main thread.
            totalPages = searchJSONO.getInt("total_pages");

            JSONArray searchArray = searchJSONO.getJSONArray("results");
            List<SearchResult> searchList = new ArrayList<>();
            for (int i=0;i<searchArray.length();i++){
                JSONObject resultJSONO = searchArray.getJSONObject(i);
                SearchResult result = new SearchResult();
                // Movies carry title and release_date, TV shows name and first_air_date.
                String title = resultJSONO.optString("tv".equals(type) ? "name" : "title");
                // Entries without a title are left out.
                if (!title.trim().isEmpty()){
                    // optInt falls back to -1 when id is missing or not numeric.
                    result.setId(resultJSONO.optInt("id", -1));
                    result.setTitle(title);
                    result.setPosterPath(resultJSONO.optString("poster_path"));
                    result.setReleaseDate(resultJSONO.optString("tv".equals(type) ? "first_air_date" : "release_date"));
                    // A missing or non-numeric vote_average becomes 0.
                    result.setRating(resultJSONO.optDouble("vote_average", 0));
                    result.setOverview(resultJSONO.optString("overview"));
                    searchList.add(result);
                }
            }
            return searchList;

        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchViewItem.getActionView();
        // The hint repeats the screen title chosen in onCreate.
        searchView.setQueryHint(getTitle());
        if (code == 1) {
            // The field is prefilled without submitting, since onCreate already started this
            // search.
            searchView.setQuery(query, false);
        }
        // The search field opens at once: empty for typing from the drawer, or holding the query
        // searched.
        searchView.setIconified(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newQuery) {
                // Connectivity is checked before each submitted search. Without it, only the error
                // dialog appears and the results already shown stay.
                if (NetworkConnection.isNetworkConnected(SearchActivity.this)) {
                    search(newQuery);
                } else {
                    networkError();
                }
                // Focus leaves the field after each submit, whether or not a search started.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each search is a web request, so only a submitted query is searched.
                return false;
            }
        });
        return true;
    }

    private void networkError(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.Network_Error));
        builder.setMessage(getResources().getString(R.string.check_internet_connection));
        builder.setIcon(R.drawable.baseline_error_24);
        // A null listener makes OK just close the dialog.
        builder.setPositiveButton(R.string.alert_dialog_ok,null);
        builder.show();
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
            // The up button and back both return result code 1115 with an empty intent.
            setResult(1115,new Intent());
            finish();
        }
        // Other items, and the home item after finish, still go through the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setResult(1115,new Intent());
        finish();
    }
}
