/*
 * Checks MainActivity's main screen under Robolectric. It covers the five category tabs and their
 * labels, saving the selected tab in FRAGMENT and restoring it in a new activity, and the values
 * written to PRODUCTS and LIMITS on start. Tests build activities through start, which also drains
 * the main looper. LIMITS is written off the main thread, so tests poll it through waitForLimits,
 * which waits for limit_old to reach 25 before reading. LISTS and PRODUCTS name the preference
 * keys that are checked.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen: its five category tabs, reopening on the last tab, and the first-run seeding
 * of PRODUCTS and LIMITS (with the one-time limit_old shift).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Fifteen list names, three per category in tab order; each maps to the LIMITS key
     * limit_<name>_list. Index order matters in the shift test, which stores 30 + i at each index.
     */
    private static final String[] LISTS = {
            "hollywood_watched", "hollywood_watch", "hollywood_ignore",
            "indian_watched", "indian_watch", "indian_ignore",
            "others_watched", "others_watch", "others_ignore",
            "tv_watched", "tv_watch", "tv_ignore",
            "documentaries_watched", "documentaries_watch", "documentaries_ignore"};

    /**
     * The eight product keys that the first run must store as false.
     */
    private static final String[] PRODUCTS = {"product_full", "product_remove_ads", "product_back_up",
            "product_hollywood", "product_indian", "product_others", "product_tv", "product_documentaries"};

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Set before any activity is built so billing counts as not ready.
        MainActivity.isBillingClientReady = false;
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The seeding runs on its own thread; wait (bounded) until LIMITS holds limit_old == 25. */
    private SharedPreferences waitForLimits() throws InterruptedException {
        SharedPreferences limits = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
        // Up to 500 polls 10 ms apart, about five seconds. The loop ends early once limit_old is
        // 25. If it never gets there, the method returns anyway and the caller's asserts fail.
        for (int i = 0; i < 500 && limits.getInt("limit_old", -1) != 25; i++) {
            Thread.sleep(10);
        }
        // A short extra wait covers writes that may land just after limit_old; then queued
        // main-thread work is drained.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return limits;
    }

    @Test
    public void showsFiveTabsAndReopensOnTheLastSelectedTab() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        int[] names = {R.string.Hollywood, R.string.Indian, R.string.Others, R.string.TV_Dramas, R.string.Documentary};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(context.getString(names[i]), tabs.getTabAt(i).getText().toString());
        }
        assertEquals("Online Movie Database", activity.getTitle().toString());

        // Selecting tab 3 (TV dramas) must store 3 as fragment_selected.
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, context.getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE).getInt("fragment_selected", -1));

        // A second activity in the same app must reopen on the stored tab, in both the pager and
        // the tab bar.
        MainActivity reopened = start();
        ViewPager2 pager = reopened.findViewById(R.id.view_pager2);
        TabLayout reopenedTabs = reopened.findViewById(R.id.main_tab_layout);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, reopenedTabs.getSelectedTabPosition());
    }

    @Test
    public void firstRunSeedsAllProductsUnpaidAndEveryLimitAt25() throws InterruptedException {
        start();
        SharedPreferences limits = waitForLimits();
        for (String list : LISTS) {
            // Every list limit starts at 25; the default -1 would expose a missing key.
            assertEquals(list, 25, limits.getInt("limit_" + list + "_list", -1));
        }
        SharedPreferences products = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        for (String product : PRODUCTS) {
            // Each key must exist and hold false; with the default true, getBoolean would fail on
            // a missing key as well.
            assertTrue(product, products.contains(product));
            assertFalse(product, products.getBoolean(product, true));
        }
    }

    @Test
    public void storedLimitOldMovesEveryLimitByTheDifferenceOnce() throws InterruptedException {
        SharedPreferences limits = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = limits.edit();
        for (int i = 0; i < LISTS.length; i++) {
            // List i gets limit 30 + i, for example hollywood_watched 30 and documentaries_ignore
            // 44.
            editor.putInt("limit_" + LISTS[i] + "_list", 30 + i);
        }
        editor.putInt("limit_old", 30).commit();

        // limit_old 30: every limit moves by 25 - 30 = -5, then limit_old is 25.
        start();
        // The start just above applies the shift; this waits until limit_old reads 25 again.
        waitForLimits();
        for (int i = 0; i < LISTS.length; i++) {
            // Trace: hollywood_watched goes 30 + (25 - 30) = 25, so list i now holds 25 + i.
            assertEquals(LISTS[i], 25 + i, limits.getInt("limit_" + LISTS[i] + "_list", -1));
        }

        // limit_old 20 (the other branch): every limit moves by 25 - 20 = +5.
        limits.edit().putInt("limit_old", 20).commit();
        // limit_old 20 gives +5, moving list i from 25 + i to 30 + i. The shift is keyed on the
        // stored limit_old, not applied again from the earlier start.
        start();
        waitForLimits();
        for (int i = 0; i < LISTS.length; i++) {
            assertEquals(LISTS[i], 30 + i, limits.getInt("limit_" + LISTS[i] + "_list", -1));
        }
        // limit_old is back at 25, so the shift on a later start is zero.
        assertEquals(25, limits.getInt("limit_old", -1));
    }
}
