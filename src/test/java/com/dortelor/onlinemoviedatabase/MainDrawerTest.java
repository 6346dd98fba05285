/*
 * Tests the main screen's navigation drawer. setUp builds the screen with the static
 * MainActivity.isBillingClientReady flag set to false, then tap drives drawer items and shows
 * checks which items the drawer menu holds at that moment. Submenus swap the drawer's menu
 * contents, and the tests check that Back, closing the drawer and opening another screen all bring
 * back the main menu.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dortelor.onlinemoviedatabase.MyDatabase.MyDatabaseActivity;
import com.dortelor.onlinemoviedatabase.Statistics.ActivityStatistics11;
import com.dortelor.onlinemoviedatabase.Statistics.ActivityStatistics21;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The navigation drawer of the main screen: submenus, screens, Back, Close and the hidden Ad
 * choices item.
 */
@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {

    private MainActivity activity;
    private NavigationView nav;

    @Before
    public void setUp() {
        // A static field keeps its value across tests in one JVM, so it is reset before each
        // screen is built.
        MainActivity.isBillingClientReady = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        nav = activity.findViewById(R.id.nav_view);
    }

    /**
     * The item is asserted present first, so a missing item fails with its resource name instead
     * of the action silently doing nothing.
     */
    private void tap(int id) {
        Menu menu = nav.getMenu();
        assertNotNull("no drawer item " + activity.getResources().getResourceEntryName(id), menu.findItem(id));
        menu.performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shows(int id) {
        return nav.getMenu().findItem(id) != null;
    }

    @Test
    public void submenuItemsOpenTheirMenuAndBackReturnsToTheMainMenu() {
        // Each row holds the item that opens a submenu, an item found only in that submenu, and
        // the item that leads back. The database search submenu has two back items, backTop and
        // backBottom, so both are checked.
        int[][] submenus = {
                {R.id.buy_products, R.id.buy_full_product, R.id.back},
                {R.id.back_up, R.id.import_from_saf, R.id.back},
                {R.id.search_database, R.id.search_entire_database, R.id.backTop},
                {R.id.search_database, R.id.documentaries_ignore_list, R.id.backBottom},
                {R.id.search_tmdb_movies, R.id.now_playing_movies, R.id.back},
                {R.id.search_tmdb_tv, R.id.airing_today_tv, R.id.back},
                {R.id.more, R.id.feedback, R.id.back}};
        for (int[] submenu : submenus) {
            tap(submenu[0]);
            assertTrue(shows(submenu[1]));
            assertFalse(shows(R.id.buy_products));
            tap(submenu[2]);
            assertTrue(shows(R.id.buy_products));
            assertFalse(shows(submenu[1]));
        }
        // After every Back, the main menu has 13 items.
        assertEquals(13, nav.getMenu().size());
    }

    /**
     * Closing the drawer while a submenu is shown must restore the main menu, so the next opening
     * starts there.
     */
    @Test
    public void closingTheDrawerInASubmenuBringsBackTheMainMenu() {
        DrawerLayout drawer = activity.findViewById(R.id.main_drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.more);
        assertTrue(shows(R.id.faq));

        drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(R.id.buy_products));
        assertFalse(shows(R.id.faq));
    }

    /**
     * Each item starts its own activity and leaves the main menu in place. The final null check
     * shows that no extra screen was started along the way.
     */
    @Test
    public void screenItemsOpenTheirScreens() {
        Object[][] screens = {
                {R.id.my_database, MyDatabaseActivity.class},
                {R.id.statistics1, ActivityStatistics11.class},
                {R.id.statistics2, ActivityStatistics21.class},
                {R.id.settings, ActivitySettings.class},
                {R.id.about, ActivityAbout.class}};
        for (Object[] screen : screens) {
            tap((Integer) screen[0]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(((Class<?>) screen[1]).getName(), started.getComponent().getClassName());
            assertTrue(shows(R.id.buy_products));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closeFinishesTheApp() {
        tap(R.id.close);
        assertTrue(activity.isFinishing());
    }

    /**
     * The Ad choices item stays hidden when the screen starts and also after the main menu is
     * rebuilt by going into More and back.
     */
    @Test
    public void adChoicesStaysHiddenWhenPrivacyOptionsAreNotRequired() {
        assertFalse(nav.getMenu().findItem(R.id.adchoices).isVisible());
        tap(R.id.more);
        tap(R.id.back);
        assertFalse(nav.getMenu().findItem(R.id.adchoices).isVisible());
    }
}
