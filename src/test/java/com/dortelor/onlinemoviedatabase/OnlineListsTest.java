/*
 * Exercises the drawer's twelve online list screens, six for movies and six for TV, against web
 * API data. Expected titles come from WebApiData, loaded from WebApiServer's default data file.
 * Each list is checked in the API's order on page 1, and again after scrolling to the last card
 * loads page 2. The card options dialog is driven to add a title to a chosen list, including the
 * duplicate prompt and a zero limit that blocks the add; saved rows are read through rows. The
 * failure tests stop the server or point the stored base URL at a failing path, then check the
 * error message and recovery.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.TMDB.Movies.ActivityAllMovies;
import com.dortelor.onlinemoviedatabase.TMDB.TV.ActivityAllTV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.List;

import stubs.webapi.WebApiData;
import stubs.webapi.WebApiServer;

/**
 * The drawer's online movie and TV lists (ActivityAllMovies, ActivityAllTV) against the web-API
 * stand-in: titles, paging, adding a card's title to a list, and a failing server.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineListsTest extends OnlineTestSupport {

    /**
     * Opens a list from the drawer and returns its RecyclerView once page 1 shows at least one
     * card; callers reach the screen through the view's context.
     */
    private RecyclerView openList(int submenu, int item) throws Exception {
        drawer(submenu);
        drawer(item);
        Activity screen = start(nextStarted());
        RecyclerView recyclerView = screen.findViewById(R.id.recycler_view_all);
        waitFor("page 1", () -> count(recyclerView) > 0);
        return recyclerView;
    }

    @Test
    public void eachListShowsItsTitlesAndLoadsTheNextPageAtTheEnd() throws Exception {
        // Expected titles are read from the default data file WebApiServer names, so the
        // assertions follow the data rather than hard-coded titles.
        WebApiData data = WebApiData.load(Paths.get(WebApiServer.DEFAULT_DATA));
        // Columns: submenu id, item id, TV flag, API list name, expected screen class, and title
        // string. The TV flag and the name select the expected titles.
        Object[][] lists = {
                {R.id.search_tmdb_movies, R.id.now_playing_movies, false, "now_playing", ActivityAllMovies.class, R.string.Now_Playing_Movies},
                {R.id.search_tmdb_movies, R.id.popular_movies, false, "popular", ActivityAllMovies.class, R.string.Popular_Movies},
                {R.id.search_tmdb_movies, R.id.up_coming_movies, false, "upcoming", ActivityAllMovies.class, R.string.Up_Coming_Movies},
                {R.id.search_tmdb_movies, R.id.top_rated_movies, false, "top_rated", ActivityAllMovies.class, R.string.Top_Rated_Movies},
                {R.id.search_tmdb_movies, R.id.trending_weekly_movies, false, "trending_week", ActivityAllMovies.class, R.string.Trending_Weekly_Movies},
                {R.id.search_tmdb_movies, R.id.trending_daily_movies, false, "trending_day", ActivityAllMovies.class, R.string.Trending_Daily_Movies},
                {R.id.search_tmdb_tv, R.id.airing_today_tv, true, "airing_today", ActivityAllTV.class, R.string.TV_Airing_Today},
                {R.id.search_tmdb_tv, R.id.on_tv, true, "on_the_air", ActivityAllTV.class, R.string.TV_On_Air},
                {R.id.search_tmdb_tv, R.id.popular_tv, true, "popular", ActivityAllTV.class, R.string.Popular_TV_Shows},
                {R.id.search_tmdb_tv, R.id.top_rated_tv, true, "top_rated", ActivityAllTV.class, R.string.Top_Rated_TV_Shows},
                {R.id.search_tmdb_tv, R.id.trending_weekly_tv, true, "trending_week", ActivityAllTV.class, R.string.Trending_Weekly_TV},
                {R.id.search_tmdb_tv, R.id.trending_daily_tv, true, "trending_day", ActivityAllTV.class, R.string.Trending_Daily_TV}};
        for (Object[] list : lists) {
            // Label for assertion messages, for example "now_playing movies" or "popular tv".
            String name = list[3] + (((Boolean) list[2]) ? " tv" : " movies");
            List<WebApiData.Title> expected = data.list((Boolean) list[2], (String) list[3]);
            RecyclerView recyclerView = openList((Integer) list[0], (Integer) list[1]);
            Activity screen = (Activity) recyclerView.getContext();
            assertEquals(name, ((Class<?>) list[4]).getName(), screen.getClass().getName());
            assertEquals(name, s((Integer) list[5]), screen.getTitle().toString());

            // page 1: the first 20 titles in the API's order, with their year
            assertEquals(name, expected.get(0).title, cardText(recyclerView, 0, R.id.all_title));
            // A card shows only the year, the first four characters of the date; for example 2026
            // from 2026-11-27.
            assertEquals(name, expected.get(0).date.substring(0, 4), cardText(recyclerView, 0, R.id.all_released));
            // Page 1 holds exactly 20 cards.
            assertEquals(name, 20, count(recyclerView));

            // scrolling to the end fetches page 2
            int twoPages = Math.min(40, expected.size());
            // Position 19 is the last card of page 1, and reaching it loads page 2. twoPages caps
            // at 40; a list of 33 titles would give 33.
            recyclerView.scrollToPosition(19);
            waitFor(name + " page 2", () -> count(recyclerView) == twoPages);
            // The last expected card confirms page 2 follows page 1 in order.
            assertEquals(name, expected.get(twoPages - 1).title, cardText(recyclerView, twoPages - 1, R.id.all_title));
        }
    }

    @Test
    public void cardOptionsAddTheMovieToTheChosenListWithTheDuplicateAndLimitChecks() throws Exception {
        RecyclerView recyclerView = openList(R.id.search_tmdb_movies, R.id.popular_movies);
        String title = cardText(recyclerView, 0, R.id.all_title);
        View options = card(recyclerView, 0).findViewById(R.id.all_options);

        options.performClick();
        idle();
        assertEquals(title, dialogTitle());
        // A movie card offers nine lists; the TV test below sees three.
        assertEquals(9, dialog().getListView().getCount());
        // Choice 1 is the Hollywood Watch List, as the toast confirms.
        choose(1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("\"" + title + "\" " + s(R.string.is_added_to) + " " + s(R.string.Hollywood_Watch_List), ShadowToast.getTextOfLatestToast());
        // Exactly one row is saved under rows(0, 1), and it holds the title between pipe
        // separators.
        assertEquals(1, rows(0, 1).size());
        assertTrue(rows(0, 1).get(0).contains("|" + title + "|"));

        // the same list again asks before saving a duplicate
        options.performClick();
        idle();
        choose(1);
        press(DialogInterface.BUTTON_POSITIVE);
        // Adding to the same list again brings up a message instead of saving; the count stays 1
        // because the prompt is left unanswered.
        assertTrue(dialogMessage().contains(s(R.string.is_already_saved_in)));
        assertEquals(1, rows(0, 1).size());

        // a full list is locked
        context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).edit().putInt("limit_hollywood_watched_list", 0).commit();
        // The Watched list's limit is now 0, so choosing it (index 0) shows the locked title and
        // saves nothing.
        options.performClick();
        idle();
        choose(0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(s(R.string.Hollywood_Watched_List) + " " + s(R.string.is_locked), dialogTitle());
        assertEquals(0, rows(0, 0).size());
    }

    @Test
    public void tvCardOptionsOfferTheTVListsAndAddTheShow() throws Exception {
        RecyclerView recyclerView = openList(R.id.search_tmdb_tv, R.id.popular_tv);
        String title = cardText(recyclerView, 0, R.id.all_title);

        card(recyclerView, 0).findViewById(R.id.all_options).performClick();
        idle();
        // A TV card offers three lists; choice 2 is saved under rows(3, 2).
        assertEquals(3, dialog().getListView().getCount());
        choose(2);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rows(3, 2).size());
        assertTrue(rows(3, 2).get(0).contains("|" + title + "|"));
    }

    @Test
    public void aFailingServerShowsTheErrorMessage() throws Exception {
        // With the server stopped every request fails, so page 1 shows the error text.
        server.stop();
        drawer(R.id.search_tmdb_movies);
        drawer(R.id.now_playing_movies);
        Activity screen = start(nextStarted());
        waitFor("the error message", () -> screen.findViewById(R.id.message_all).getVisibility() == View.VISIBLE);
        assertEquals(s(R.string.error_occured), text(screen, R.id.message_all));
        // A new server is started on a port the system picks, so the server field does not stay
        // stopped.
        server = WebApiServer.start(0);
    }

    @Test
    public void aPageTheServerRefusesShowsTheErrorAndIsAskedForAgainOnTheNextScroll() throws Exception {
        SharedPreferences settings = context.getSharedPreferences(Constants.PREF_SETTINGS, Context.MODE_PRIVATE);
        String base = settings.getString(Constants.SETTINGS_TMDB_BASE_URL, null);
        // Appending gone/ to the stored base URL sends requests to a path the server refuses.
        settings.edit().putString(Constants.SETTINGS_TMDB_BASE_URL, base + "gone/").commit();
        drawer(R.id.search_tmdb_tv);
        drawer(R.id.popular_tv);
        Activity first = start(nextStarted());
        waitFor("the error message", () -> first.findViewById(R.id.message_all).getVisibility() == View.VISIBLE);
        // The failure shows in the message view, and the latest dialog must not be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        settings.edit().putString(Constants.SETTINGS_TMDB_BASE_URL, base).commit();
        // With the base URL restored, a second list loads page 1 normally.
        RecyclerView recyclerView = openList(R.id.search_tmdb_movies, R.id.popular_movies);
        Activity screen = (Activity) recyclerView.getContext();
        // The URL is broken only after page 1 has loaded, so only the page 2 request fails.
        settings.edit().putString(Constants.SETTINGS_TMDB_BASE_URL, base + "gone/").commit();
        recyclerView.scrollToPosition(19);
        waitFor("the error message", () -> screen.findViewById(R.id.message_all).getVisibility() == View.VISIBLE);

        settings.edit().putString(Constants.SETTINGS_TMDB_BASE_URL, base).commit();
        // Scrolling away and back to the end asks for page 2 again, and the request now succeeds
        // with the restored URL.
        recyclerView.scrollToPosition(0);
        idle();
        recyclerView.scrollToPosition(19);
        waitFor("page 2", () -> count(recyclerView) == 40);
        // A successful load hides the error message again.
        assertEquals(View.GONE, screen.findViewById(R.id.message_all).getVisibility());
    }
}
