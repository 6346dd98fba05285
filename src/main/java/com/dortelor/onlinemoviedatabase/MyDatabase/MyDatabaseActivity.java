/*
 * Shows the titles stored in the app's local database as a list, ordered by one of four sort
 * orders picked from a bottom navigation bar, and adds a banner ad and two toolbar menu actions.
 * The chosen order is kept as an int from 1 to 4 under "sorting_navigation" in the "SORTING"
 * preferences. The item-selected listener writes that value and loads the list; onResume reads it
 * back, selects the matching item and loads the list again. Each load goes through a new
 * MyDatabaseOperations built with the RecyclerView and the message TextView. A
 * NetworkStateReceiver registered in onCreate and unregistered in onDestroy calls
 * networkAvailable, which requests an ad unless a purchase flag in "PRODUCTS" is set. The menu
 * shows the total record count or a dialog comparing each category's list counts with their
 * limits, and both Up and Back finish with result code 1111.
 */
package com.dortelor.onlinemoviedatabase.MyDatabase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import com.dortelor.onlinemoviedatabase.NetworkStateReceiver;
import com.dortelor.onlinemoviedatabase.R;

/**
 * Implements the receiver's listener interface so the NetworkStateReceiver created in onCreate can
 * call networkAvailable and networkUnavailable on this activity.
 */
public class MyDatabaseActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView message;
    /**
     * Held as a field, but it is only used in onCreate to give the RecyclerView a
     * LinearLayoutManager, which lays items out vertically by default.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * The same instance must be kept from onCreate to onDestroy, because onDestroy removes this
     * listener from it and unregisters it.
     */
    private NetworkStateReceiver networkStateReceiver;

    /**
     * Holds the banner. onCreate sizes it and anchors it above the bottom navigation bar, and
     * networkAvailable hides it when a purchase flag is set.
     */
    private FrameLayout adViewContainer;

    /**
     * Built in code in onCreate rather than taken from the layout. onResume, onPause and onDestroy
     * pass the activity lifecycle on to it.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_database);

        // ==========================================================================================================  Set up the Toolbar
        toolbar = findViewById(R.id.toolbar_my_database);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set just above, and the Up arrow enabled here
        // reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.setTitle(R.string.My_Database);

        // ==========================================================================================================  Set up Recycler Views
        message = findViewById(R.id.message_my_database);
        // The message view is never changed in this class; it is only handed to each
        // MyDatabaseOperations together with the RecyclerView.
        recyclerView = findViewById(R.id.recycler_my_database);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        //************************************************************************************************************************************* ADMOB
        // ADD AdView
        adViewContainer = findViewById(R.id.adViewMyDatabase);
        // Create a new ad view.
        adView = new AdView(this);
        // The ad unit id comes from a string resource and has to be on the AdView before the
        // loadAd call made later in networkAvailable.
        adView.setAdUnitId(getResources().getString(R.string.BANNER_7_MY_DATABASE));
        // Clearing the container first means it holds only this one AdView, whatever the layout
        // put inside it.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        // Get the ad size with screen orientation
        AdSize adSize = getAdSize();
        // ... then set the adSize, previous width, on the AdView.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adSize.getWidthInPixels(this), adSize.getHeightInPixels(this));
        // The ABOVE rule only takes effect when the container's parent is a RelativeLayout. The
        // width and height are the adaptive size converted back to pixels for this screen.
        params.addRule(RelativeLayout.ABOVE, R.id.bottom_navigation);
        adViewContainer.setLayoutParams(params);

        // The size is set before the network receiver is registered below, so it is already in
        // place when networkAvailable asks for an ad.
        adView.setAdSize(adSize);

        //========================================================================================================= Set up The Bottom Navigation View
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // the listener receives a callback when an item is selected.
        bottomNavigationView.setOnItemSelectedListener(onItemSelectedListener);
        // This call runs after the listener is attached, so any selection it makes goes through
        // the listener. It runs only when no sort is stored yet, so it does not overwrite the
        // stored one; onResume follows and selects the item for the stored sort again.
        if (getSharedPreferences("SORTING", MODE_PRIVATE).getInt("sorting_navigation", -1) == -1) {
            bottomNavigationView.setSelectedItemId(R.id.title_asc);
        }

        // =================================================== Start listening for changes to the network state
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Registered only after adView and adViewContainer exist, since networkAvailable uses
        // both. A receiver registered on the context stays active through pauses until onDestroy
        // unregisters it.
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

    }

    /**
     * Besides resuming the ad, restores the saved sort. Values 1 to 4 choose both the bar item and
     * the getAllLists argument, with the mapping the listener writes: 1 title_asc, 2 title_desc, 3
     * year_asc, 4 year_desc. Any other value, including the -1 default, leaves the list as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // Get the bottom navigation view
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);

        //********************************************************************************************* Restore the saved sorting
        MyDatabaseOperations myDatabaseOperations = new MyDatabaseOperations(this, recyclerView, message);
        SharedPreferences sharedPreferences = getSharedPreferences("SORTING", MODE_PRIVATE);
        // -1 means nothing has been stored yet. onCreate has already made a first selection in
        // that case, and that selection stores 1 through the listener.
        int sorting = sharedPreferences.getInt("sorting_navigation", -1);
        if (sorting == 1) {
            // setSelectedItemId also runs the item-selected listener attached in onCreate. That
            // listener commits the same number again and calls getAllLists itself, and then the
            // explicit call below runs too.
            bottomNavigationView.setSelectedItemId(R.id.title_asc);
            myDatabaseOperations.getAllLists(1);
        } else if (sorting == 2) {
            bottomNavigationView.setSelectedItemId(R.id.title_desc);
            myDatabaseOperations.getAllLists(2);
        } else if (sorting == 3) {
            bottomNavigationView.setSelectedItemId(R.id.year_asc);
            myDatabaseOperations.getAllLists(3);
        } else if (sorting == 4) {
            bottomNavigationView.setSelectedItemId(R.id.year_desc);
            myDatabaseOperations.getAllLists(4);
        }

    }

    /**
     * The ad is paused before the superclass call, which is the reverse of onResume, where the
     * superclass runs first.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Releases the ad and stops network callbacks before the superclass tears the activity down.
     * The unregister call pairs with the registerReceiver call in onCreate.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // =================================================== Stop listening for changes to the network state
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    /**
     * Finds the banner width in density-independent pixels. It reads the container width in
     * pixels, falls back to the screen width, divides by density and truncates. For example, a
     * 1080 px screen at density 2.625 gives 1080 / 2.625 = 411.4, so 411 dp, and the anchored
     * adaptive size for the current orientation is computed from that.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // This is called from onCreate, before layout has run, so the width read here is normally
        // still 0.
        float adWidthPixels = adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            // widthPixels is the full display width, so the banner spans the screen when no
            // narrower width is known.
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // The size returned here also fixes the height that onCreate gives the container's layout
        // params.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // ================================================================================== Method -> public void networkAvailable()
    @Override
    public void networkAvailable() {
        // Each call requests a fresh ad while no purchase is recorded. If "product_full" or
        // "product_remove_ads" is true, the container is hidden and no request is made. Both flags
        // default to false when absent, so with no stored purchase an ad is requested.
        SharedPreferences sharedPreferences = getSharedPreferences("PRODUCTS", MODE_PRIVATE);
        Boolean product_full = sharedPreferences.getBoolean("product_full", false);
        Boolean product_remove_ads = sharedPreferences.getBoolean("product_remove_ads", false);
        if (!product_full && !product_remove_ads) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // loadAd relies on the unit id and size that onCreate already set on this AdView.
            adView.loadAd(adRequest);
        } else {
            // GONE also takes the container out of layout, so the space it had above the bottom
            // bar is freed.
            adViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Losing the network triggers nothing, so a banner that is already showing stays as it is.
     */
    @Override
    public void networkUnavailable() {
    }

    /**
     * Initialized when the activity object is constructed, so it already exists when onCreate
     * attaches it to the bottom bar. Each of the four known items stores its sort number and then
     * reloads the list through a new MyDatabaseOperations.
     */
    private NavigationBarView.OnItemSelectedListener onItemSelectedListener = new NavigationBarView.OnItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // The code in this method will be executed when navigation items are selected.
            SharedPreferences sharedPreferences = getSharedPreferences("SORTING", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // These ids and numbers must match the branches in onResume. Any other item returns
            // false, so nothing is stored and the bar does not mark it as selected.
            switch (item.getItemId()) {

                case R.id.title_asc:
                    editor.putInt("sorting_navigation", 1);
                    // commit writes synchronously, unlike apply, so the number is saved before
                    // getAllLists runs and before the next onResume reads it.
                    editor.commit();
                    new MyDatabaseOperations(MyDatabaseActivity.this, recyclerView, message).getAllLists(1);
                    break;
                case R.id.title_desc:
                    editor.putInt("sorting_navigation", 2);
                    editor.commit();
                    new MyDatabaseOperations(MyDatabaseActivity.this, recyclerView, message).getAllLists(2);
                    break;
                case R.id.year_asc:
                    editor.putInt("sorting_navigation", 3);
                    editor.commit();
                    new MyDatabaseOperations(MyDatabaseActivity.this, recyclerView, message).getAllLists(3);
                    break;
                case R.id.year_desc:
                    editor.putInt("sorting_navigation", 4);
                    editor.commit();
                    new MyDatabaseOperations(MyDatabaseActivity.this, recyclerView, message).getAllLists(4);
                    break;
                default:
                    return false;
            }
            // Return true to display the item as the selected item
            return true;
        }
    };

    // ============================================================================ For ActionBar (Toolbar) settings
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the count and limits actions that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.options_my_database, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (item.getItemId() == android.R.id.home) {
            // Up gives the caller result code 1111 with an empty Intent and then finishes.
            // onBackPressed does the same.
            Intent intent = new Intent();
            setResult(1111, intent);
            finish();
        } else if (id == R.id.count) {
            PerformActions performActions = new PerformActions(this);
            // Chooses one of three messages: 0 and 1 each have their own string, and larger counts
            // put the number first, so 7 shows "7 " followed by the records_in_database text. A
            // negative count shows no message.
            int countTitlesInDatabase = performActions.countAllTitlesInDatabase();
            if (countTitlesInDatabase == 0) {
                Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.No_records_in_database), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            if (countTitlesInDatabase == 1) {
                Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.One_record_in_database), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            if (countTitlesInDatabase > 1) {
                Snackbar.make(findViewById(android.R.id.content), countTitlesInDatabase + " " + getResources().getString(R.string.records_in_database), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        } else if (id == R.id.limits_of_tv) {
            // Create an object to read PRODUCTS from SharedPreferences
            SharedPreferences sharedPreferences = getSharedPreferences("PRODUCTS", MODE_PRIVATE);
            // Create an object to read LIMITS from SharedPreferences
            SharedPreferences limitsPreferences = getSharedPreferences("LIMITS", MODE_PRIVATE);
            // Each of the five categories counts as unlimited when "product_full" or its own flag
            // is true. Every flag defaults to false.
            boolean product_full = sharedPreferences.getBoolean("product_full", false);
            boolean product_hollywood = sharedPreferences.getBoolean("product_hollywood", false);
            boolean product_indian = sharedPreferences.getBoolean("product_indian", false);
            boolean product_others = sharedPreferences.getBoolean("product_others", false);
            boolean product_tv = sharedPreferences.getBoolean("product_tv", false);
            boolean product_documentaries = sharedPreferences.getBoolean("product_documentaries", false);
            PerformActions performActions = new PerformActions(this);
            // The first argument is a category index from 0 to 4, paired in this method with
            // hollywood, indian, others, tv and documentaries. The second is a list index from 0
            // to 2, paired with the watched, watch and ignore limit keys.
            Long hollywoodStartCount = performActions.getTitleCount(0, 0);
            Long hollywoodStandByCount = performActions.getTitleCount(0, 1);
            Long hollywoodIgnoreCount = performActions.getTitleCount(0, 2);
            Long indianStartCount = performActions.getTitleCount(1, 0);
            Long indianStandByCount = performActions.getTitleCount(1, 1);
            Long indianIgnoreCount = performActions.getTitleCount(1, 2);
            Long othersStartCount = performActions.getTitleCount(2, 0);
            Long othersStandByCount = performActions.getTitleCount(2, 1);
            Long othersIgnoreCount = performActions.getTitleCount(2, 2);
            Long tvStartCount = performActions.getTitleCount(3, 0);
            Long tvStandByCount = performActions.getTitleCount(3, 1);
            Long tvIgnoreCount = performActions.getTitleCount(3, 2);
            Long documentariesStartCount = performActions.getTitleCount(4, 0);
            Long documentariesStandByCount = performActions.getTitleCount(4, 1);
            Long documentariesIgnoreCount = performActions.getTitleCount(4, 2);

            // Each limit is 25 when its key has never been stored in "LIMITS".
            int hollywoodStartList = limitsPreferences.getInt("limit_hollywood_watched_list", 25);
            int hollywoodStandByList = limitsPreferences.getInt("limit_hollywood_watch_list", 25);
            int hollywoodIgnoreList = limitsPreferences.getInt("limit_hollywood_ignore_list", 25);
            int indianStartList = limitsPreferences.getInt("limit_indian_watched_list", 25);
            int indianStandByList = limitsPreferences.getInt("limit_indian_watch_list", 25);
            int indianIgnoreList = limitsPreferences.getInt("limit_indian_ignore_list", 25);
            int othersStartList = limitsPreferences.getInt("limit_others_watched_list", 25);
            int othersStandByList = limitsPreferences.getInt("limit_others_watch_list", 25);
            int othersIgnoreList = limitsPreferences.getInt("limit_others_ignore_list", 25);
            int tvStartList = limitsPreferences.getInt("limit_tv_watched_list", 25);
            int tvStandByList = limitsPreferences.getInt("limit_tv_watch_list", 25);
            int tvIgnoreList = limitsPreferences.getInt("limit_tv_ignore_list", 25);
            int documentariesStartList = limitsPreferences.getInt("limit_documentaries_watched_list", 25);
            int documentariesStandByList = limitsPreferences.getInt("limit_documentaries_watch_list", 25);
            int documentariesIgnoreList = limitsPreferences.getInt("limit_documentaries_ignore_list", 25);

            // Each builder is assigned in exactly one branch of its category's if/else, so all
            // fifteen are set before the dialog uses them.
            SpannableStringBuilder hollywoodStartListText, hollywoodStandByListText, hollywoodIgnoreListText;
            SpannableStringBuilder indianStartListText, indianStandByListText, indianIgnoreListText;
            SpannableStringBuilder othersStartListText, othersStandByListText, othersIgnoreListText;
            SpannableStringBuilder tvStartListText, tvStandByListText, tvIgnoreListText;
            SpannableStringBuilder documentariesStartListText, documentariesStandByListText, documentariesIgnoreListText;

            // Compose text for ListTextViews
            if (product_full || product_hollywood) {
                // For an unlimited category the text is " = (count/" plus the Unlimited string and
                // ")", with no highlighting.
                hollywoodStartListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(0, 0) + "/" + getResources().getString(R.string.Unlimited) + ")");
                hollywoodStandByListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(0, 1) + "/" + getResources().getString(R.string.Unlimited) + ")");
                hollywoodIgnoreListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(0, 2) + "/" + getResources().getString(R.string.Unlimited) + ")");
            } else {
                // The limited form is " = (count/limit)". For example, 30 titles against the
                // default limit of 25 give " = (30/25)".
                String hollywoodStartListStr = " = (" + performActions.getTitleCount(0, 0) + "/" + limitsPreferences.getInt("limit_hollywood_watched_list", 25) + ")";
                String hollywoodStandByListStr = " = (" + performActions.getTitleCount(0, 1) + "/" + limitsPreferences.getInt("limit_hollywood_watch_list", 25) + ")";
                String hollywoodIgnoreListStr = " = (" + performActions.getTitleCount(0, 2) + "/" + limitsPreferences.getInt("limit_hollywood_ignore_list", 25) + ")";
                hollywoodStartListText = new SpannableStringBuilder(hollywoodStartListStr);
                hollywoodStandByListText = new SpannableStringBuilder(hollywoodStandByListStr);
                hollywoodIgnoreListText = new SpannableStringBuilder(hollywoodIgnoreListStr);
                // Only a count strictly above its limit is highlighted, so a count equal to the
                // limit stays plain. The Long count is unboxed and compared with the int limit.
                if (hollywoodStartCount > hollywoodStartList) {
                    String temp = String.valueOf(hollywoodStartCount);
                    // The count is the first number in the string and comes right after " = (",
                    // which has no digits. With " = (30/25)" start is 4 and end is 6, which covers
                    // "30".
                    int start = hollywoodStartListStr.indexOf(temp);
                    int end = start + temp.length();
                    // The colour and bold spans use the same start and end, so only the count is
                    // red and bold while the slash and the limit stay plain.
                    hollywoodStartListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    hollywoodStartListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (hollywoodStandByCount > hollywoodStandByList) {
                    String temp = String.valueOf(hollywoodStandByCount);
                    int start = hollywoodStandByListStr.indexOf(temp);
                    int end = start + temp.length();
                    hollywoodStandByListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    hollywoodStandByListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (hollywoodIgnoreCount > hollywoodIgnoreList) {
                    String temp = String.valueOf(hollywoodIgnoreCount);
                    int start = hollywoodIgnoreListStr.indexOf(temp);
                    int end = start + temp.length();
                    hollywoodIgnoreListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    hollywoodIgnoreListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Same layout and highlighting as the hollywood block, for category index 1 and the
            // indian limit keys.
            if (product_full || product_indian) {
                indianStartListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(1, 0) + "/" + getResources().getString(R.string.Unlimited) + ")");
                indianStandByListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(1, 1) + "/" + getResources().getString(R.string.Unlimited) + ")");
                indianIgnoreListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(1, 2) + "/" + getResources().getString(R.string.Unlimited) + ")");
            } else {
                String indianStartListStr = " = (" + performActions.getTitleCount(1, 0) + "/" + limitsPreferences.getInt("limit_indian_watched_list", 25) + ")";
                String indianStandByListStr = " = (" + performActions.getTitleCount(1, 1) + "/" + limitsPreferences.getInt("limit_indian_watch_list", 25) + ")";
                String indianIgnoreListStr = " = (" + performActions.getTitleCount(1, 2) + "/" + limitsPreferences.getInt("limit_indian_ignore_list", 25) + ")";
                indianStartListText = new SpannableStringBuilder(indianStartListStr);
                indianStandByListText = new SpannableStringBuilder(indianStandByListStr);
                indianIgnoreListText = new SpannableStringBuilder(indianIgnoreListStr);
                if (indianStartCount > indianStartList) {
                    String temp = String.valueOf(indianStartCount);
                    int start = indianStartListStr.indexOf(temp);
                    int end = start + temp.length();
                    indianStartListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    indianStartListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (indianStandByCount > indianStandByList) {
                    String temp = String.valueOf(indianStandByCount);
                    int start = indianStandByListStr.indexOf(temp);
                    int end = start + temp.length();
                    indianStandByListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    indianStandByListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (indianIgnoreCount > indianIgnoreList) {
                    String temp = String.valueOf(indianIgnoreCount);
                    int start = indianIgnoreListStr.indexOf(temp);
                    int end = start + temp.length();
                    indianIgnoreListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    indianIgnoreListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Same pattern for category index 2 and the others limit keys.
            if (product_full || product_others) {
                othersStartListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(2, 0) + "/" + getResources().getString(R.string.Unlimited) + ")");
                othersStandByListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(2, 1) + "/" + getResources().getString(R.string.Unlimited) + ")");
                othersIgnoreListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(2, 2) + "/" + getResources().getString(R.string.Unlimited) + ")");
            } else {
                String othersStartListStr = " = (" + performActions.getTitleCount(2, 0) + "/" + limitsPreferences.getInt("limit_others_watched_list", 25) + ")";
                String othersStandByListStr = " = (" + performActions.getTitleCount(2, 1) + "/" + limitsPreferences.getInt("limit_others_watch_list", 25) + ")";
                String othersIgnoreListStr = " = (" + performActions.getTitleCount(2, 2) + "/" + limitsPreferences.getInt("limit_others_ignore_list", 25) + ")";
                othersStartListText = new SpannableStringBuilder(othersStartListStr);
                othersStandByListText = new SpannableStringBuilder(othersStandByListStr);
                othersIgnoreListText = new SpannableStringBuilder(othersIgnoreListStr);
                if (othersStartCount > othersStartList) {
                    String temp = String.valueOf(othersStartCount);
                    int start = othersStartListStr.indexOf(temp);
                    int end = start + temp.length();
                    othersStartListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    othersStartListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (othersStandByCount > othersStandByList) {
                    String temp = String.valueOf(othersStandByCount);
                    int start = othersStandByListStr.indexOf(temp);
                    int end = start + temp.length();
                    othersStandByListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    othersStandByListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (othersIgnoreCount > othersIgnoreList) {
                    String temp = String.valueOf(othersIgnoreCount);
                    int start = othersIgnoreListStr.indexOf(temp);
                    int end = start + temp.length();
                    othersIgnoreListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    othersIgnoreListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Same pattern for category index 3 and the tv limit keys.
            if (product_full || product_tv) {
                tvStartListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(3, 0) + "/" + getResources().getString(R.string.Unlimited) + ")");
                tvStandByListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(3, 1) + "/" + getResources().getString(R.string.Unlimited) + ")");
                tvIgnoreListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(3, 2) + "/" + getResources().getString(R.string.Unlimited) + ")");
            } else {
                String tvStartListStr = " = (" + performActions.getTitleCount(3, 0) + "/" + limitsPreferences.getInt("limit_tv_watched_list", 25) + ")";
                String tvStandByListStr = " = (" + performActions.getTitleCount(3, 1) + "/" + limitsPreferences.getInt("limit_tv_watch_list", 25) + ")";
                String tvIgnoreListStr = " = (" + performActions.getTitleCount(3, 2) + "/" + limitsPreferences.getInt("limit_tv_ignore_list", 25) + ")";
                tvStartListText = new SpannableStringBuilder(tvStartListStr);
                tvStandByListText = new SpannableStringBuilder(tvStandByListStr);
                tvIgnoreListText = new SpannableStringBuilder(tvIgnoreListStr);
                if (tvStartCount > tvStartList) {
                    String temp = String.valueOf(tvStartCount);
                    int start = tvStartListStr.indexOf(temp);
                    int end = start + temp.length();
                    tvStartListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    tvStartListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (tvStandByCount > tvStandByList) {
                    String temp = String.valueOf(tvStandByCount);
                    int start = tvStandByListStr.indexOf(temp);
                    int end = start + temp.length();
                    tvStandByListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    tvStandByListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (tvIgnoreCount > tvIgnoreList) {
                    String temp = String.valueOf(tvIgnoreCount);
                    int start = tvIgnoreListStr.indexOf(temp);
                    int end = start + temp.length();
                    tvIgnoreListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    tvIgnoreListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Same pattern for category index 4 and the documentaries limit keys. This is the last
            // category shown in the dialog.
            if (product_full || product_documentaries) {
                documentariesStartListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(4, 0) + "/" + getResources().getString(R.string.Unlimited) + ")");
                documentariesStandByListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(4, 1) + "/" + getResources().getString(R.string.Unlimited) + ")");
                documentariesIgnoreListText = new SpannableStringBuilder(" = (" + performActions.getTitleCount(4, 2) + "/" + getResources().getString(R.string.Unlimited) + ")");
            } else {
                String documentariesStartListStr = " = (" + performActions.getTitleCount(4, 0) + "/" + limitsPreferences.getInt("limit_documentaries_watched_list", 25) + ")";
                String documentariesStandByListStr = " = (" + performActions.getTitleCount(4, 1) + "/" + limitsPreferences.getInt("limit_documentaries_watch_list", 25) + ")";
                String documentariesIgnoreListStr = " = (" + performActions.getTitleCount(4, 2) + "/" + limitsPreferences.getInt("limit_documentaries_ignore_list", 25) + ")";
                documentariesStartListText = new SpannableStringBuilder(documentariesStartListStr);
                documentariesStandByListText = new SpannableStringBuilder(documentariesStandByListStr);
                documentariesIgnoreListText = new SpannableStringBuilder(documentariesIgnoreListStr);
                if (documentariesStartCount > documentariesStartList) {
                    String temp = String.valueOf(documentariesStartCount);
                    int start = documentariesStartListStr.indexOf(temp);
                    int end = start + temp.length();
                    documentariesStartListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    documentariesStartListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (documentariesStandByCount > documentariesStandByList) {
                    String temp = String.valueOf(documentariesStandByCount);
                    int start = documentariesStandByListStr.indexOf(temp);
                    int end = start + temp.length();
                    documentariesStandByListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    documentariesStandByListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (documentariesIgnoreCount > documentariesIgnoreList) {
                    String temp = String.valueOf(documentariesIgnoreCount);
                    int start = documentariesIgnoreListStr.indexOf(temp);
                    int end = start + temp.length();
                    documentariesIgnoreListText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorRed)), start, end, 0);
                    documentariesIgnoreListText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated without a parent because the AlertDialog provides the container once the
            // view is set on the builder.
            View myCustomView = inflater.inflate(R.layout.alert_dialog_my_limits, null);

            // Set controls
            TextView hollywood_watched_list = myCustomView.findViewById(R.id.hollywood_watched_list1);
            TextView hollywood_watch_list = myCustomView.findViewById(R.id.hollywood_watch_list1);
            TextView hollywood_ignore_list = myCustomView.findViewById(R.id.hollywood_ignore_list1);
            TextView indian_watched_list = myCustomView.findViewById(R.id.indian_watched_list1);
            TextView indian_watch_list = myCustomView.findViewById(R.id.indian_watch_list1);
            TextView indian_ignore_list = myCustomView.findViewById(R.id.indian_ignore_list1);
            TextView others_watched_list = myCustomView.findViewById(R.id.others_watched_list1);
            TextView others_watch_list = myCustomView.findViewById(R.id.others_watch_list1);
            TextView others_ignore_list = myCustomView.findViewById(R.id.others_ignore_list1);
            TextView tv_watched_list = myCustomView.findViewById(R.id.tv_watched_list1);
            TextView tv_watch_list = myCustomView.findViewById(R.id.tv_watch_list1);
            TextView tv_ignore_list = myCustomView.findViewById(R.id.tv_ignore_list1);
            TextView documentaries_watched_list = myCustomView.findViewById(R.id.documentaries_watched_list1);
            TextView documentaries_watch_list = myCustomView.findViewById(R.id.documentaries_watch_list1);
            TextView documentaries_ignore_list = myCustomView.findViewById(R.id.documentaries_ignore_list1);

            // Each TextView gets the text for its category and list, spans included, so the red
            // and bold counts show in the dialog.
            hollywood_watched_list.setText(hollywoodStartListText);
            hollywood_watch_list.setText(hollywoodStandByListText);
            hollywood_ignore_list.setText(hollywoodIgnoreListText);
            indian_watched_list.setText(indianStartListText);
            indian_watch_list.setText(indianStandByListText);
            indian_ignore_list.setText(indianIgnoreListText);
            others_watched_list.setText(othersStartListText);
            others_watch_list.setText(othersStandByListText);
            others_ignore_list.setText(othersIgnoreListText);
            tv_watched_list.setText(tvStartListText);
            tv_watch_list.setText(tvStandByListText);
            tv_ignore_list.setText(tvIgnoreListText);
            documentaries_watched_list.setText(documentariesStartListText);
            documentaries_watch_list.setText(documentariesStandByListText);
            documentaries_ignore_list.setText(documentariesIgnoreListText);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(myCustomView);

            // The empty listener leaves the button with only its default action of dismissing the
            // dialog.
            builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            // Create the AlertDialog
            AlertDialog alertDialog = builder.create();

            // Show the AlertDialog
            alertDialog.show();
        }

        // For every item, handled above or not, the superclass result is what gets returned to the
        // menu system.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the default back handling so Back gives the caller the same result code 1111 and
     * empty Intent as the Up button, then finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(1111, intent);
        finish();
    }
}
