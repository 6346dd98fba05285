/*
 * Opens the videos screen through a row's YouTube option and checks it against the answers of the
 * WebApiServer that OnlineTestSupport starts. openVideos stores a title, picks the option, checks
 * the intent's class and starts the screen. A card tap should start an ACTION_VIEW intent for the
 * watch address. When no activity can handle that intent, nothing starts and a toast is shown
 * instead. A title with no videos shows a message.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.YouTube.YouTubeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Videos for a row's title (YouTubeActivity, reached by the row's Options → YouTube) against the
 * web-API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class YouTubeVideosTest extends OnlineTestSupport {

    /**
     * Passed to option() to pick the row's YouTube entry from its Options.
     */
    private static final int YOUTUBE = 8;

    private Activity openVideos(String title) throws Exception {
        // Only the title matters: it is what the videos screen searches for.
        addMovie(title, "2026", 0, 0);
        openTab(0);
        option(0, YOUTUBE);
        Intent intent = nextStarted();
        assertEquals(YouTubeActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    private static RecyclerView videos(Activity screen) {
        RecyclerView recyclerView = screen.findViewById(R.id.recycler_youtube);
        // Polls until at least one card exists; the no-match check waits on the message instead,
        // since this would time out.
        waitFor("videos", () -> count(recyclerView) > 0);
        return recyclerView;
    }

    @Test
    public void theTitlesVideosAreListedAndATapWatchesOne() throws Exception {
        Activity screen = openVideos("The Glass Harbor");
        RecyclerView recyclerView = videos(screen);
        assertEquals(Arrays.asList("The Glass Harbor - Official Trailer", "The Glass Harbor - Behind the Scenes", "The Glass Harbor - Cast Interview"),
                cardTexts(recyclerView, R.id.youtube_title));
        assertEquals("Official Trailer for the invented title The Glass Harbor.", cardText(recyclerView, 0, R.id.youtube_description));

        card(recyclerView, 0).performClick();
        Intent watch = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        // The data is the watch base address followed by the video id of the first card.
        assertEquals(Constants.YOUTUBE_WATCH_BASE_URL + "vd00TGHxQ7z", watch.getDataString());
    }

    @Test
    public void withoutAnAppForTheVideoTheCheckAppToastShows() throws Exception {
        Activity screen = openVideos("Midnight Cartographer");
        RecyclerView recyclerView = videos(screen);
        // With checkActivities on, Robolectric makes startActivity throw ActivityNotFoundException
        // for an intent no activity resolves, so the app's fallback runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        card(recyclerView, 0).performClick();
        idle();
        // Nothing was recorded as started, because the start failed.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(s(R.string.check_youtube_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTitleNoVideoMatchesShowsTheMessage() throws Exception {
        Activity screen = openVideos("Zzyzx Road");
        // No card ever appears for this title, so the check waits on the message becoming visible.
        waitFor("the message", () -> screen.findViewById(R.id.message_youtube).getVisibility() == View.VISIBLE);
        assertEquals(s(R.string.No_results_found_for) + " \"Zzyzx Road\"", text(screen, R.id.message_youtube));
    }
}
