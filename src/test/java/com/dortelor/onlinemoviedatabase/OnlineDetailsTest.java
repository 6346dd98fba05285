/*
 * Checks the movie and TV details screens against data served over the web API used by these
 * tests. openDetails follows the user's path: it opens a drawer submenu and list, starts the list
 * screen, waits for cards, checks the first title, taps that card, starts the screen it launched,
 * and waits until either a status field is filled or the error message shows. Fields are compared
 * as displayed text, including money formatted with the default locale's NumberFormat. A direct
 * launch with an id absent from the data checks the error path.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.TMDB.Movies.ActivityMovieDetails;
import com.dortelor.onlinemoviedatabase.TMDB.TV.ActivityTVDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.NumberFormat;

/**
 * Movie and TV details (ActivityMovieDetails, ActivityTVDetails), opened from a list card, against
 * the web-API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineDetailsTest extends OnlineTestSupport {

    /** Opens a drawer list, taps its first card and starts the screen it opens. */
    private Activity openDetails(int submenu, int item, String title) throws Exception {
        // The submenu must be open before its item can be tapped.
        drawer(submenu);
        drawer(item);
        // The list screen is started from the intent the drawer produced, not built directly.
        Activity list = start(nextStarted());
        RecyclerView recyclerView = list.findViewById(R.id.recycler_view_all);
        // Loading is asynchronous, so the card count is polled instead of read once.
        waitFor("the list", () -> count(recyclerView) > 0);
        assertEquals(title, cardText(recyclerView, 0, R.id.all_title));
        card(recyclerView, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        Activity details = start(intent);
        // The wait ends on either outcome, a filled status or a visible message, so a failed load
        // does not stall it.
        waitFor("the details", () -> !text(details, R.id.status2).isEmpty() || details.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        return details;
    }

    @Test
    public void movieDetailsShowTheMoviesFields() throws Exception {
        Activity details = openDetails(R.id.search_tmdb_movies, R.id.now_playing_movies, "Lullaby for a Lighthouse");
        assertEquals(ActivityMovieDetails.class, details.getClass());
        assertEquals("Lullaby for a Lighthouse", text(details, R.id.title));
        assertEquals("A courier carries a sealed letter across a country at war with itself.", text(details, R.id.overviewDetails));
        assertEquals("2026-11-27", text(details, R.id.release2));
        assertEquals("120 min", text(details, R.id.runtime2));
        // Amounts use the default locale's grouping after a dollar sign and a space, for example
        // "$ 141,000,000" in an English locale.
        assertEquals("$ " + NumberFormat.getInstance().format(141000000), text(details, R.id.budget2));
        assertEquals("$ " + NumberFormat.getInstance().format(289700000), text(details, R.id.revenue2));
        assertEquals("English", text(details, R.id.language2));
        assertEquals("Released", text(details, R.id.status2));
        assertEquals("5.4/10", text(details, R.id.rating_full));
    }

    @Test
    public void tvDetailsShowTheShowsFields() throws Exception {
        Activity details = openDetails(R.id.search_tmdb_tv, R.id.popular_tv, "Brass Band Boulevard");
        assertEquals(ActivityTVDetails.class, details.getClass());
        assertEquals("Brass Band Boulevard", text(details, R.id.title));
        assertEquals("A detective with a fear of heights solves crimes on rooftops.", text(details, R.id.overviewDetails));
        assertEquals("2017-12-22", text(details, R.id.first_air_date2));
        assertEquals("2024-08-22", text(details, R.id.last_air_date2));
        assertEquals("6", text(details, R.id.seasons2));
        assertEquals("48", text(details, R.id.episodes2));
        assertEquals("Ended", text(details, R.id.status2));
        assertEquals("6.2/10", text(details, R.id.rating_full));
    }

    @Test
    public void anUnknownIdShowsTheErrorMessage() {
        Intent intent = new Intent(context, ActivityMovieDetails.class);
        // An id not among the served titles; title and poster extras are still supplied, as a list
        // card would supply them.
        intent.putExtra("id", 999999);
        intent.putExtra("title", "Nothing");
        intent.putExtra("poster", "/none.jpg");
        Activity details = Robolectric.buildActivity(ActivityMovieDetails.class, intent).setup().get();
        // Here only the message becoming visible ends the wait.
        waitFor("the error message", () -> details.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertEquals(s(R.string.error_occured), text(details, R.id.message));
    }
}
