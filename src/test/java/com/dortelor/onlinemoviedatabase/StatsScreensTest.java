/*
 * Checks the two statistics screens against titles stored through PerformActions. Each screen is
 * reached by tapping a drawer item on a MainActivity and then starting the intent it asked for.
 * The RecyclerView rows are read only after a forced measure and layout. In Statistics 1, a row's
 * position is category × 3 + list, giving 15 rows. Tapping a row opens the years of that list, and
 * tapping a year opens its titles. Statistics 2 reads the same fifteen counts from fifteen text
 * views in one table.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import com.dortelor.onlinemoviedatabase.Statistics.ActivityStatistics11;
import com.dortelor.onlinemoviedatabase.Statistics.ActivityStatistics12;
import com.dortelor.onlinemoviedatabase.Statistics.ActivityStatistics13;
import com.dortelor.onlinemoviedatabase.Statistics.ActivityStatistics21;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Statistics 1 (lists with counts → years → titles of a year) and Statistics 2 (one table), each
 * reached from the main screen's drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsScreensTest {

    /**
     * The drawer screen; every statistics screen is started from the intents it records.
     */
    private MainActivity main;
    /**
     * Writes the titles that the statistics screens later count.
     */
    private PerformActions performActions;

    @Before
    public void setUp() {
        // The flag is static, so it is set before each build; a value left by another test would
        // otherwise carry over.
        MainActivity.isBillingClientReady = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Built on the already set-up activity.
        performActions = new PerformActions(main);
    }

    private static void idle() {
        // Runs every task posted to the main looper, so taps and loads finish before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String s(int id) {
        return main.getString(id);
    }

    /**
     * Category 3 is stored through addTV and any other category through addMovie, with the same
     * fixed extra values each time; for example, add("Dark","2017",3,1) calls addTV with category
     * 3 and list 1.
     */
    private void add(String title, String year, int category, int list) {
        if (category == 3) {
            performActions.addTV(title, year, "1-2-2020", "10:5", "1", "1", 3, list);
        } else {
            performActions.addMovie(title, year, "1-2-2020", "10:5", category, list);
        }
    }

    /** Taps a drawer item of the main screen and starts the screen it asked for. */
    private <T extends Activity> T fromDrawer(int item, Class<T> screen) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
        // The started intent is checked against the expected class inside start().
        return start(shadowOf(main).getNextStartedActivity(), screen);
    }

    private static <T extends Activity> T start(Intent intent, Class<T> screen) {
        // A wrong screen fails here with both class names, before anything is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView recycler(Activity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view_statistics);
        // Without a measure and layout pass, no rows are bound, so
        // findViewHolderForAdapterPosition gives null. A fixed 1080×6000 size is tall enough to
        // bind every row these tests create.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 6000);
        return recyclerView;
    }

    /** Each row as "left|right" from the two given views. */
    private static List<String> rows(Activity activity, int left, int right) {
        RecyclerView recyclerView = recycler(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            // This relies on every position having a holder, which the layout in recycler()
            // provides.
            View row = recyclerView.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(left)).getText() + "|" + ((TextView) row.findViewById(right)).getText());
        }
        return rows;
    }

    private static Intent tapRow(Activity activity, int position) {
        // Returns the intent the tap started, or null if none was started.
        recycler(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String title(Activity activity) {
        return activity.getTitle().toString();
    }

    @Test
    public void statistics1ShowsListsWithCountsThenYearsThenTheTitlesOfAYearSorted() {
        // Four titles go to category 0, list 0, and one has a blank year. The other two go to
        // positions 3×3+1=10 and 4×3+2=14.
        add("heat", "1995", 0, 0);
        add("Alien", "1979", 0, 0);
        add("Casino", "1995", 0, 0);
        add("Babe", "", 0, 0);
        add("Dark", "2017", 3, 1);
        add("Home", "2009", 4, 2);

        ActivityStatistics11 lists = fromDrawer(R.id.statistics1, ActivityStatistics11.class);
        assertEquals(s(R.string.Statistics1), title(lists));
        List<String> shown = rows(lists, R.id.list, R.id.movies);
        // Five categories times three lists give 15 rows, even for lists with no titles.
        assertEquals(15, shown.size());
        assertEquals(s(R.string.Hollywood_Watched_List) + "|4", shown.get(0));
        assertEquals(s(R.string.Hollywood_Watch_List) + "|0", shown.get(1));
        // Row 10 is category 3, list 1, which holds only "Dark".
        assertEquals(s(R.string.TV_Watch_List) + "|1", shown.get(10));
        assertEquals(s(R.string.Documentaries_Ignore_List) + "|1", shown.get(14));

        // Row 0 is the list holding the four category-0 titles.
        ActivityStatistics12 years = start(tapRow(lists, 0), ActivityStatistics12.class);
        assertEquals(s(R.string.Hollywood_Watched_List), ((TextView) years.findViewById(R.id.list_name_statistics1)).getText().toString());
        // Two titles share 1995, and the blank year comes last under UnKnown.
        assertEquals(Arrays.asList("1995|2", "1979|1", s(R.string.UnKnown) + "|1"), rows(years, R.id.year12, R.id.total12));

        ActivityStatistics13 titles = start(tapRow(years, 0), ActivityStatistics13.class);
        assertEquals(s(R.string.Statistics3), title(titles));
        // Only the two 1995 titles, with Casino before heat.
        assertEquals(Arrays.asList("Casino|1995", "heat|1995"), rows(titles, R.id.title13, R.id.year13));

        // the blank year: its titles under "unknown"
        ActivityStatistics13 unknown = start(tapRow(years, 2), ActivityStatistics13.class);
        // The blank-year title shows UnKnown in place of a year.
        assertEquals(Arrays.asList("Babe|" + s(R.string.UnKnown)), rows(unknown, R.id.title13, R.id.year13));

        // Up closes the screen
        shadowOf(titles).clickMenuItem(android.R.id.home);
        // Up only finishes the screen; no other screen is started.
        assertTrue(titles.isFinishing());
    }

    @Test
    public void anEmptyListSaysListIsEmpty() {
        ActivityStatistics11 lists = fromDrawer(R.id.statistics1, ActivityStatistics11.class);
        // Row 7 is category 2, list 1 (2×3+1), which is empty in a fresh run.
        ActivityStatistics12 years = start(tapRow(lists, 7), ActivityStatistics12.class);
        assertEquals(s(R.string.Others_Watch_List), ((TextView) years.findViewById(R.id.list_name_statistics1)).getText().toString());
        // An empty list still gives one row, with the List_is_Empty text and 0, not an empty
        // adapter.
        assertEquals(Arrays.asList(s(R.string.List_is_Empty) + "|0"), rows(years, R.id.year12, R.id.total12));
    }

    @Test
    public void statistics2ShowsTheFifteenCountsInOneTable() {
        // Category 3 fills the dramas cells of this table, while Statistics 1 names that row's
        // lists as TV lists.
        add("Alien", "1979", 0, 0);
        add("Heat", "1995", 0, 0);
        add("Lagaan", "2001", 1, 1);
        add("Amelie", "2001", 2, 2);
        add("Dark", "2017", 3, 0);
        add("Lost", "2004", 3, 0);
        add("Narcos", "2015", 3, 0);
        add("Home", "2009", 4, 1);

        ActivityStatistics21 table = fromDrawer(R.id.statistics2, ActivityStatistics21.class);
        assertEquals(s(R.string.Statistics2), title(table));
        // The ids are ordered category by category, three lists each, matching the Statistics 1
        // rows.
        int[] ids = {R.id.hollywood1, R.id.hollywood2, R.id.hollywood3, R.id.indian1, R.id.indian2, R.id.indian3,
                R.id.others1, R.id.others2, R.id.others3, R.id.dramas1, R.id.dramas2, R.id.dramas3,
                R.id.documentaries1, R.id.documentaries2, R.id.documentaries3};
        StringBuilder counts = new StringBuilder();
        for (int id : ids) {
            counts.append(((TextView) table.findViewById(id)).getText()).append(' ');
        }
        // Cells worked through: hollywood1=2 (Alien, Heat), indian2=1, others3=1, dramas1=3 (Dark,
        // Lost, Narcos), documentaries2=1; the trailing space comes from the last append.
        assertEquals("2 0 0 0 1 0 0 0 1 3 0 0 0 1 0 ", counts.toString());
    }
}
