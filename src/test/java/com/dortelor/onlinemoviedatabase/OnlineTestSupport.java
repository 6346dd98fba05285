package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.webapi.WebApiServer;

/**
 * Shared steps of the Online* and YouTube* tests: the web-API stand-in on 127.0.0.1 with the
 * SETTINGS base addresses pointing at it, the main screen's drawer, and waiting for the screens'
 * background loads.
 */
abstract class OnlineTestSupport extends ListsTestSupport {

    protected WebApiServer server;

    @Before
    public void startServer() throws IOException {
        server = WebApiServer.start(0);
        context.getSharedPreferences(Constants.PREF_SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(Constants.SETTINGS_TMDB_BASE_URL, "http://127.0.0.1:" + server.port() + "/3/")
                .putString(Constants.SETTINGS_YOUTUBE_BASE_URL, "http://127.0.0.1:" + server.port() + "/youtube/v3/")
                .commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the main screen (if not open) and taps a drawer item of the present menu or the main one. */
    protected void drawer(int id) {
        if (activity == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            idle();
        }
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        if (menu.findItem(id) == null && menu.findItem(R.id.back) != null) {
            // still in a submenu: back to the main menu first
            menu.performIdentifierAction(R.id.back, 0);
            idle();
        }
        assertNotNull("no drawer item " + activity.getResources().getResourceEntryName(id), menu.findItem(id));
        menu.performIdentifierAction(id, 0);
        idle();
    }

    /** Starts the screen an intent names, the way the app started it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        assertNotNull("a screen was started", intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (background loads post back to it). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static int count(RecyclerView recyclerView) {
        return recyclerView.getAdapter().getItemCount();
    }

    /** The text of a view of the card at position (scrolled into view first). */
    protected static String cardText(RecyclerView recyclerView, int position, int id) {
        return ((TextView) card(recyclerView, position).findViewById(id)).getText().toString();
    }

    protected static View card(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        waitFor("card " + position, () -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static List<String> cardTexts(RecyclerView recyclerView, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(recyclerView); i++) {
            texts.add(cardText(recyclerView, i, id));
        }
        return texts;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
