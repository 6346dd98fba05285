/*
 * Drives the online search screen and checks what it shows from the answers of the WebApiServer
 * that OnlineTestSupport starts. A drawer-based check taps the submenu entry and then the search
 * item, starts the intent that was asked for, types and submits a query, and waits for cards.
 * Other checks cover the movie card fields, the TV card's add dialog and its tap into the details
 * screen, and a row's Search option, which searches its title with no typing. A query with no
 * match shows a message instead of cards.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.TMDB.Search.SearchActivity;
import com.dortelor.onlinemoviedatabase.TMDB.TV.ActivityTVDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Online search of movies and TV shows (SearchActivity) against the web-API stand-in: from the
 * drawer with a typed query, from a row's Options with its title, and without a match.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest extends OnlineTestSupport {

    /**
     * Passed to option() to pick the row's Search entry from its Options.
     */
    private static final int SEARCH = 7;

    /** Types a query in the search screen's toolbar and submits it. */
    private static void type(Activity screen, String query) {
        // The SearchView is the action view of the toolbar menu's search item, so the menu must be
        // inflated; start() runs setup(), which ensures that.
        Toolbar toolbar = screen.findViewById(R.id.toolbar_search_online);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query. idle() then runs the work the submit posted to the main
        // looper.
        searchView.setQuery(query, true);
        idle();
    }

    /**
     * Polls for up to 15 seconds until at least one card exists; on a query with no match it would
     * time out, so the no-match check waits on the message instead.
     */
    private static RecyclerView results(Activity screen) {
        RecyclerView recyclerView = screen.findViewById(R.id.recycler_view_search_online);
        waitFor("results", () -> count(recyclerView) > 0);
        return recyclerView;
    }

    @Test
    public void drawerMovieSearchListsTheMoviesOfTheTypedWords() throws Exception {
        drawer(R.id.search_tmdb_movies);
        drawer(R.id.search_movies);
        Activity screen = start(nextStarted());
        // The title tells the movie search apart from the TV search, which opens the same kind of
        // screen.
        assertEquals(s(R.string.Search_Movies), screen.getTitle().toString());

        type(screen, "harbor");
        RecyclerView recyclerView = results(screen);
        // Both titles holding "harbor" are listed, in the adapter's order.
        assertEquals(Arrays.asList("Harbor of Echoes", "The Glass Harbor"), cardTexts(recyclerView, R.id.search_title));
        assertEquals("2027", cardText(recyclerView, 0, R.id.search_release));
        // The rating is shown as the score followed by "/10".
        assertEquals("8.7/10", cardText(recyclerView, 0, R.id.search_rating));
        assertEquals("Two rival families share one lighthouse for a stormy winter.", cardText(recyclerView, 0, R.id.search_overview));
    }

    @Test
    public void drawerTVSearchListsShowsWhoseCardsAddToTVListsAndOpenTVDetails() throws Exception {
        drawer(R.id.search_tmdb_tv);
        drawer(R.id.search_tv);
        Activity screen = start(nextStarted());
        assertEquals(s(R.string.Search_TV), screen.getTitle().toString());

        type(screen, "harbor street");
        RecyclerView recyclerView = results(screen);
        assertEquals(Arrays.asList("Harbor Street Precinct"), cardTexts(recyclerView, R.id.search_title));

        // the add option offers the three TV lists
        card(recyclerView, 0).findViewById(R.id.search_options).performClick();
        // idle() lets the options dialog appear before it is read.
        idle();
        // The dialog is titled with the show, and it has one entry for each of the three TV lists.
        assertEquals("Harbor Street Precinct", dialogTitle());
        assertEquals(3, dialog().getListView().getCount());
        dialog().dismiss();

        // a tap opens the show's details
        card(recyclerView, 0).performClick();
        // The tap starts the details screen directly; the intent is read from the shadow without
        // starting it.
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityTVDetails.class.getName(), details.getComponent().getClassName());
        // The default of -1 makes a missing id extra fail the assertion.
        assertEquals(2001, details.getIntExtra("id", -1));
        assertEquals("Harbor Street Precinct", details.getStringExtra("title"));
    }

    @Test
    public void aRowsSearchOptionSearchesItsTitleAtOnce() throws Exception {
        // Only the title matters here, because it is what the Search option hands to the search
        // screen.
        addMovie("The Glass Harbor", "2026", 0, 0);
        openTab(0);
        option(0, SEARCH);
        Intent intent = nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // type() is not called: the results come from the title carried in the intent.
        Activity screen = start(intent);

        assertEquals(Arrays.asList("The Glass Harbor"), cardTexts(results(screen), R.id.search_title));
    }

    @Test
    public void noMatchShowsTheNoResultsMessage() throws Exception {
        drawer(R.id.search_tmdb_movies);
        drawer(R.id.search_movies);
        Activity screen = start(nextStarted());

        // "zzyzx" matches nothing, so results() would never return.
        type(screen, "zzyzx");
        waitFor("the message", () -> screen.findViewById(R.id.message_search_online).getVisibility() == View.VISIBLE);
        // The message is the resource text followed by the query in double quotes.
        assertEquals(s(R.string.No_results_found_for) + " \"zzyzx\"", text(screen, R.id.message_search_online));
    }
}
