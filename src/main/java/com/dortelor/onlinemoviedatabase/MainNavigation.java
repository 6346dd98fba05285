/*
 * Handles navigation-drawer item taps for MainActivity in two phases. The first phase maps the
 * tapped item id either to an immediate action or to a submenu code in menuForNavigation;
 * immediate actions include starting an activity, launching a purchase, running a local list
 * search or online listing, and showing statistics. The second phase then swaps the drawer menu
 * for the chosen submenu and keeps the drawer open, restores the main menu for the back items, or
 * closes the drawer when the code is still 0. The only state is the context, which has to be the
 * MainActivity itself because many branches cast it to reach its views, launcher field and
 * methods.
 */
package com.dortelor.onlinemoviedatabase;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.dortelor.onlinemoviedatabase.Database.BackUp;
import com.dortelor.onlinemoviedatabase.MyDatabase.MyDatabaseActivity;
import com.dortelor.onlinemoviedatabase.Statistics.ActivityStatistics11;
import com.dortelor.onlinemoviedatabase.Statistics.ActivityStatistics21;
import com.dortelor.onlinemoviedatabase.Statistics.Statistics;

/**
 * Holds nothing but the context, so one long-lived instance and a new instance per tap behave the
 * same.
 */
public class MainNavigation {
    /**
     * Typed as a plain Context, but cast to MainActivity in the consent, my_database, close,
     * backup and submenu branches; any other Context there fails with a ClassCastException.
     */
    private Context context;

    public MainNavigation(Context context) {
        this.context = context;
    }

    /**
     * Called with the tapped item and with objects owned by the activity. The drawer and toolbar
     * are used only in phase two to build the close listeners, billing only for the buy items, and
     * the consent manager only for the privacy-options item. Ids not matched below leave the code
     * at 0, so the drawer simply closes.
     */
    public boolean onNavigationItemSelected(MenuItem item, final DrawerLayout drawer, Toolbar toolbar, Billing billing, GMAConsentManager gmaConsentManager) {

        //1 --> in-app
        //2 --> back up
        //3 --> search database
        //4 --> search the movies
        //5 --> search the TV
        //6 --> statistics
        //7 --> more
        //111 --> back to the main menu
        int menuForNavigation = 0;

        int id = item.getItemId();

        // The chain is else-if throughout, so a tap triggers at most one action or sets at most
        // one submenu code.
        if (id == R.id.buy_products) {
            // The in-app submenu is not inflated in phase two like the others; that branch
            // delegates the menu swap to MainActivity.loadInAppMenu.
            menuForNavigation = 1;  //in-app
        } else if (id == R.id.adchoices) {
            // The form is shown over the activity, and the callback only reacts to a failure, by
            // showing the form error's message in a short toast; a normal dismissal does nothing.
            // The code stays 0, so the drawer closes right away without waiting for the form.
            gmaConsentManager.showPrivacyOptionsForm((MainActivity) context, new ConsentForm.OnConsentFormDismissedListener() {
                @Override
                public void onConsentFormDismissed(@Nullable FormError formError) {
                    if (formError != null) {
                        Toast.makeText(context, formError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (id == R.id.back_up) {
            menuForNavigation = 2;   //back up
        } else if (id == R.id.my_database) {
            // Unlike the other screens, MyDatabaseActivity goes through the activity's result
            // launcher field instead of startActivity, so whatever it returns is handled by the
            // callback MainActivity registered for that launcher.
            Intent intent = new Intent(context, MyDatabaseActivity.class);
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(intent);
        } else if (id == R.id.search_database) {
            menuForNavigation = 3;  //search database
        } else if (id == R.id.search_tmdb_movies) {
            menuForNavigation = 4; //search the movies
        } else if (id == R.id.search_tmdb_tv) {
            menuForNavigation = 5; //search the TV
        } else if (id == R.id.statistics1) {
            // Both statistics entries start an activity directly and set no submenu code, so the
            // drawer closes behind the new screen.
            Intent intent = new Intent(context, ActivityStatistics11.class);
            context.startActivity(intent);
        } else if (id == R.id.statistics2) {
            Intent intent = new Intent(context, ActivityStatistics21.class);
            context.startActivity(intent);
        } else if (id == R.id.settings) {
            Intent intent = new Intent(context, ActivitySettings.class);
            context.startActivity(intent);
        } else if (id == R.id.more) {
            menuForNavigation = 7;  //more
        } else if (id == R.id.about) {
            Intent intent = new Intent(context, ActivityAbout.class);
            context.startActivity(intent);
        } else if (id == R.id.close) {
            ((MainActivity) context).finish();
        } else if (id == R.id.import_from_saf) {
            // A new BackUp is built for each import or export and given the same object both as
            // Context and as MainActivity; the storage access work itself happens inside BackUp.
            new BackUp(context, (MainActivity) context).importFromSAF();
        } else if (id == R.id.export_to_saf) {
            new BackUp(context, (MainActivity) context).exportToSAF();
        } else if (id == R.id.back) {
            // The back items (back, backTop and backBottom) all set 111, so phase two reinflates
            // the main menu while leaving the drawer open for the next pick.
            menuForNavigation = 111;
        } else if (id == R.id.buy_full_product) {
            // Each buy item passes one fixed product id string to Billing.launchPurchaseFlow,
            // which runs the purchase and handles its result. The drawer closes because no submenu
            // code is set.
            billing.launchPurchaseFlow("sku_full_product");

        } else if (id == R.id.buy_remove_ads) {
            billing.launchPurchaseFlow("sku_remove_ads");

        } else if (id == R.id.buy_back_up) {
            billing.launchPurchaseFlow("sku_back_up");

        } else if (id == R.id.buy_hollywood) {
            billing.launchPurchaseFlow("sku_hollywood");

        } else if (id == R.id.buy_indian) {
            billing.launchPurchaseFlow("sku_indian");

        } else if (id == R.id.buy_others) {
            billing.launchPurchaseFlow("sku_others");

        } else if (id == R.id.buy_tv) {
            billing.launchPurchaseFlow("sku_tv");

        } else if (id == R.id.buy_documentaries) {
            billing.launchPurchaseFlow("sku_documentaries");

        } else if (id == R.id.backTop) {
            menuForNavigation = 111;
        } else if (id == R.id.search_entire_database) {
            // Each list item builds a new MainDatabase and calls the search for one category and
            // one list. The object is not kept, so nothing carries over between taps.
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchEntireDatabase();
        } else if (id == R.id.hollywood_watched_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchHollywoodWatchedList();
        } else if (id == R.id.hollywood_watch_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchHollywoodWatchList();
        } else if (id == R.id.hollywood_ignore_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchHollywoodIgnoreList();
        } else if (id == R.id.indain_watched_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchIndianWatchedList();
        } else if (id == R.id.indian_watch_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchIndianWatchList();
        } else if (id == R.id.indian_ignore_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchIndianIgnoreList();
        } else if (id == R.id.others_watched_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchOthersWatchedList();
        } else if (id == R.id.others_watch_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchOthersWatchList();
        } else if (id == R.id.others_ignore_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchOthersIgnoreList();
        } else if (id == R.id.tv_watched_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchTvWatchedList();
        } else if (id == R.id.tv_watch_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchTvWatchList();
        } else if (id == R.id.tv_ignore_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchTvIgnoreList();
        } else if (id == R.id.documentaries_watched_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchDocumentariesWatchedList();
        } else if (id == R.id.documentaries_watch_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchDocumentariesWatchList();
        } else if (id == R.id.documentaries_ignore_list) {
            MainDatabase mainDatabase = new MainDatabase(context);
            mainDatabase.searchDocumentariesIgnoreList();
        } else if (id == R.id.backBottom) {
            menuForNavigation = 111;
        } else if (id == R.id.search_movies) {
            // The online movie and TV items also create a throwaway MainMovieTV per tap and call
            // the method for the chosen listing, such as a search, popular or trending.
            MainMovieTV mainMovieTV = new MainMovieTV(context);
            mainMovieTV.searchMovies();
        } else if (id == R.id.now_playing_movies) {
            MainMovieTV mainMovieTV = new MainMovieTV(context);
            mainMovieTV.nowPlayingMovies();
        } else if (id == R.id.popular_movies) {
            MainMovieTV mainMovieTV = new MainMovieTV(context);
            mainMovieTV.popularMovies();
        } else if (id == R.id.up_coming_movies) {
            MainMovieTV mainMovieTV = new MainMovieTV(context);
            mainMovieTV.upComingMovies();
        } else if (id == R.id.top_rated_movies) {
            MainMovieTV mainMovieTV = new MainMovieTV(context);
            mainMovieTV.topRatedMovies();
        } else if (id == R.id.trending_weekly_movies) {
            MainMovieTV mainMovieTV = new MainMovieTV(context);
            mainMovieTV.trendingWeeklyMovies();
        } else if (id == R.id.trending_daily_movies) {
            MainMovieTV mainMovieTV = new MainMovieTV(context);
            mainMovieTV.trendingDailyMovies();
        } else if (id == R.id.search_tv) {
            MainMovieTV mainMovieTV = new MainMovieTV(context);
            mainMovieTV.searchTV();
        } else if (id == R.id.airing_today_tv) {
            MainMovieTV mainMovieTV = new MainMovieTV(context);
            mainMovieTV.airingTodayTV();
        } else if (id == R.id.on_tv) {
            MainMovieTV mainMovieTV = new MainMovieTV(context);
            mainMovieTV.onTV();
        } else if (id == R.id.popular_tv) {
            MainMovieTV mainMovieTV = new MainMovieTV(context);
            mainMovieTV.popularTV();
        } else if (id == R.id.top_rated_tv) {
            MainMovieTV mainMovieTV = new MainMovieTV(context);
            mainMovieTV.topRatedTV();
        } else if (id == R.id.trending_weekly_tv) {
            MainMovieTV mainMovieTV = new MainMovieTV(context);
            mainMovieTV.trendingWeeklyTV();
        } else if (id == R.id.trending_daily_tv) {
            MainMovieTV mainMovieTV = new MainMovieTV(context);
            mainMovieTV.trendingDailyTV();
        } else if (id == R.id.statictics_hollywood_watched_list) {
            // Statistics takes a category index and then a list index, as these branches pair
            // them: category 0 hollywood, 1 indian, 2 others, 3 tv, 4 documentaries; list 0
            // watched, 1 watch, 2 ignore. For example, statictics_tv_watch_list passes (3, 1) and
            // statictics_others_ignore_list passes (2, 2).
            Statistics statistics = new Statistics(context);
            statistics.statistics(0, 0);

        } else if (id == R.id.statictics_hollywood_watch_list) {
            Statistics statistics = new Statistics(context);
            statistics.statistics(0, 1);

        } else if (id == R.id.statictics_hollywood_ignore_list) {
            Statistics statistics = new Statistics(context);
            statistics.statistics(0, 2);

        } else if (id == R.id.statictics_indian_watched_list) {
            Statistics statistics = new Statistics(context);
            statistics.statistics(1, 0);

        } else if (id == R.id.statictics_indian_watch_list) {
            Statistics statistics = new Statistics(context);
            statistics.statistics(1, 1);

        } else if (id == R.id.statictics_indian_ignore_list) {
            Statistics statistics = new Statistics(context);
            statistics.statistics(1, 2);

        } else if (id == R.id.statictics_others_watched_list) {
            Statistics statistics = new Statistics(context);
            statistics.statistics(2, 0);

        } else if (id == R.id.statictics_others_watch_list) {
            Statistics statistics = new Statistics(context);
            statistics.statistics(2, 1);

        } else if (id == R.id.statictics_others_ignore_list) {
            Statistics statistics = new Statistics(context);
            statistics.statistics(2, 2);

        } else if (id == R.id.statictics_tv_watched_list) {
            Statistics statistics = new Statistics(context);
            statistics.statistics(3, 0);

        } else if (id == R.id.statictics_tv_watch_list) {
            Statistics statistics = new Statistics(context);
            statistics.statistics(3, 1);

        } else if (id == R.id.statictics_tv_ignore_list) {
            Statistics statistics = new Statistics(context);
            statistics.statistics(3, 2);

        } else if (id == R.id.statictics_documentaries_watched_list) {
            Statistics statistics = new Statistics(context);
            statistics.statistics(4, 0);

        } else if (id == R.id.statictics_documentaries_watch_list) {
            Statistics statistics = new Statistics(context);
            statistics.statistics(4, 1);

        } else if (id == R.id.statictics_documentaries_ignore_list) {
            Statistics statistics = new Statistics(context);
            statistics.statistics(4, 2);

        } else if (id == R.id.feedback) {
            // Each of these items builds a More helper and calls one of its intent-launching
            // methods; none of them opens a submenu.
            More more = new More(context);
            more.feedback();

        } else if (id == R.id.rate) {
            More more = new More(context);
            more.rate();

        } else if (id == R.id.share) {
            More more = new More(context);
            more.share();

        } else if (id == R.id.terms_of_use) {
            More more = new More(context);
            more.terms_of_use();

        } else if (id == R.id.privacy_policy) {
            More more = new More(context);
            more.privacy_policy();

        } else if (id == R.id.faq) {
            More more = new More(context);
            more.show_faq();
        }

        // Phase two. For a submenu, the new menu is shown and a drawer listener is added that
        // reinflates R.menu.main once the drawer closes, then removes itself. Closing the drawer
        // from inside a submenu therefore always returns the user to the main menu.
        if (menuForNavigation == 1) {
            ((MainActivity) context).loadInAppMenu();
            // Only the restore-on-close listener is added here, because loadInAppMenu has already
            // replaced the drawer contents.
            drawer.addDrawerListener(new androidx.appcompat.app.ActionBarDrawerToggle(((MainActivity) context), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                @Override
                public void onDrawerClosed(View drawerView) {
                    // The super call keeps the toggle's own closed-drawer handling before the menu
                    // is swapped back.
                    super.onDrawerClosed(drawerView);
                    // Removing the listener inside its own callback makes it fire once. Without
                    // this, every later close would reinflate the main menu, and a new listener
                    // would pile up with each submenu visit.
                    drawer.removeDrawerListener(this);
                    NavigationView navigationView = ((MainActivity) context).findViewById(R.id.nav_view);
                    // Clearing first matters because inflateMenu adds items to the current menu;
                    // without it, the main items would be appended below the submenu's items.
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.main);
                }
            });
        } else if (menuForNavigation == 2) {
            // The submenu replaces the drawer contents at once while the drawer stays open, so the
            // user picks from it without reopening the drawer.
            NavigationView navigationView = ((MainActivity) context).findViewById(R.id.nav_view);
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.back_up);

            // If the user taps a back item before closing, this listener stays registered, and
            // entering another submenu adds a second one. On the next close, each listener removes
            // itself and reinflates the same main menu.
            drawer.addDrawerListener(new androidx.appcompat.app.ActionBarDrawerToggle(((MainActivity) context), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    drawer.removeDrawerListener(this);
                    NavigationView navigationView = ((MainActivity) context).findViewById(R.id.nav_view);
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.main);
                }
            });
        } else if (menuForNavigation == 3) {
            // Same swap-and-restore pattern for the local database lists menu.
            NavigationView navigationView = ((MainActivity) context).findViewById(R.id.nav_view);
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.search_database);

            drawer.addDrawerListener(new androidx.appcompat.app.ActionBarDrawerToggle(((MainActivity) context), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    drawer.removeDrawerListener(this);
                    NavigationView navigationView = ((MainActivity) context).findViewById(R.id.nav_view);
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.main);
                }
            });
        } else if (menuForNavigation == 4) {
            // Same pattern for the online movie listings menu.
            NavigationView navigationView = ((MainActivity) context).findViewById(R.id.nav_view);
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.movies_all);

            drawer.addDrawerListener(new androidx.appcompat.app.ActionBarDrawerToggle(((MainActivity) context), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    drawer.removeDrawerListener(this);
                    NavigationView navigationView = ((MainActivity) context).findViewById(R.id.nav_view);
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.main);
                }
            });
        } else if (menuForNavigation == 5) {
            // Same pattern for the online TV listings menu.
            NavigationView navigationView = ((MainActivity) context).findViewById(R.id.nav_view);
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.tv_all);

            drawer.addDrawerListener(new androidx.appcompat.app.ActionBarDrawerToggle(((MainActivity) context), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    drawer.removeDrawerListener(this);
                    NavigationView navigationView = ((MainActivity) context).findViewById(R.id.nav_view);
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.main);
                }
            });
        } else if (menuForNavigation == 6) {
            NavigationView navigationView = ((MainActivity) context).findViewById(R.id.nav_view);
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.statistics);

            drawer.addDrawerListener(new androidx.appcompat.app.ActionBarDrawerToggle(((MainActivity) context), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    drawer.removeDrawerListener(this);
                    NavigationView navigationView = ((MainActivity) context).findViewById(R.id.nav_view);
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.main);
                }
            });
        } else if (menuForNavigation == 7) {
            NavigationView navigationView = ((MainActivity) context).findViewById(R.id.nav_view);
            navigationView.getMenu().clear();
            // Same pattern for the feedback, rate, share, legal-page and FAQ menu.
            navigationView.inflateMenu(R.menu.more);

            drawer.addDrawerListener(new androidx.appcompat.app.ActionBarDrawerToggle(((MainActivity) context), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    drawer.removeDrawerListener(this);
                    NavigationView navigationView = ((MainActivity) context).findViewById(R.id.nav_view);
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.main);
                }
            });
        } else if (menuForNavigation == 111) {
            // Going back only swaps the menu. It does not close the drawer and does not remove a
            // pending close listener, which later reinflates the main menu once more with no
            // visible change.
            NavigationView navigationView = ((MainActivity) context).findViewById(R.id.nav_view);
            navigationView.getMenu().clear();
            navigationView.inflateMenu(R.menu.main);
        } else {
            // Reached for every direct action and for unknown ids; this close hides the drawer
            // after a screen, purchase, search, form or intent has been started.
            drawer.closeDrawer(GravityCompat.START);
        }

        // Returning true reports the tap as handled in every case, which lets NavigationView mark
        // the item as selected.
        return true;
    }
}
