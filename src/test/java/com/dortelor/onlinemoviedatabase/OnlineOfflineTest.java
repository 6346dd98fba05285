/*
 * Checks that with no network every way into the online screens shows the Network_Error dialog and
 * starts no screen. The first test goes offline at once, then taps each movie and TV drawer entry
 * in turn. The second opens a list screen and a search screen while still online, so they start
 * normally. It waits for the list to load, goes offline, and then taps a card and submits a query.
 * assertNetworkDialog compares the dialog's title and message with the string resources, then
 * dismisses it so the next check starts clean.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Without a network every way into the online screens shows the network dialog instead: the
 * drawer's movie and TV items and the online screens' own taps (a row's Search and YouTube
 * options: ListsRowOptionsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineOfflineTest extends OnlineTestSupport {

    /**
     * The where label names the failing case in the assertion message. Dismissing at the end means
     * a later check cannot pass on a dialog left showing from this one.
     */
    private static void assertNetworkDialog(String where) {
        assertTrue(where, dialog().isShowing());
        assertEquals(where, RuntimeEnvironment.getApplication().getString(R.string.Network_Error), dialogTitle());
        assertEquals(where, RuntimeEnvironment.getApplication().getString(R.string.check_internet_connection), dialogMessage());
        dialog().dismiss();
    }

    @Test
    public void everyDrawerItemOfTheMoviesAndTVMenusShowsTheNetworkDialog() {
        offline();
        // Each pair is the submenu entry followed by the item inside it: seven movie pairs, then
        // seven TV pairs.
        int[][] items = {
                {R.id.search_tmdb_movies, R.id.search_movies}, {R.id.search_tmdb_movies, R.id.now_playing_movies},
                {R.id.search_tmdb_movies, R.id.popular_movies}, {R.id.search_tmdb_movies, R.id.up_coming_movies},
                {R.id.search_tmdb_movies, R.id.top_rated_movies}, {R.id.search_tmdb_movies, R.id.trending_weekly_movies},
                {R.id.search_tmdb_movies, R.id.trending_daily_movies},
                {R.id.search_tmdb_tv, R.id.search_tv}, {R.id.search_tmdb_tv, R.id.airing_today_tv},
                {R.id.search_tmdb_tv, R.id.on_tv}, {R.id.search_tmdb_tv, R.id.popular_tv},
                {R.id.search_tmdb_tv, R.id.top_rated_tv}, {R.id.search_tmdb_tv, R.id.trending_weekly_tv},
                {R.id.search_tmdb_tv, R.id.trending_daily_tv}};
        for (int[] item : items) {
            // drawer() returns to the main menu first when the previous pair left a submenu open,
            // so the submenu entry can always be found.
            drawer(item[0]);
            drawer(item[1]);
            // The resource entry name, such as popular_movies, tells which item failed.
            assertNetworkDialog(activity.getResources().getResourceEntryName(item[1]));
            // null means no screen was launched in place of the dialog.
            assertNull(nextStarted());
        }
    }

    @Test
    public void theOnlineScreensOwnTapsShowTheNetworkDialog() throws Exception {
        // Both screens are started online, because going offline first would show the dialog
        // instead of starting them.
        drawer(R.id.search_tmdb_movies);
        drawer(R.id.popular_movies);
        Activity list = start(nextStarted());
        drawer(R.id.search_tmdb_movies);
        drawer(R.id.search_movies);
        Activity search = start(nextStarted());
        RecyclerView recyclerView = list.findViewById(R.id.recycler_view_all);
        // The list must hold at least one card before going offline, or there would be nothing to
        // tap.
        waitFor("the list", () -> count(recyclerView) > 0);
        offline();

        card(recyclerView, 0).performClick();
        idle();
        assertNetworkDialog("list card");
        // The card tap happens in the list screen, so its shadow is the one that would record a
        // start.
        assertNull(shadowOf(list).getNextStartedActivity());

        // Submitting with true acts like the keyboard's search key, which runs the search that
        // needs the network.
        Toolbar toolbar = search.findViewById(R.id.toolbar_search_online);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("harbor", true);
        idle();
        assertNetworkDialog("search");
    }
}
