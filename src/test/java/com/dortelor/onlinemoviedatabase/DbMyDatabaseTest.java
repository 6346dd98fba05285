/*
 * Tests MyDatabaseActivity in Robolectric against titles added through PerformActions. Each test
 * reads what the screen shows by laying out its RecyclerView and reading the text views of each
 * card. Tests open the screen with open(), which keeps the ActivityController so that a test can
 * pause and resume the same instance. They drive menu items, bottom navigation buttons, row clicks
 * and the chain of row-option dialogs, then check both the screen and the stored counts and
 * preferences. Dialogs are reached as the latest shadow AlertDialog, so each step reads the dialog
 * its own click just showed.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import com.dortelor.onlinemoviedatabase.MyDatabase.MyDatabaseActivity;
import com.dortelor.onlinemoviedatabase.MyDatabase.MyDatabaseAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The My Database screen: every title of the 15 lists, sorting, count, limits and the row options.
 */
@RunWith(RobolectricTestRunner.class)
public class DbMyDatabaseTest {

    private Context context;
    private PerformActions actions;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        actions = new PerformActions(context);
    }

    private String str(int id) {
        return context.getString(id);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Set only by open(), so a test that pauses and resumes the screen must have opened it through
     * open() and not built the activity directly.
     */
    private ActivityController<MyDatabaseActivity> controller;

    private MyDatabaseActivity open() {
        controller = Robolectric.buildActivity(MyDatabaseActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Lays the list out and returns its cards in screen order. */
    private static List<View> cards(RecyclerView recyclerView) {
        // Measures and lays out the list at a fixed 1080 by 5000 pixels so that RecyclerView
        // creates its child views. Only cards that fit in that height are returned, which is
        // enough for the few titles each test adds.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 5000);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            views.add(recyclerView.getChildAt(i));
        }
        return views;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private List<String> titles(MyDatabaseActivity activity) {
        List<String> titles = new ArrayList<>();
        for (View card : cards(activity.findViewById(R.id.recycler_my_database))) {
            titles.add(text(card, R.id.local_title));
        }
        return titles;
    }

    /**
     * Returns the first card whose title matches, so when titles repeat after a copy it is the
     * first one in screen order.
     */
    private View card(MyDatabaseActivity activity, String title) {
        for (View card : cards(activity.findViewById(R.id.recycler_my_database))) {
            if (text(card, R.id.local_title).equals(title)) {
                return card;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /**
     * Idles the main looper after the click so that the button's handler and any dialog or toast
     * it shows have run before the test reads them.
     */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void drawerItemOpensMyDatabaseWhichListsEveryTitleWithCategoryAndList() {
        // Adds one title to each of four category and list pairs: Hollywood watched, Indian
        // ignore, TV Drama watch and Documentary ignore, as the card assertions below confirm.
        actions.addMovie("Alien", "1979", "1-1-2020", "10:00", 0, 0);
        actions.addMovie("Lagaan", "2001", "1-1-2020", "10:00", 1, 2);
        actions.addTV("Dark", "2017", "1-1-2020", "10:00", "2", "5", 3, 1);
        actions.addMovie("Earth", "2007", "1-1-2020", "10:00", 4, 2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.my_database, 0);
        // The drawer only starts an intent; the test builds MyDatabaseActivity from that intent
        // itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyDatabaseActivity.class.getName(), intent.getComponent().getClassName());

        MyDatabaseActivity activity = Robolectric.buildActivity(MyDatabaseActivity.class, intent).setup().get();
        idle();
        assertEquals(str(R.string.My_Database), activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.message_my_database).getVisibility());
        // Titles from all lists appear together in ascending title order, whichever table each was
        // added to.
        assertEquals(List.of("Alien", "Dark", "Earth", "Lagaan"), titles(activity));

        View alien = card(activity, "Alien");
        assertEquals("1979", text(alien, R.id.local_year));
        assertEquals(str(R.string.Hollywood), text(alien, R.id.local_category));
        assertEquals(str(R.string.Watched_List), text(alien, R.id.local_list));
        assertEquals(View.GONE, alien.findViewById(R.id.local_season_episode).getVisibility());
        assertEquals(ContextCompat.getColor(context, R.color.colorRed),
                ((TextView) alien.findViewById(R.id.local_category)).getCurrentTextColor());

        View dark = card(activity, "Dark");
        assertEquals(str(R.string.TV_Drama), text(dark, R.id.local_category));
        assertEquals(str(R.string.Watch_List), text(dark, R.id.local_list));
        assertEquals(View.VISIBLE, dark.findViewById(R.id.local_season_episode).getVisibility());
        assertEquals(str(R.string.Season) + ": 2 " + str(R.string.Episode) + ": 5",
                text(dark, R.id.local_season_episode));

        assertEquals(str(R.string.Indian), text(card(activity, "Lagaan"), R.id.local_category));
        assertEquals(str(R.string.Ignore_List), text(card(activity, "Lagaan"), R.id.local_list));
        assertEquals(str(R.string.Documentary), text(card(activity, "Earth"), R.id.local_category));

        // Up returns the result MainActivity counts toward its interstitial.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(1111, shadowOf(activity).getResultCode());
    }

    @Test
    public void emptyDatabaseShowsNoRecordsMessageAndCount() {
        MyDatabaseActivity activity = open();
        TextView message = activity.findViewById(R.id.message_my_database);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(str(R.string.No_records_found_in) + " " + str(R.string.Entire_Database), message.getText().toString());
        // With no rows the adapter is never set, rather than being set to an empty one.
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_my_database)).getAdapter());

        shadowOf(activity).clickMenuItem(R.id.count);
        idle();
        assertEquals(str(R.string.No_records_in_database), snackbarText(activity));
    }

    @Test
    public void countShowsOneOrManyRecordsInSnackbar() {
        actions.addMovie("Alien", "1979", "", "", 0, 0);
        MyDatabaseActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.count);
        idle();
        assertEquals(str(R.string.One_record_in_database), snackbarText(activity));

        // These titles are added while the screen is already open, so the second press shows that
        // the count reads the database on each press: 1 becomes 3.
        actions.addTV("Dark", "2017", "", "", "1", "1", 3, 2);
        actions.addMovie("Earth", "2007", "", "", 4, 0);
        shadowOf(activity).clickMenuItem(R.id.count);
        idle();
        assertEquals("3 " + str(R.string.records_in_database), snackbarText(activity));
    }

    /** The text of the snackbar shown last (it is the last one added to the content view). */
    private static String snackbarText(MyDatabaseActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Walks the content view's children from the last one back, so a snackbar shown after an
        // earlier one is found first.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            TextView text = content.getChildAt(i).findViewById(com.google.android.material.R.id.snackbar_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        throw new AssertionError("no snackbar");
    }

    @Test
    public void bottomNavigationSortsByTitleAndYearAndKeepsTheChoice() {
        actions.addMovie("Bravo", "1980", "", "", 0, 0);
        actions.addMovie("alpha", "2010", "", "", 1, 1);
        actions.addTV("Charlie", "1999", "", "", "1", "2", 3, 0);
        MyDatabaseActivity activity = open();
        // The default order is by title with case ignored, so lowercase "alpha" comes before
        // "Bravo".
        assertEquals(List.of("alpha", "Bravo", "Charlie"), titles(activity));

        activity.findViewById(R.id.title_desc).performClick();
        assertEquals(List.of("Charlie", "Bravo", "alpha"), titles(activity));
        activity.findViewById(R.id.year_asc).performClick();
        // Year ascending gives Bravo 1980, Charlie 1999, alpha 2010; year descending reverses that
        // order.
        assertEquals(List.of("Bravo", "Charlie", "alpha"), titles(activity));
        activity.findViewById(R.id.year_desc).performClick();
        assertEquals(List.of("alpha", "Charlie", "Bravo"), titles(activity));
        // Year descending is stored as 4, and a new screen reads this value to restore both the
        // order and the selected bottom item.
        assertEquals(4, context.getSharedPreferences("SORTING", Context.MODE_PRIVATE).getInt("sorting_navigation", -1));

        // A new visit comes back in the stored order, with its item selected.
        MyDatabaseActivity again = open();
        assertEquals(List.of("alpha", "Charlie", "Bravo"), titles(again));
        assertEquals(R.id.year_desc, ((BottomNavigationView) again.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertEquals(4, context.getSharedPreferences("SORTING", Context.MODE_PRIVATE).getInt("sorting_navigation", -1));
    }

    @Test
    public void limitsShowCountsOverLimitsInRedAndUnlimitedWhenBought() {
        actions.addMovie("Alien", "1979", "", "", 0, 0);
        actions.addMovie("Aliens", "1986", "", "", 0, 0);
        actions.addMovie("Lagaan", "2001", "", "", 1, 1);
        actions.addTV("Dark", "2017", "", "", "1", "1", 3, 2);
        // Hollywood watched gets a limit of 1 but holds two titles, so it is over its limit;
        // Indian watch gets 1 and holds one title, so it sits exactly at its limit. product_tv
        // marks the TV lists as bought.
        context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).edit()
                .putInt("limit_hollywood_watched_list", 1).putInt("limit_indian_watch_list", 1).commit();
        context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).edit().putBoolean("product_tv", true).commit();

        MyDatabaseActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.limits_of_tv);
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());

        TextView hollywoodWatched = dialog.findViewById(R.id.hollywood_watched_list1);
        // In " = (2/1)" the count "2" is at index 4, after a space, "=", another space and "(", so
        // the red bold span covers 4 to 5.
        assertEquals(" = (2/1)", hollywoodWatched.getText().toString());
        Spanned spanned = (Spanned) hollywoodWatched.getText();
        ForegroundColorSpan[] red = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals(ContextCompat.getColor(context, R.color.colorRed), red[0].getForegroundColor());
        assertEquals(4, spanned.getSpanStart(red[0]));
        assertEquals(5, spanned.getSpanEnd(red[0]));
        assertEquals(Typeface.BOLD, spanned.getSpans(0, spanned.length(), StyleSpan.class)[0].getStyle());

        // At the limit the count stays plain.
        TextView indianWatch = dialog.findViewById(R.id.indian_watch_list1);
        assertEquals(" = (1/1)", indianWatch.getText().toString());
        assertFalse(indianWatch.getText() instanceof Spanned
                && ((Spanned) indianWatch.getText()).getSpans(0, indianWatch.length(), ForegroundColorSpan.class).length > 0);
        // A list with no stored limit shows 25.
        assertEquals(" = (0/25)", ((TextView) dialog.findViewById(R.id.documentaries_watch_list1)).getText().toString());

        String unlimited = str(R.string.Unlimited);
        // Bought TV lists show the Unlimited string in place of a number, whatever their count.
        assertEquals(" = (1/" + unlimited + ")", ((TextView) dialog.findViewById(R.id.tv_ignore_list1)).getText().toString());
        assertEquals(" = (0/" + unlimited + ")", ((TextView) dialog.findViewById(R.id.tv_watched_list1)).getText().toString());
    }

    @Test
    public void deleteFromRowOptionsRemovesTheTitleAndRefreshes() {
        actions.addMovie("Alien", "1979", "", "", 0, 0);
        actions.addMovie("Heat", "1995", "", "", 2, 1);
        MyDatabaseActivity activity = open();

        card(activity, "Alien").performClick();
        // Item 0 of the row options is delete, and it asks for confirmation before removing
        // anything.
        shadowOf(latestDialog()).clickOnItem(0);
        AlertDialog confirm = latestDialog();
        assertEquals(str(R.string.sure_delete_movie), shadowOf(confirm).getMessage().toString());
        press(confirm, AlertDialog.BUTTON_POSITIVE);

        // The store is checked first, then the toast and the refreshed list, so a delete that only
        // hid the card would fail here.
        assertEquals(0L, (long) actions.getTitleCount(0, 0));
        assertEquals("\"Alien\" " + str(R.string.is_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Heat"), titles(activity));
    }

    @Test
    public void copyAndMoveGoThroughTheLimitAndTheListShowsTheResult() {
        actions.addMovie("Alien", "1979", "", "", 0, 0);
        actions.addTV("Dark", "2017", "", "", "1", "1", 3, 0);
        actions.addTV("Lost", "2004", "", "", "1", "1", 3, 2);
        // Lost already fills the TV ignore list, now limited to 1, which sets up the locked move
        // below.
        context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).edit().putInt("limit_tv_ignore_list", 1).commit();
        MyDatabaseActivity activity = open();

        // Copy the Hollywood title to the Others watch list (entry 6 of the other eight lists).
        card(activity, "Alien").performClick();
        shadowOf(latestDialog()).clickOnItem(3);
        AlertDialog picker = latestDialog();
        shadowOf(picker).clickOnItem(6);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        // A copy leaves the source row in place: both the Others watch list and the Hollywood
        // watched list hold Alien, and the screen shows it twice.
        assertEquals(1L, (long) actions.getTitleCount(2, 1));
        assertEquals(1L, (long) actions.getTitleCount(0, 0));
        assertEquals("\"Alien\" " + str(R.string.has_been_copied_to) + " " + str(R.string.Others_Watch_List),
                ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Alien", "Alien", "Dark", "Lost"), titles(activity));

        // A pick in a cancelled Copy To dialog is not used by a later OK without a pick.
        card(activity, "Lost").performClick();
        shadowOf(latestDialog()).clickOnItem(3);
        shadowOf(latestDialog()).clickOnItem(0);
        press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        card(activity, "Lost").performClick();
        shadowOf(latestDialog()).clickOnItem(3);
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // The count for category 3, list 0 stays at 1, with Dark alone, so the OK without a pick
        // copied nothing there.
        assertEquals(1L, (long) actions.getTitleCount(3, 0));

        // Moving a TV title into its full ignore list is locked; the ad button tells the ad is not loaded.
        card(activity, "Dark").performClick();
        // Item 4 is move; in this picker, entry 1 is the TV ignore list, as the locked dialog's
        // title confirms.
        shadowOf(latestDialog()).clickOnItem(4);
        picker = latestDialog();
        shadowOf(picker).clickOnItem(1);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        AlertDialog locked = latestDialog();
        assertEquals(str(R.string.TV_Ignore_List) + " " + str(R.string.is_locked), shadowOf(locked).getTitle().toString());
        assertTrue(shadowOf(locked).getMessage().toString().startsWith(str(R.string.Cannot_Move) + " \"Dark\"\n\n"));
        assertEquals(str(R.string.Buy_TV) + str(R.string.in_menu), locked.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // The locked dialog's negative button is the ad option; with no ad loaded it shows a "not
        // loaded" dialog, and the title stays in its list.
        press(locked, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(str(R.string.Rewarded_ad_not_loaded), shadowOf(latestDialog()).getTitle().toString());
        assertEquals(1L, (long) actions.getTitleCount(3, 0));

        // Moving it to the watch list works and the card shows its new list.
        card(activity, "Dark").performClick();
        shadowOf(latestDialog()).clickOnItem(4);
        picker = latestDialog();
        shadowOf(picker).clickOnItem(0);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        // Unlike the copy, a move removes the source row: TV watched drops to 0 and the TV watch
        // list rises to 1.
        assertEquals(0L, (long) actions.getTitleCount(3, 0));
        assertEquals(1L, (long) actions.getTitleCount(3, 1));
        assertEquals(str(R.string.Watch_List), text(card(activity, "Dark"), R.id.local_list));
    }

    @Test
    public void renameEditAndDetailsFromRowOptions() {
        actions.addTV("Dark", "2017", "3-4-2021", "10:30", "2", "5", 3, 1);
        MyDatabaseActivity activity = open();

        card(activity, "Dark").performClick();
        // Row option 6 is rename and option 9 is details; the details dialog shows season 2 from
        // the stored row and makes the episode row visible.
        shadowOf(latestDialog()).clickOnItem(6);
        AlertDialog rename = latestDialog();
        ((TextView) rename.findViewById(R.id.renamed)).setText("Dark Season");
        press(rename, AlertDialog.BUTTON_POSITIVE);
        assertEquals(str(R.string.rename_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Dark Season"), titles(activity));

        card(activity, "Dark Season").performClick();
        shadowOf(latestDialog()).clickOnItem(9);
        AlertDialog details = latestDialog();
        assertEquals("Dark Season", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals("2", ((TextView) details.findViewById(R.id.season1)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout_episode).getVisibility());
        details.dismiss();

        card(activity, "Dark Season").performClick();
        // For a TV row, option 1 starts EditTVActivity with category, list, title and the row id
        // as extras.
        shadowOf(latestDialog()).clickOnItem(1);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dortelor.onlinemoviedatabase.Add_Edit.EditTVActivity", edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("fragmentNumber", -1));
        assertEquals(1, edit.getIntExtra("selectedButton", -1));
        assertEquals("Dark Season", edit.getStringExtra("selectedTitle"));

        // A change made elsewhere (as the edit screen does) shows when the screen resumes.
        String id = edit.getStringExtra("id");
        // Renames the row through PerformActions, as the edit screen would, then pauses and
        // resumes the same instance so that the list reloads on resume.
        actions.rename(id, "Dark Edited", 3, 1);
        controller.pause().resume();
        assertEquals(List.of("Dark Edited"), titles(activity));
    }

    @Test
    public void tvCardWithoutSeasonDoesNotKeepARecycledSeasonLine() {
        actions.addTV("Andor", "2022", "", "", "1", "3", 3, 0);
        actions.addTV("Broadchurch", "2013", "", "", "", "", 3, 0);
        actions.addTV("Chernobyl", "2019", "", "", "", "4", 3, 0);
        MyDatabaseActivity activity = open();
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_my_database);
        MyDatabaseAdapter adapter = (MyDatabaseAdapter) recyclerView.getAdapter();

        // Binds one holder to three rows in turn, the way RecyclerView recycles it: season and
        // episode set, neither set, then episode only. The line must hide for Broadchurch and come
        // back as "Episode: 4" for Chernobyl, without keeping text or visibility from the previous
        // bind.
        MyDatabaseAdapter.ResultViewHolder holder = adapter.onCreateViewHolder(recyclerView, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.season_episode.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Broadchurch", holder.title.getText().toString());
        assertEquals(View.GONE, holder.season_episode.getVisibility());
        adapter.onBindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.season_episode.getVisibility());
        assertEquals(str(R.string.Episode) + ": 4", holder.season_episode.getText().toString());
    }
}
