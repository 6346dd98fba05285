/*
 * Runs the app's main screen: a tabbed pager of five catalogue sections, a navigation drawer, ad
 * loading and display, and the bookkeeping for purchases and list limits. That bookkeeping lives
 * in the PRODUCTS, LIMITS, PRICES, BACK_UP, REWARD and FRAGMENT SharedPreferences files. onCreate
 * builds the views, starts the consent flow that gates the Mobile Ads SDK, listens for
 * connectivity changes, creates the billing helper, and then seeds default preferences on a
 * background thread. Ads are skipped when the full or remove-ads product is recorded as bought,
 * and an earned rewarded ad either raises one list limit by one or unlocks a backup slot, as
 * chosen by the REWARD preferences. Results from launched screens advance a shared counter that
 * shows an interstitial on every third qualifying return, and two further launchers pass a chosen
 * folder to DatabaseImportExport.
 */
package com.dortelor.onlinemoviedatabase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dortelor.onlinemoviedatabase.Database.DatabaseImportExport;

/**
 * Serves as its own drawer item listener and as the connectivity listener, so both menu taps and
 * network changes arrive as calls on this activity.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, NetworkStateReceiver.NetworkStateReceiverListener{

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private DrawerLayout drawer;
    private NavigationView navigationView;

    /**
     * Created once per activity in onCreate and passed to MainNavigation on each drawer selection;
     * onResume asks it to set up its client while the static ready flag is false, and
     * onBackPressed ends its connection.
     */
    private Billing billing;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Singleton taken from the application context; its canRequestAds answer decides whether the
     * ads SDK is initialized, and its privacy flag shows or hides the adchoices drawer item.
     */
    private GMAConsentManager gmaConsentManager;

    /**
     * Static, so the value outlives one activity instance and can be read through getBilling; it
     * is cleared in onDestroy and onBackPressed, which makes the next onResume call
     * setBillingClient again.
     */
    public static boolean isBillingClientReady = false;
    /**
     * Static mirror of whether rewardedAd holds a loaded ad: set by the load callback, cleared on
     * load failure, failed show, dismissal and onDestroy, and read by onResume to decide whether
     * to request one.
     */
    public static boolean isRewardedVideoAdLoaded = false;

    private RewardedAd rewardedAd;
    /**
     * Set from the load callback and nulled as soon as the ad is shown or fails to load, so
     * showInterstitialMid never shows the same ad object twice.
     */
    public InterstitialAd interstitialMid;
    /**
     * Shared by both interstitial result launchers; it cycles through 1, 2 and 3 so that every
     * third qualifying result shows an ad.
     */
    private int midCounter = 1;

    /**
     * Created on the main thread in onCreate, so runnables posted to it from load's worker thread
     * run on the main thread.
     */
    private Handler handlerIntent;

    private ViewPager2 viewPager2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_title);

        tabLayout = findViewById(R.id.main_tab_layout);

        viewPager2 = findViewById(R.id.view_pager2);

        // The tab labels below cover positions 0 through 4; a tab at any other position gets no
        // text.
        FragmentStateAdapter fragmentStateAdapter = new ViewPagerAdapter(MainActivity.this);
        viewPager2.setAdapter(fragmentStateAdapter);

        // Restores the last tab the user selected, which the selection listener stores under
        // fragment_selected; the default 0, the first tab, applies on first launch.
        SharedPreferences fragmentPrefs = getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE);
        int fragment_selected = fragmentPrefs.getInt("fragment_selected", 0);
        viewPager2.setCurrentItem(fragment_selected);

        // attach() creates one tab per adapter page and keeps tab and page selection in step, with
        // labels chosen by position.
        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                if (position == 0) {
                    tab.setText(R.string.Hollywood);
                } else if(position == 1) {
                    tab.setText(R.string.Indian);
                } else if(position == 2) {
                    tab.setText(R.string.Others);
                } else if(position == 3) {
                    tab.setText(R.string.TV_Dramas);
                } else if(position == 4) {
                    tab.setText(R.string.Documentary);
                }
            }
        }).attach();

        // Persists each selected position so the next onCreate reopens that tab; apply() writes in
        // the background, so a tap is not held up by disk I/O.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager2.setCurrentItem(tab.getPosition());

                SharedPreferences fragmentPrefs = getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = fragmentPrefs.edit();
                editor.putInt("fragment_selected", tab.getPosition());
                editor.apply();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        drawer = findViewById(R.id.main_drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState draws the icon
        // for the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);

        // Widens the navigation drawer to the full screen width in pixels, replacing the width
        // from the layout; for example, a 1080-pixel-wide display gives a 1080-pixel drawer.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
        params.width = displayMetrics.widthPixels;
        navigationView.setLayoutParams(params);

        // A null tint list keeps the menu icons in their own colours instead of the drawer's tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        gmaConsentManager = GMAConsentManager.getInstance(getApplicationContext());
        // Consent is gathered asynchronously; when it finishes, an error is only logged and the
        // flow carries on, so ads still start if the consent state permits requests.
        gmaConsentManager.gatherConsent(this, consentError -> {
            if(consentError != null) {
                Log.i("Online Movie Database", String.format("%s: %s", consentError.getErrorCode(),
                        consentError.getMessage()));
            }
            if(gmaConsentManager.canRequestAds()) {
                initializeMobileAdsSdk();
            }
            // The adchoices item is visible only while the consent manager reports that a privacy
            // options entry point is required.
            if(gmaConsentManager.isPrivacyOptionsRequired()) {
                navigationView.getMenu().findItem(R.id.adchoices).setVisible(true);
            } else {
                navigationView.getMenu().findItem(R.id.adchoices).setVisible(false);
            }
        });

        // Checked right away as well as in the callback, so when consent from an earlier session
        // already permits ads, the SDK starts without waiting for the consent flow to finish.
        if (gmaConsentManager.canRequestAds()) {
            initializeMobileAdsSdk();
        }

        // Listening for the connectivity broadcast lets networkAvailable retry the rewarded ad
        // when the device comes back online; onDestroy removes the listener and unregisters the
        // receiver.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        billing = new Billing(this);

        handlerIntent = new Handler();

        // Called last, after handlerIntent exists, because the runnable it posts uses that
        // handler.
        load();
    }

    /**
     * The completion callback is empty; ads are requested separately by loadRewardedAd and
     * loadInterstitialMid.
     */
    private void initializeMobileAdsSdk() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {}
        });
    }

    /**
     * Seeds the product and limit defaults off the main thread, then posts the intent check back
     * to the main thread through handlerIntent.
     */
    private void load() {
        new Thread() {
            @Override
            public void run() {
                loadProducts();
                loadLimits();

                handlerIntent.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // getType() returns null for an intent without a MIME type, such as a
                            // plain launcher start, and the resulting exception is caught and
                            // printed instead of crashing the activity.
                            Intent intent = getIntent();
                            if (intent.getType().equals("text/plain")) {
                                intent.getStringExtra(Intent.EXTRA_TEXT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Writes false for each product key that is absent, so later reads find an explicit not-bought
     * entry; keys already present, including bought ones, are left unchanged.
     */
    private void loadProducts() {
        SharedPreferences products = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);

        if(!products.contains("product_full"))
            writeProduct("product_full", false);
        if(!products.contains("product_remove_ads"))
            writeProduct("product_remove_ads", false);
        if(!products.contains("product_back_up"))
            writeProduct("product_back_up", false);
        if(!products.contains("product_hollywood"))
            writeProduct("product_hollywood", false);
        if(!products.contains("product_indian"))
            writeProduct("product_indian", false);
        if(!products.contains("product_others"))
            writeProduct("product_others", false);
        if(!products.contains("product_tv"))
            writeProduct("product_tv", false);
        if(!products.contains("product_documentaries"))
            writeProduct("product_documentaries", false);
    }

    /**
     * On first run it writes 25 for each of the fifteen list limits plus limit_old and returns. On
     * later runs it treats limit_old as a base, shifts every list limit by 25 minus limit_old, and
     * resets limit_old to 25, so a second call makes no change.
     */
    private void loadLimits() {
        SharedPreferences limits = getSharedPreferences("LIMITS", Context.MODE_PRIVATE);

        if(!limits.contains("limit_hollywood_watched_list")) {
            writeLimit("limit_hollywood_watched_list", 25);
            writeLimit("limit_hollywood_watch_list", 25);
            writeLimit("limit_hollywood_ignore_list", 25);
            writeLimit("limit_indian_watched_list", 25);
            writeLimit("limit_indian_watch_list", 25);
            writeLimit("limit_indian_ignore_list", 25);
            writeLimit("limit_others_watched_list", 25);
            writeLimit("limit_others_watch_list", 25);
            writeLimit("limit_others_ignore_list", 25);
            writeLimit("limit_tv_watched_list", 25);
            writeLimit("limit_tv_watch_list", 25);
            writeLimit("limit_tv_ignore_list", 25);
            writeLimit("limit_documentaries_watched_list", 25);
            writeLimit("limit_documentaries_watch_list", 25);
            writeLimit("limit_documentaries_ignore_list", 25);
            writeLimit("limit_old", 25);

            return;
        }

        // The default 25 matters only if limit_old alone is missing, since a store without the
        // hollywood watched key took the branch above.
        int limit_old = limits.getInt("limit_old", 25);

        if(limit_old == 25) return;

        // Example: a limit_old of 30 gives value -5, and adding it lowers a stored limit of 40 to
        // 35.
        if(limit_old > 25) {
            int value = (25 - limit_old);

            // A list key missing at this point reads as -1 before the shift is added, so it is
            // written as value minus one.
            writeLimit("limit_hollywood_watched_list", limits.getInt("limit_hollywood_watched_list", -1) + value);
            writeLimit("limit_hollywood_watch_list", limits.getInt("limit_hollywood_watch_list", -1) + value);
            writeLimit("limit_hollywood_ignore_list", limits.getInt("limit_hollywood_ignore_list", -1) + value);

            writeLimit("limit_indian_watched_list", limits.getInt("limit_indian_watched_list", -1) + value);
            writeLimit("limit_indian_watch_list", limits.getInt("limit_indian_watch_list", -1) + value);
            writeLimit("limit_indian_ignore_list", limits.getInt("limit_indian_ignore_list", -1) + value);

            writeLimit("limit_others_watched_list", limits.getInt("limit_others_watched_list", -1) + value);
            writeLimit("limit_others_watch_list", limits.getInt("limit_others_watch_list", -1) + value);
            writeLimit("limit_others_ignore_list", limits.getInt("limit_others_ignore_list", -1) + value);

            writeLimit("limit_tv_watched_list", limits.getInt("limit_tv_watched_list", -1) + value);
            writeLimit("limit_tv_watch_list", limits.getInt("limit_tv_watch_list", -1) + value);
            writeLimit("limit_tv_ignore_list", limits.getInt("limit_tv_ignore_list", -1) + value);

            writeLimit("limit_documentaries_watched_list", limits.getInt("limit_documentaries_watched_list", -1) + value);
            writeLimit("limit_documentaries_watch_list", limits.getInt("limit_documentaries_watch_list", -1) + value);
            writeLimit("limit_documentaries_ignore_list", limits.getInt("limit_documentaries_ignore_list", -1) + value);

            writeLimit("limit_old", 25);
        } else if(limit_old < 25) {
            int value = limit_old - 25;

            writeLimit("limit_hollywood_watched_list", limits.getInt("limit_hollywood_watched_list", -1) - value);
            writeLimit("limit_hollywood_watch_list", limits.getInt("limit_hollywood_watch_list", -1) - value);
            writeLimit("limit_hollywood_ignore_list", limits.getInt("limit_hollywood_ignore_list", -1) - value);

            writeLimit("limit_indian_watched_list", limits.getInt("limit_indian_watched_list", -1) - value);
            writeLimit("limit_indian_watch_list", limits.getInt("limit_indian_watch_list", -1) - value);
            writeLimit("limit_indian_ignore_list", limits.getInt("limit_indian_ignore_list", -1) - value);

            writeLimit("limit_others_watched_list", limits.getInt("limit_others_watched_list", -1) - value);
            writeLimit("limit_others_watch_list", limits.getInt("limit_others_watch_list", -1) - value);
            writeLimit("limit_others_ignore_list", limits.getInt("limit_others_ignore_list", -1) - value);

            writeLimit("limit_tv_watched_list", limits.getInt("limit_tv_watched_list", -1) - value);
            writeLimit("limit_tv_watch_list", limits.getInt("limit_tv_watch_list", -1) - value);
            writeLimit("limit_tv_ignore_list", limits.getInt("limit_tv_ignore_list", -1) - value);

            writeLimit("limit_documentaries_watched_list", limits.getInt("limit_documentaries_watched_list", -1) - value);
            writeLimit("limit_documentaries_watch_list", limits.getInt("limit_documentaries_watch_list", -1) - value);
            writeLimit("limit_documentaries_ignore_list", limits.getInt("limit_documentaries_ignore_list", -1) - value);

            writeLimit("limit_old", 25);
        }
    }

    /**
     * Each call opens the PRODUCTS file and applies one key asynchronously, so callers make one
     * call per key.
     */
    private void writeProduct(String key, boolean value) {
        SharedPreferences products = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = products.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Same pattern as writeProduct, for int values in the LIMITS file.
     */
    private void writeLimit(String key, int value) {
        SharedPreferences limits = getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = limits.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Runs on every return to the foreground. It sets up the billing client unless the static flag
     * says it is ready, and requests a rewarded ad unless one is held; unlike networkAvailable,
     * this path does not check the purchase flags.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(!getBilling())
            billing.setBillingClient();

        if(!isRewardedVideoAdLoaded)
            loadRewardedAd();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both static flags describe objects owned by this instance, so they are cleared before it
        // goes, and the next instance's onResume requests a fresh rewarded ad.
        isRewardedVideoAdLoaded = false;
        // Likewise a recreated activity has a new Billing, whose client onResume must set up.
        isBillingClientReady = false;
        // Teardown runs in reverse order of the setup in onCreate: the listener is detached first,
        // then the receiver is unregistered.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    /**
     * Called by NetworkStateReceiver when connectivity returns; the reload is skipped when the
     * full product or the remove-ads product is recorded as bought.
     */
    @Override
    public void networkAvailable() {
        SharedPreferences products = getSharedPreferences("PRODUCTS",Context.MODE_PRIVATE);
        boolean product_full = products.getBoolean("product_full", false);
        boolean product_remove_ads = products.getBoolean("product_remove_ads", false);

        if(product_full || product_remove_ads)
            return;

        loadRewardedAd();
    }

    /**
     * Nothing is done on loss of connectivity, so an ad that is already loaded is kept.
     */
    @Override
    public void networkUnavailable() {}

    /**
     * Loads the interstitial only for users without the full or remove-ads purchase, using the
     * unit id from the INTERSTITIAL_16_MID string resource; the result counters call it on the two
     * returns before a show.
     */
    public void loadInterstitialMid() {
        SharedPreferences products = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean product_full = products.getBoolean("product_full", false);
        boolean product_remove_ads = products.getBoolean("product_remove_ads", false);

        if(product_full || product_remove_ads)
            return;

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(MainActivity.this, getResources().getString(R.string.INTERSTITIAL_16_MID),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        interstitialMid = interstitialAd;

                        // The callback is attached at load time, before any show, so the showed
                        // event can clear the reference.
                        interstitialMid.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {}

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing on show leaves the next load to the result counter, so
                                // each loaded ad is shown at most once.
                                interstitialMid = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {}
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves no ad, and the counter's next load call tries
                        // again.
                        interstitialMid = null;
                    }
                });
    }

    /**
     * Checks the purchase flags again at show time, since a purchase may be recorded after the ad
     * loaded; does nothing when no ad is loaded.
     */
    private void showInterstitialMid() {
        SharedPreferences products = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean product_full = products.getBoolean("product_full", false);
        boolean product_remove_ads = products.getBoolean("product_remove_ads", false);

        if(product_full || product_remove_ads)
            return;

        if (interstitialMid != null) {
            interstitialMid.show(MainActivity.this);
        }
    }

    /**
     * Requests a rewarded ad with the unit id from REWARDED_18_VIDEO_AD; both callbacks keep
     * rewardedAd and the static flag in step.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(MainActivity.this, getResources().getString(R.string.REWARDED_18_VIDEO_AD),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        isRewardedVideoAdLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        rewardedAd = null;
                        isRewardedVideoAdLoaded = false;
                    }
                });
    }

    /**
     * Does nothing when no rewarded ad is held. Otherwise it sets the lifecycle callbacks, then
     * shows the ad with a listener that reads from the REWARD preferences which list or backup
     * slot the reward is for and applies it.
     */
    public void showRewardedVideoAd() {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    rewardedAd = null;
                    isRewardedVideoAdLoaded = false;
                }

                @Override
                public void onAdShowedFullScreenContent() {}

                // Dismissal is the only point where a new rewarded ad is requested after a show. A
                // failed show drops the reference and clears the flag, so onResume loads a new one.
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedAd = null;
                    isRewardedVideoAdLoaded = false;
                    loadRewardedAd();
                }
            });

            // The reward listener runs only when the user completes the ad, so closing early
            // grants nothing while dismissal still triggers a reload.
            rewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                    SharedPreferences rewards = getSharedPreferences("REWARD", Context.MODE_PRIVATE);
                    // fragmentNumber 0 to 4 picks a tab section and selectedButton 0 to 2 picks
                    // its watched, watch or ignore list; 101 to 103 and 201 to 203 pick an import
                    // or export backup slot. The -1 defaults match no branch, so nothing is
                    // granted.
                    int rewardNumber = rewards.getInt("fragmentNumber", -1);
                    int selectedButton = rewards.getInt("selectedButton", -1);

                    String showString = null;
                    String limitString = null;

                    // Example: fragmentNumber 1 with selectedButton 2 selects
                    // limit_indian_ignore_list and the Indian ignore list title.
                    if(rewardNumber >= 0 && rewardNumber <= 4) {
                        if(rewardNumber == 0 && selectedButton == 0) {
                            showString = getResources().getString(R.string.Hollywood_Watched_List);
                            limitString = "limit_hollywood_watched_list";
                        } else if(rewardNumber == 0 && selectedButton == 1) {
                            showString = getResources().getString(R.string.Hollywood_Watch_List);
                            limitString = "limit_hollywood_watch_list";
                        } else if(rewardNumber == 0 && selectedButton == 2) {
                            showString = getResources().getString(R.string.Hollywood_Ignore_List);
                            limitString = "limit_hollywood_ignore_list";
                        } else if(rewardNumber == 1 && selectedButton == 0) {
                            showString = getResources().getString(R.string.Indian_Watched_List);
                            limitString = "limit_indian_watched_list";
                        } else if(rewardNumber == 1 && selectedButton == 1) {
                            showString = getResources().getString(R.string.Indian_Watch_List);
                            limitString = "limit_indian_watch_list";
                        } else if(rewardNumber == 1 && selectedButton == 2) {
                            showString = getResources().getString(R.string.Indian_Ignore_List);
                            limitString = "limit_indian_ignore_list";
                        } else if(rewardNumber == 2 && selectedButton == 0) {
                            showString = getResources().getString(R.string.Others_Watched_List);
                            limitString = "limit_others_watched_list";
                        } else if(rewardNumber == 2 && selectedButton == 1) {
                            showString = getResources().getString(R.string.Others_Watch_List);
                            limitString = "limit_others_watch_list";
                        } else if(rewardNumber == 2 && selectedButton == 2) {
                            showString = getResources().getString(R.string.Others_Ignore_List);
                            limitString = "limit_others_ignore_list";
                        } else if(rewardNumber == 3 && selectedButton == 0) {
                            showString = getResources().getString(R.string.TV_Watched_List);
                            limitString = "limit_tv_watched_list";
                        } else if(rewardNumber == 3 && selectedButton == 1) {
                            showString = getResources().getString(R.string.TV_Watch_List);
                            limitString = "limit_tv_watch_list";
                        } else if(rewardNumber == 3 && selectedButton == 2) {
                            showString = getResources().getString(R.string.TV_Ignore_List);
                            limitString = "limit_tv_ignore_list";
                        } else if(rewardNumber == 4 && selectedButton == 0) {
                            showString = getResources().getString(R.string.Documentaries_Watched_List);
                            limitString = "limit_documentaries_watched_list";
                        } else if(rewardNumber == 4 && selectedButton == 1) {
                            showString = getResources().getString(R.string.Documentaries_Watch_List);
                            limitString = "limit_documentaries_watch_list";
                        } else if(rewardNumber == 4 && selectedButton == 2) {
                            showString = getResources().getString(R.string.Documentaries_Ignore_List);
                            limitString = "limit_documentaries_ignore_list";
                        }

                        // The limit is read with a default of 25, raised by one and stored with
                        // commit(), which writes synchronously, so the new value is on disk before
                        // the dialog reports it; a stored 25 becomes 26 and the message shows 26.
                        SharedPreferences limits = getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
                        int limit = limits.getInt(limitString, 25);
                        SharedPreferences.Editor editor = limits.edit();
                        editor.putInt(limitString, ++limit);
                        editor.commit();

                        reward(getResources().getString(R.string.Your_Reward),
                                getResources().getString(R.string.earned_reward_1) +
                                        "\n\n" + showString + " = " + limit + ".");
                    } else if(rewardNumber == 101 || rewardNumber == 102 || rewardNumber == 103) {

                        // Grants one import slot: 101, 102 and 103 set back_up_import1,
                        // back_up_import2 and back_up_import3 to true in BACK_UP.
                        SharedPreferences back_up = getSharedPreferences("BACK_UP", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = back_up.edit();

                        if(rewardNumber == 101) {
                            editor.putBoolean("back_up_import1", true);
                        } else if(rewardNumber == 102) {
                            editor.putBoolean("back_up_import2", true);
                        } else if(rewardNumber == 103) {
                            editor.putBoolean("back_up_import3", true);
                        }

                        editor.apply();

                        reward(getResources().getString(R.string.Your_Reward),
                                getResources().getString(R.string.message_import));

                    } else if(rewardNumber == 201 || rewardNumber == 202 || rewardNumber == 203) {

                        // Grants one export slot the same way: 201, 202 and 203 set
                        // back_up_export1, back_up_export2 and back_up_export3.
                        SharedPreferences back_up = getSharedPreferences("BACK_UP", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = back_up.edit();

                        if(rewardNumber == 201) {
                            editor.putBoolean("back_up_export1", true);
                        } else if(rewardNumber == 202) {
                            editor.putBoolean("back_up_export2", true);
                        } else if(rewardNumber == 203) {
                            editor.putBoolean("back_up_export3", true);
                        }

                        editor.apply();

                        reward(getResources().getString(R.string.Your_Reward),
                                getResources().getString(R.string.message_export));

                    }
                }
            });
        }
    }

    /**
     * A new MainNavigation handles each selection and receives the drawer, toolbar, billing helper
     * and consent manager it needs; its return value becomes this listener's result.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        MainNavigation navigation = new MainNavigation(this);

        return navigation.onNavigationItemSelected(item, drawer, toolbar, billing, gmaConsentManager);
    }

    /**
     * Swaps the drawer to the in-app purchase menu and labels each product with either a purchased
     * marker or its price from the PRICES file. A missing price gives empty parentheses after the
     * title.
     */
    public void loadInAppMenu() {
        // The Menu taken before clear() is the same object the new menu inflates into, so the
        // findItem calls below reach the purchase items.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();

        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.in_app_purchases);

        SharedPreferences products = getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        SharedPreferences prices = getSharedPreferences("PRICES", Context.MODE_PRIVATE);

        MenuItem product1 = menu.findItem(R.id.buy_full_product);
        // The inflated title is kept and the price is appended to it, because toString() on a menu
        // item returns its title.
        String old1 = product1.toString();
        boolean full = products.getBoolean("product_full", false);
        if(full)
            product1.setTitle(getResources().getString(R.string.Buy_Full_Product) + " (" +
                    getResources().getString(R.string.purchased) + ")");
        else
            product1.setTitle(old1 + " (" + prices.getString("price_full_product", "") +
                    ")");

        MenuItem product2 = menu.findItem(R.id.buy_remove_ads);
        String old2 = product2.toString();
        boolean no_ads = products.getBoolean("product_remove_ads", false);
        // A full purchase marks this and every later product as purchased, whatever the product's
        // own flag says.
        if(full || no_ads)
            product2.setTitle(getResources().getString(R.string.Remove_Ads) + " (" +
                    getResources().getString(R.string.purchased) + ")");
        else
            product2.setTitle(old2 + " (" + prices.getString("price_remove_ads", "") +
                    ")");

        MenuItem product3 = menu.findItem(R.id.buy_back_up);
        String old3 = product3.toString();
        boolean back_up = products.getBoolean("product_back_up", false);
        if(full || back_up)
            product3.setTitle(getResources().getString(R.string.Back_Up) + " (" +
                    getResources().getString(R.string.purchased) + ")");
        else
            product3.setTitle(old3 + " (" + prices.getString("price_back_up",
                    "") + ")");

        MenuItem product4 = menu.findItem(R.id.buy_hollywood);
        String old4 = product4.toString();
        boolean hollywood = products.getBoolean("product_hollywood", false);
        if(full || hollywood)
            product4.setTitle(getResources().getString(R.string.Hollywood) + " (" +
                    getResources().getString(R.string.purchased) + ")");
        else
            product4.setTitle(old4 + " (" + prices.getString("price_hollywood",
                    "") + ")");

        MenuItem product5 = menu.findItem(R.id.buy_indian);
        String old5 = product5.toString();
        boolean indian = products.getBoolean("product_indian", false);
        if(full || indian)
            product5.setTitle(getResources().getString(R.string.Indian) + " (" +
                    getResources().getString(R.string.purchased) + ")");
        else
            product5.setTitle(old5 + " (" + prices.getString("price_indian", "") +
                    ")");

        MenuItem product6 = menu.findItem(R.id.buy_others);
        String old6 = product6.toString();
        boolean others = products.getBoolean("product_others", false);
        if(full || others)
            product6.setTitle(getResources().getString(R.string.Others) + " (" +
                    getResources().getString(R.string.purchased) + ")");
        else
            product6.setTitle(old6 + " (" + prices.getString("price_others", "") +
                    ")");

        MenuItem product7 = menu.findItem(R.id.buy_tv);
        String old7 = product7.toString();
        boolean tv = products.getBoolean("product_tv", false);
        if(full || tv)
            product7.setTitle(getResources().getString(R.string.TV_Drama) + " (" +
                    getResources().getString(R.string.purchased) + ")");
        else
            product7.setTitle(old7 + " (" + prices.getString("price_tv", "") +
                    ")");

        MenuItem product8 = menu.findItem(R.id.buy_documentaries);
        String old8 = product8.toString();
        boolean documentaries = products.getBoolean("product_documentaries", false);
        if(full || documentaries)
            product8.setTitle(getResources().getString(R.string.Documentaries) + " (" +
                    getResources().getString(R.string.purchased) + ")");
        else
            product8.setTitle(old8 + " (" + prices.getString("price_documentaries",
                    "") + ")");
    }

    /**
     * Clears every product flag, rebuilds the purchase menu with plain buy titles, and adds a
     * drawer listener that switches back to the main menu when the drawer closes.
     */
    private void reset() {
        writeProduct("product_full", false);
        writeProduct("product_remove_ads", false);
        writeProduct("product_back_up", false);
        writeProduct("product_hollywood", false);
        writeProduct("product_indian", false);
        writeProduct("product_others", false);
        writeProduct("product_tv", false);
        writeProduct("product_documentaries", false);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();

        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.in_app_purchases);

        MenuItem product1 = menu.findItem(R.id.buy_full_product);
        product1.setTitle(getResources().getString(R.string.Buy_Full_Product));

        MenuItem product2 = menu.findItem(R.id.buy_remove_ads);
        product2.setTitle(getResources().getString(R.string.Remove_Ads));

        MenuItem product3 = menu.findItem(R.id.buy_back_up);
        product3.setTitle(getResources().getString(R.string.Buy_Back_Up));

        MenuItem product4 = menu.findItem(R.id.buy_hollywood);
        product4.setTitle(getResources().getString(R.string.Buy_Hollywood));

        MenuItem product5 = menu.findItem(R.id.buy_indian);
        product5.setTitle(getResources().getString(R.string.Buy_Indian));

        MenuItem product6 = menu.findItem(R.id.buy_others);
        product6.setTitle(getResources().getString(R.string.Buy_Others));

        MenuItem product7 = menu.findItem(R.id.buy_tv);
        product7.setTitle(getResources().getString(R.string.Buy_TV));

        MenuItem product8 = menu.findItem(R.id.buy_documentaries);
        product8.setTitle(getResources().getString(R.string.Buy_Documentaries));

        // The toggle serves only as a drawer listener here; its onDrawerClosed override swaps the
        // menu back to R.menu.main.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.main);
            }
        };

        drawer.addDrawerListener(toggle);
    }

    /**
     * Shows a message with a single OK button that just dismisses the dialog.
     */
    public void alert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.create().show();
    }

    /**
     * Like alert, but with a title; used to confirm granted rewards.
     */
    private void reward(String title, String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }

    /**
     * Closes the drawer if it is open, otherwise falls back to the default back handling. In both
     * cases it then ends the billing connection, clears the ready flag and revokes the third
     * import and export grants, so slot 3 lasts only until the next back press; slots 1 and 2 are
     * left untouched.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

        billing.endConnection();
        isBillingClientReady = false;

        SharedPreferences backups = getSharedPreferences("BACK_UP", Context.MODE_PRIVATE);
        SharedPreferences.Editor back_up = backups.edit();
        back_up.putBoolean("back_up_import3", false);
        back_up.putBoolean("back_up_export3", false);
        back_up.apply();
    }

    /**
     * Result launchers are fields so they are registered while the activity is being constructed,
     * before it starts, as registerForActivityResult requires. This one counts result codes 1111
     * to 1115 toward the interstitial cycle.
     */
    ActivityResultLauncher<Intent> activityResultLaunchInterstitialMid = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == 1111 || result.getResultCode() == 1112
                            || result.getResultCode() == 1113 || result.getResultCode() == 1114
                            || result.getResultCode() == 1115) {

                        // Trace from a midCounter of 1: the first qualifying result makes it 2 and
                        // loads, the second makes it 3 and loads again, and the third resets it to
                        // 1 and shows the ad.
                        if(midCounter >= 3) {
                            midCounter = 1;
                            showInterstitialMid();
                        } else {
                            ++midCounter;
                            if(midCounter >= 2) {
                                loadInterstitialMid();
                            }
                        }

                    }
                }
            }
    );

    /**
     * Counts the same way for result codes 0 to 4 and shares midCounter, so returns through either
     * launcher advance the same cycle.
     */
    public ActivityResultLauncher<Intent> activityResultLaunchInterstitialAdd = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == 0 || result.getResultCode() == 1
                            || result.getResultCode() == 2 || result.getResultCode() == 3
                            || result.getResultCode() == 4) {

                        if(midCounter >= 3) {
                            midCounter = 1;
                            showInterstitialMid();
                        } else {
                            ++midCounter;
                            if(midCounter >= 2) {
                                loadInterstitialMid();
                            }
                        }

                    }
                }
            }
    );

    /**
     * On RESULT_OK, passes the picked tree URI to DatabaseImportExport for import; a cancelled
     * pick does nothing.
     */
    public ActivityResultLauncher<Intent> activityResultLaunchImport = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        Uri treeUri = data.getData();

                        new DatabaseImportExport(MainActivity.this).importFromSAF1(treeUri);
                    }
                }
            }
    );

    /**
     * Export counterpart of the import launcher: the picked folder goes to exportToSAF1.
     */
    public ActivityResultLauncher<Intent> activityResultLaunchExport = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        Uri treeUri = data.getData();

                        new DatabaseImportExport(MainActivity.this).exportToSAF1(treeUri);
                    }
                }
            }
    );

    /**
     * Static accessor for the rewarded-ad flag.
     */
    public static boolean get() {
        return isRewardedVideoAdLoaded;
    }

    /**
     * Static accessor for the billing ready flag; onResume uses it to decide whether to set the
     * client up.
     */
    public static boolean getBilling() {
        return isBillingClientReady;
    }
}
