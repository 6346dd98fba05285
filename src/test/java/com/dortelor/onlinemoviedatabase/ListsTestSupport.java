/*
 * Base for the list tests: it holds the context, the activity controller, the activity and the tab
 * fragment that openTab sets, and wraps Robolectric actions so that each one ends by draining the
 * main looper. setUpContext runs before every test, and openTab must come before the view, click,
 * menu, recycler, row, toolbar and nextStarted helpers, since they read the fields it fills. The
 * dialog helpers always act on the latest AlertDialog, so each call works on whatever dialog the
 * last action opened. The data helpers write through PerformActions and read back through
 * DatabaseHelper, whether or not a screen is open.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.Database.DatabaseHelper;
import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import com.dortelor.onlinemoviedatabase.Fragments.frag_0hollywood;
import com.dortelor.onlinemoviedatabase.Fragments.frag_1indian;
import com.dortelor.onlinemoviedatabase.Fragments.frag_2others;
import com.dortelor.onlinemoviedatabase.Fragments.frag_3tv;
import com.dortelor.onlinemoviedatabase.Fragments.frag_4documentaries;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the Lists* tests: open the main screen on a category tab, read the tab's list,
 * press its views and menu items, and answer its dialogs. Data is seeded through PerformActions.
 */
abstract class ListsTestSupport {

    protected Context context;
    /**
     * Kept so that tests can drive the lifecycle themselves, such as destroying the screen or
     * sending it through pause and resume.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * The tab found by openTab; view() looks up views inside it.
     */
    protected Fragment fragment;

    /**
     * Runs before each test, so every test gets the application context and starts from scroll
     * state reset to -1.
     */
    @Before
    public void setUpContext() {
        context = RuntimeEnvironment.getApplication();
        // the tabs keep their scroll positions in static fields, which outlive one test
        frag_0hollywood.hollywoodWatchedIndex = frag_0hollywood.hollywoodWatchIndex = frag_0hollywood.hollywoodIgnoreIndex = -1;
        frag_0hollywood.hollywoodWatchedTop = frag_0hollywood.hollywoodWatchTop = frag_0hollywood.hollywoodIgnoreTop = -1;
        frag_1indian.indianWatchedIndex = frag_1indian.indianWatchIndex = frag_1indian.indianIgnoreIndex = -1;
        frag_1indian.indianWatchedTop = frag_1indian.indianWatchTop = frag_1indian.indianIgnoreTop = -1;
        frag_2others.othersWatchedIndex = frag_2others.othersWatchIndex = frag_2others.othersIgnoreIndex = -1;
        frag_2others.othersWatchedTop = frag_2others.othersWatchTop = frag_2others.othersIgnoreTop = -1;
        frag_3tv.tvDramaWatchedIndex = frag_3tv.tvDramaWatchIndex = frag_3tv.tvDramaIgnoreIndex = -1;
        frag_3tv.tvDramaWatchedTop = frag_3tv.tvDramaWatchTop = frag_3tv.tvDramaIgnoreTop = -1;
        frag_4documentaries.documentariesWatchedIndex = frag_4documentaries.documentariesWatchIndex = frag_4documentaries.documentariesIgnoreIndex = -1;
        frag_4documentaries.documentariesWatchedTop = frag_4documentaries.documentariesWatchTop = frag_4documentaries.documentariesIgnoreTop = -1;
    }

    protected String s(int id) {
        return context.getString(id);
    }

    /**
     * Runs all pending main-looper tasks, so that posted work such as dialogs, toasts and list
     * updates has finished before the next assertion; every action helper ends with it.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen the way the launcher does, on the given category tab. */
    protected View openTab(int tab) {
        // commit writes the preference synchronously, so it is in place before the activity reads
        // it on start and the screen opens on this tab.
        context.getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE).edit().putInt("fragment_selected", tab).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        // The tab is found by the tag "f" followed by its number; the assertion fails the test
        // with a clear message if that tab was never created.
        fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
        assertNotNull("tab " + tab + " is shown", fragment);
        return fragment.requireView();
    }

    /** Leaves the screen and comes back to it, as after another screen was on top. */
    protected void pauseAndResume() {
        // Runs the lifecycle steps a screen goes through when it is covered and then uncovered,
        // ending at resume.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    protected View view(int id) {
        return fragment.requireView().findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected void menu(int id) {
        // Clicks the item in the activity's options menu by id, as if a user had chosen it.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    protected RecyclerView recycler() {
        // lays the rows out so that each one has a view to read and to press
        return recycler(4000);
    }

    /**
     * Measures the list exactly 1080 wide by the given height and lays it out, so that only rows
     * fitting in that height get a view holder. For a row below that height,
     * findViewHolderForAdapterPosition returns null and the helpers that read rows would fail.
     */
    protected RecyclerView recycler(int height) {
        RecyclerView recyclerView = (RecyclerView) view(R.id.recycler_view_fragment);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, height);
        return recyclerView;
    }

    /** The texts the list shows: each row's title, or the empty-list message. */
    protected List<String> shown() {
        RecyclerView recyclerView = recycler();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            View row = recyclerView.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.title);
            // Row layouts without a title view, such as the empty-list and no-match messages,
            // carry their text in textView1.
            texts.add((title != null ? title : (TextView) row.findViewById(R.id.textView1)).getText().toString());
        }
        return texts;
    }

    protected View row(int position) {
        return recycler().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row and picks an entry of its Options dialog (0 Delete … 9 Details). */
    protected void option(int position, int which) {
        row(position).performClick();
        idle();
        shadowOf(dialog()).clickOnItem(which);
        idle();
    }

    protected static AlertDialog dialog() {
        // This may be a dialog that has already been dismissed, if no newer one was shown since.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String dialogTitle() {
        return shadowOf(dialog()).getTitle().toString();
    }

    protected static String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    protected static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    protected static void choose(int item) {
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    protected Intent nextStarted() {
        // Removes and returns the oldest pending started intent, so each call uses up one, and it
        // gives null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void offline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the active network an empty capability set, so the app no longer sees an
        // internet-capable connection.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    }

    /** Text of the Snackbar shown on the main screen, or null. */
    protected String snackbarText() {
        return findSnackbarText(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and returns the text of the first view with Material's
     * snackbar_text id.
     */
    private static String findSnackbarText(View v) {
        if (v.getId() == com.google.android.material.R.id.snackbar_text) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String text = findSnackbarText(((ViewGroup) v).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    protected Toolbar toolbar() {
        return activity.findViewById(R.id.main_toolbar);
    }

    // ---- data ----

    protected void addMovie(String title, String year, int category, int list) {
        // Every seeded row gets the same fixed date and time strings, so tests tell rows apart
        // only by title, year and list.
        new PerformActions(context).addMovie(title, year, "1-2-2020", "10:5", category, list);
    }

    protected void addTV(String title, String year, String season, String episode, int list) {
        // Category 3 is the TV drama table.
        new PerformActions(context).addTV(title, year, "1-2-2020", "10:5", season, episode, 3, list);
    }

    /**
     * Seeds count rows titled "Title 0" upward; for example fill(0, 0, 25) adds Title 0 to Title
     * 24. TV rows use season 1 with episodes 1 to count, so no two are alike.
     */
    protected void fill(int category, int list, int count) {
        for (int i = 0; i < count; i++) {
            if (category == 3) {
                addTV("Title " + i, "", "1", "" + (i + 1), list);
            } else {
                addMovie("Title " + i, "", category, list);
            }
        }
    }

    /** The rows of one list as "ID|TITLE|YEAR|DATE|TIME[|SEASON|EPISODE]", ordered by title. */
    protected List<String> rows(int category, int list) {
        DatabaseHelper helper = new DatabaseHelper(context);
        // getTableName maps the category and list numbers to the table that holds them.
        Cursor cursor = helper.getAllTitles(new PerformActions(context).getTableName(category, list));
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Column 0 starts the string, and each further column is added after a '|'.
            StringBuilder row = new StringBuilder(cursor.getString(0));
            for (int c = 1; c < cursor.getColumnCount(); c++) {
                row.append('|').append(cursor.getString(c));
            }
            rows.add(row.toString());
        }
        // Both the cursor and the helper are closed before returning, so each call leaves no open
        // database handle.
        cursor.close();
        helper.close();
        return rows;
    }

    /**
     * Returns the id of the first row whose title matches exactly, including case, or null if none
     * does.
     */
    protected String idOf(String title, int category, int list) {
        for (String row : rows(category, list)) {
            String[] parts = row.split("\\|", -1);
            if (parts[1].equals(title)) {
                return parts[0];
            }
        }
        return null;
    }
}
