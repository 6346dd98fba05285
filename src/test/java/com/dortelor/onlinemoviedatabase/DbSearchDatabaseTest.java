/*
 * Tests SearchDatabaseActivity in Robolectric, with four titles added in setUp across different
 * categories and lists. The screen is opened with the extras it expects (a title, a prompt message
 * and a code that picks the scope). Queries are typed into the toolbar SearchView, and results are
 * read by laying out the RecyclerView and reading each card. Tests check matching on title, year,
 * season and episode, and highlighting of the matched part. They also check scope changes from the
 * drawer, and that deletes, renames, copies and moves from the row options rerun the search.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.Database.DatabaseHelper;
import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import com.dortelor.onlinemoviedatabase.SearchDatabase.SearchDatabaseActivity;
import com.dortelor.onlinemoviedatabase.SearchDatabase.SearchDatabaseAdapter;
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
 * The Search Database screen: queries over the whole database or one list, the drawer's scopes and
 * the row options.
 */
@RunWith(RobolectricTestRunner.class)
public class DbSearchDatabaseTest {

    private Context context;
    private PerformActions actions;
    private ActivityController<SearchDatabaseActivity> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        actions = new PerformActions(context);
        // Alien and "The alien Planet" match the same word with different case and position, and
        // Dark's episode 12 can only match through a TV field.
        actions.addMovie("Alien", "1979", "", "", 0, 0);
        actions.addMovie("Heat", "1995", "", "", 2, 1);
        actions.addMovie("The alien Planet", "2005", "", "", 4, 1);
        actions.addTV("Dark", "2017", "", "", "1", "12", 3, 2);
    }

    private String str(int id) {
        return context.getString(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the controller so a test can pause and resume the very instance it typed into.
     */
    private SearchDatabaseActivity open(Intent intent) {
        controller = Robolectric.buildActivity(SearchDatabaseActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** Opens the screen with the extras MainDatabase gives it for one list. */
    private SearchDatabaseActivity openList(int nameId, int code) {
        Intent intent = new Intent(context, SearchDatabaseActivity.class);
        intent.putExtra("title", str(nameId));
        intent.putExtra("message", str(R.string.Enter_query_to_search_in) + "\n\n" + str(nameId));
        // Code 0 is used here for the Hollywood watched list, while the drawer's whole-database
        // search carries 100.
        intent.putExtra("code", code);
        return open(intent);
    }

    private static void type(SearchDatabaseActivity activity, String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar_search_database);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Sets the query without submitting it, so the assertions below rely on results updating
        // as the text changes.
        searchView.setQuery(query, false);
    }

    private static List<View> cards(SearchDatabaseActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_search_database);
        // Lays the list out at 1080 by 5000 pixels so its cards exist as child views to read.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 5000);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            views.add(recyclerView.getChildAt(i));
        }
        return views;
    }

    private static List<String> titles(SearchDatabaseActivity activity) {
        List<String> titles = new ArrayList<>();
        for (View card : cards(activity)) {
            titles.add(((TextView) card.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static View card(SearchDatabaseActivity activity, String title) {
        for (View card : cards(activity)) {
            if (((TextView) card.findViewById(R.id.title)).getText().toString().equals(title)) {
                return card;
            }
        }
        throw new AssertionError("no card " + title);
    }

    private static String message(SearchDatabaseActivity activity) {
        return ((TextView) activity.findViewById(R.id.message_search_database)).getText().toString();
    }

    /**
     * Expects exactly one colorPrimary span over [start, end). For example, "ALIEN" typed against
     * "The alien Planet" covers 4 to 9, because the match ignores case.
     */
    private void assertHighlighted(CharSequence text, int start, int end) {
        Spanned spanned = (Spanned) text;
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimary), spans[0].getForegroundColor());
        assertEquals(start, spanned.getSpanStart(spans[0]));
        assertEquals(end, spanned.getSpanEnd(spans[0]));
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void drawerOpensEntireDatabaseSearchWhichFindsAndHighlightsMatches() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.search_database, 0);
        // Opens the search entry and then its entire-database item, which starts the search screen
        // with code 100.
        nav.getMenu().performIdentifierAction(R.id.search_entire_database, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchDatabaseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(100, intent.getIntExtra("code", -1));

        SearchDatabaseActivity activity = open(intent);
        assertEquals(str(R.string.Search_Entire_Database), activity.getSupportActionBar().getTitle().toString());
        assertEquals(str(R.string.Enter_query_to_search_in) + "\n\n" + str(R.string.Entire_Database), message(activity));

        type(activity, "ALIEN");
        // The prompt message hides once a query has results.
        assertEquals(View.GONE, activity.findViewById(R.id.message_search_database).getVisibility());
        assertEquals(List.of("Alien", "The alien Planet"), titles(activity));
        View planet = card(activity, "The alien Planet");
        assertHighlighted(((TextView) planet.findViewById(R.id.title)).getText(), 4, 9);
        assertEquals(str(R.string.Documentary), ((TextView) planet.findViewById(R.id.category)).getText().toString());
        assertEquals(str(R.string.Watch_List), ((TextView) planet.findViewById(R.id.list)).getText().toString());

        // A year query highlights only the year field, so "1995" covers 0 to 4 in Heat's year.
        type(activity, "1995");
        assertEquals(List.of("Heat"), titles(activity));
        assertHighlighted(((TextView) card(activity, "Heat").findViewById(R.id.year)).getText(), 0, 4);

        // TV titles also match on season and episode.
        type(activity, "12");
        View dark = card(activity, "Dark");
        assertEquals(List.of("Dark"), titles(activity));
        assertEquals(str(R.string.TV_Dramas), ((TextView) dark.findViewById(R.id.category)).getText().toString());
        // Dark's card shows the TV_Dramas label, and the episode "12" is highlighted from 0 to 2.
        assertHighlighted(((TextView) dark.findViewById(R.id.episode)).getText(), 0, 2);
        assertEquals(View.VISIBLE, dark.findViewById(R.id.seasonText).getVisibility());
        assertEquals(View.VISIBLE, dark.findViewById(R.id.episodeText).getVisibility());
    }

    @Test
    public void oneListIsSearchedAloneAndNothingFoundShowsItsMessage() {
        // a row without a year, as an imported one may be
        new DatabaseHelper(context).insertMovie("Solaris", null, "", "", DatabaseHelper.TABLE_HOLLYWOOD_WATCHED);
        SearchDatabaseActivity activity = openList(R.string.Hollywood_Watched_List, 0);
        assertEquals(str(R.string.Hollywood_Watched_List), activity.getSupportActionBar().getTitle().toString());

        type(activity, "alien");
        assertEquals(List.of("Alien"), titles(activity));
        type(activity, "sol");
        // A null year hides the year view with INVISIBLE, which keeps its space, rather than GONE.
        assertEquals(View.INVISIBLE, card(activity, "Solaris").findViewById(R.id.year).getVisibility());

        // With no match, the prompt shows again naming the searched list, and the adapter is
        // removed rather than left with old results.
        type(activity, "zzz");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_search_database).getVisibility());
        assertEquals(str(R.string.No_records_found_in) + " " + str(R.string.Hollywood_Watched_List), message(activity));
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_search_database)).getAdapter());
    }

    @Test
    public void drawerChangesTheScopeAndBackLeavesWithResult() {
        SearchDatabaseActivity activity = openList(R.string.Hollywood_Watched_List, 0);
        // Alien is the only Hollywood watched title; Heat and Dark contain "a" but sit in other
        // lists.
        type(activity, "a");
        assertEquals(List.of("Alien"), titles(activity));

        NavigationView nav = activity.findViewById(R.id.nav_view_search_database);
        // Changing scope clears the results and resets the title and prompt, so old matches never
        // show under the new list.
        nav.getMenu().performIdentifierAction(R.id.tv_ignore_list, 0);
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_search_database)).getAdapter());
        assertEquals(str(R.string.TV_Ignore_List), activity.getSupportActionBar().getTitle().toString());
        assertEquals(str(R.string.Enter_query_to_search_in) + "\n\n" + str(R.string.TV_Ignore_List), message(activity));
        type(activity, "da");
        assertEquals(List.of("Dark"), titles(activity));

        nav.getMenu().performIdentifierAction(R.id.search_entire_database, 0);
        // Back at the whole database, Alien, Heat and "The alien Planet" contain "e", while Dark
        // has none in its title, year, season or episode.
        type(activity, "e");
        assertEquals(List.of("Alien", "Heat", "The alien Planet"), titles(activity));

        nav.getMenu().performIdentifierAction(R.id.backTop, 0);
        assertTrue(activity.isFinishing());
        assertEquals(1112, shadowOf(activity).getResultCode());
    }

    @Test
    public void deleteAndRenameRerunTheSearchAndEditedTitlesShowOnReturn() {
        SearchDatabaseActivity activity = openList(R.string.Hollywood_Watched_List, 0);
        // Aliens is added after the screen opened, and it still shows because the search reads the
        // database at query time.
        actions.addMovie("Aliens", "1986", "", "", 0, 0);
        type(activity, "alien");
        assertEquals(List.of("Alien", "Aliens"), titles(activity));

        card(activity, "Aliens").performClick();
        shadowOf(latestDialog()).clickOnItem(0);
        // Confirming the delete reruns the query, so Aliens drops out of the results at once.
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("\"Aliens\" " + str(R.string.is_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Alien"), titles(activity));

        card(activity, "Alien").performClick();
        shadowOf(latestDialog()).clickOnItem(6);
        AlertDialog rename = latestDialog();
        ((TextView) rename.findViewById(R.id.renamed)).setText("Alien Covenant");
        press(rename, AlertDialog.BUTTON_POSITIVE);
        assertEquals(str(R.string.rename_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Alien Covenant"), titles(activity));

        card(activity, "Alien Covenant").performClick();
        shadowOf(latestDialog()).clickOnItem(1);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dortelor.onlinemoviedatabase.Add_Edit.EditMovieActivity", edit.getComponent().getClassName());
        // Renames the row the way the edit screen would, then pauses and resumes so the results
        // reload on return.
        actions.rename(edit.getStringExtra("id"), "Alien Resurrection", 0, 0);
        controller.pause().resume();
        assertEquals(List.of("Alien Resurrection"), titles(activity));
    }

    @Test
    public void copyActsOnlyOnTheListPickedEachTimeAndRespectsTheLimit() {
        // Lagaan goes to Indian watched (category 1, list 0) so the copy and move below can use a
        // title from another category.
        actions.addMovie("Lagaan", "2001", "", "", 1, 0);
        SearchDatabaseActivity activity = open(entireDatabaseIntent());
        type(activity, "a");

        // Copy Alien (Hollywood watched) to the Others watch list: entry 6 of the other eight lists.
        card(activity, "Alien").performClick();
        shadowOf(latestDialog()).clickOnItem(3);
        AlertDialog picker = latestDialog();
        shadowOf(picker).clickOnItem(6);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        // The Others watch list now holds Heat and the copy of Alien, 2 rows, and both Alien rows
        // appear in the results.
        assertEquals(2L, (long) actions.getTitleCount(2, 1));
        assertEquals("\"Alien\" " + str(R.string.has_been_copied_to) + " " + str(R.string.Others_Watch_List),
                ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Alien", "Alien", "Dark", "Heat", "Lagaan", "The alien Planet"), titles(activity));

        // OK without a new pick does nothing, even after a pick that was cancelled.
        card(activity, "Lagaan").performClick();
        shadowOf(latestDialog()).clickOnItem(3);
        picker = latestDialog();
        shadowOf(picker).clickOnItem(6);
        press(picker, AlertDialog.BUTTON_NEGATIVE);
        card(activity, "Lagaan").performClick();
        shadowOf(latestDialog()).clickOnItem(3);
        // OK with no pick in this dialog copies nothing, and the pick made in the earlier,
        // cancelled dialog is not reused.
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(2L, (long) actions.getTitleCount(2, 1));
        assertEquals(1L, (long) actions.getTitleCount(1, 0));

        // A full target list is locked, and the ad button tells that no ad is loaded.
        context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).edit().putInt("limit_others_watch_list", 2).commit();
        card(activity, "Lagaan").performClick();
        shadowOf(latestDialog()).clickOnItem(4);
        picker = latestDialog();
        shadowOf(picker).clickOnItem(6);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        AlertDialog locked = latestDialog();
        assertEquals(str(R.string.Others_Watch_List) + " " + str(R.string.is_locked), shadowOf(locked).getTitle().toString());
        assertTrue(shadowOf(locked).getMessage().toString().startsWith(str(R.string.Cannot_Move) + " \"Lagaan\"\n\n"));
        press(locked, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(str(R.string.Rewarded_ad_not_loaded), shadowOf(latestDialog()).getTitle().toString());
        assertEquals(2L, (long) actions.getTitleCount(2, 1));

        // Bought, the same move goes through.
        context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).edit().putBoolean("product_others", true).commit();
        card(activity, "Lagaan").performClick();
        shadowOf(latestDialog()).clickOnItem(4);
        picker = latestDialog();
        shadowOf(picker).clickOnItem(6);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0L, (long) actions.getTitleCount(1, 0));
        assertEquals(3L, (long) actions.getTitleCount(2, 1));
        // Lagaan's card now shows the watch list it was moved to.
        assertEquals(str(R.string.Watch_List), ((TextView) card(activity, "Lagaan").findViewById(R.id.list)).getText().toString());
    }

    private Intent entireDatabaseIntent() {
        Intent intent = new Intent(context, SearchDatabaseActivity.class);
        intent.putExtra("title", str(R.string.Search_Entire_Database));
        intent.putExtra("message", str(R.string.Enter_query_to_search_in) + "\n\n" + str(R.string.Entire_Database));
        // Code 100 selects the whole database, the same code the drawer's own intent carries.
        intent.putExtra("code", 100);
        return intent;
    }

    @Test
    public void recycledCardShowsOnlyTheLabelsOfItsOwnRow() {
        actions.addTV("Chernobyl", "2019", "", "", "", "4", 3, 0);
        SearchDatabaseActivity activity = open(entireDatabaseIntent());
        type(activity, "e");
        // Alien, Chernobyl, Heat, The alien Planet
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_search_database);
        SearchDatabaseAdapter adapter = (SearchDatabaseAdapter) recyclerView.getAdapter();
        SearchDatabaseAdapter.ResultViewHolder holder = adapter.onCreateViewHolder(recyclerView, 0);

        // Position 1 is Chernobyl, which has only an episode: the season label hides while the
        // episode label and value show.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Chernobyl", holder.title.getText().toString());
        assertEquals(View.GONE, holder.seasonText.getVisibility());
        assertEquals(View.VISIBLE, holder.episodeText.getVisibility());
        assertEquals(View.VISIBLE, holder.episode.getVisibility());

        // Rebinding the same holder to Heat, a movie, must hide every season and episode view that
        // Chernobyl left visible.
        adapter.onBindViewHolder(holder, 2);
        assertEquals("Heat", holder.title.getText().toString());
        assertEquals(View.GONE, holder.episodeText.getVisibility());
        assertEquals(View.GONE, holder.episode.getVisibility());
        assertEquals(View.GONE, holder.season.getVisibility());
    }
}
