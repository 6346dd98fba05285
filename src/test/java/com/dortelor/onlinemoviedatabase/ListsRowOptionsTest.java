/*
 * Exercises the Options dialog a row of a category tab opens, using support helpers that open a
 * tab, pick an option for a row index and press dialog buttons. The named constants are item
 * positions in that dialog. Each test checks one action's effect on the stored rows, on the titles
 * the tab shows, or on the intent the action starts. Rows are pipe-separated text with the id
 * first; rename and edit are checked to keep the id, while copied and moved rows are compared with
 * the leading id cut off by a regular expression.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.Add_Edit.EditMovieActivity;
import com.dortelor.onlinemoviedatabase.Add_Edit.EditTVActivity;
import com.dortelor.onlinemoviedatabase.Fragments.frag_3tv;
import com.dortelor.onlinemoviedatabase.TMDB.Search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * The Options dialog of a row in a category tab: 0 Delete, 1 Edit, 2 Alert, 3 Copy To, 4 Move To,
 * 5 Share, 6 Rename, 7 Search, 8 YouTube, 9 Details.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsRowOptionsTest extends ListsTestSupport {

    /**
     * Positions of the ten items in the Options list; choose and option pick items by position, so
     * these must follow the dialog's order.
     */
    private static final int DELETE = 0, EDIT = 1, ALERT = 2, COPY = 3, MOVE = 4, SHARE = 5, RENAME = 6,
            SEARCH = 7, YOUTUBE = 8, DETAILS = 9;

    @Test
    public void optionsListTheTenActionsAndDeleteRemovesTheRowAfterConfirming() {
        addMovie("Alien", "1979", 0, 0);
        addMovie("Heat", "1995", 0, 0);
        openTab(0);
        // Run before the real click so the stale-tap case is checked on the same tab.
        tapWhileTheListIsUpdatedOpensNothing();
        row(0).performClick();
        idle();
        assertEquals(s(R.string.options), dialogTitle());
        // Ten items exist, and the last one, at DETAILS, reads Details.
        assertEquals(10, shadowOf(dialog()).getItems().length);
        assertEquals(s(R.string.Details), shadowOf(dialog()).getItems()[DETAILS].toString());

        // Delete asks first and names the title; only after confirming is the row gone from both
        // the shown list and the stored rows, leaving Heat.
        choose(DELETE);
        assertEquals(s(R.string.delete) + ": \"Alien\"", dialogTitle());
        assertEquals(s(R.string.sure_delete_movie), dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("\"Alien\" " + s(R.string.is_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Heat"), shown());
        assertEquals(1, rows(0, 0).size());
    }

    /** A row tapped after the list changed and before it is laid out again has no position yet. */
    private void tapWhileTheListIsUpdatedOpensNothing() {
        // After notifyDataSetChanged the held view stays on screen, but RecyclerView reports no
        // adapter position for it until the next layout, so its click must open no dialog rather
        // than options for a wrong row.
        View first = row(0);
        ((RecyclerView) view(R.id.recycler_view_fragment)).getAdapter().notifyDataSetChanged();
        first.performClick();
        idle();
        assertNull(dialog());
    }

    @Test
    public void editOpensTheEditScreenForTheRowAndSavesItsChangesById() {
        addMovie("Alien", "1979", 0, 1);
        String id = idOf("Alien", 0, 1);
        openTab(0);
        // The row was added to list 1, and buttonWatch switches the tab to that list; the intent
        // below confirms it with selectedButton 1.
        click(R.id.buttonWatch);
        option(0, EDIT);

        // Edit starts the edit activity with the same four extras the add-edit tests build by
        // hand.
        Intent intent = nextStarted();
        assertEquals(EditMovieActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("fragmentNumber", -1));
        assertEquals(1, intent.getIntExtra("selectedButton", -1));
        assertEquals("Alien", intent.getStringExtra("selectedTitle"));
        assertEquals(id, intent.getStringExtra("id"));

        // Robolectric records started activities without launching them, so the recorded intent is
        // fed to a new activity here.
        EditMovieActivity edit = org.robolectric.Robolectric.buildActivity(EditMovieActivity.class, intent).setup().get();
        assertEquals("1979", ((EditText) edit.findViewById(R.id.editYear)).getText().toString());
        assertEquals("1-2-2020", ((EditText) edit.findViewById(R.id.editDate)).getText().toString());
        ((EditText) edit.findViewById(R.id.editTitle)).setText("Aliens");
        ((EditText) edit.findViewById(R.id.editYear)).setText("1986");
        edit.findViewById(R.id.buttonSave).performClick();
        idle();
        assertEquals(s(R.string.edit_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertEquals(Collections.singletonList(id + "|Aliens|1986|1-2-2020|10:5"), rows(0, 1));

        // After pause and resume the tab lists the row under its new title.
        pauseAndResume();
        assertEquals(Collections.singletonList("Aliens"), shown());
    }

    @Test
    public void editOnTheTvTabOpensTheTvEditScreenFilledFromTheRow() {
        addTV("Dark", "2017", "1", "4", 0);
        String id = idOf("Dark", 3, 0);
        openTab(3);
        // The stale-tap check is repeated on the TV tab, whose list is held by a different
        // fragment.
        tapWhileTheListIsUpdatedOpensNothing();
        option(0, EDIT);

        Intent intent = nextStarted();
        assertEquals(EditTVActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("fragmentNumber", -1));
        // The TV edit screen fills season and episode from the stored row.
        EditTVActivity edit = org.robolectric.Robolectric.buildActivity(EditTVActivity.class, intent).setup().get();
        assertEquals("Dark", ((EditText) edit.findViewById(R.id.editTitle)).getText().toString());
        assertEquals("1", ((EditText) edit.findViewById(R.id.editSeason)).getText().toString());
        assertEquals("4", ((EditText) edit.findViewById(R.id.editEpisode)).getText().toString());
        ((EditText) edit.findViewById(R.id.editEpisode)).setText("5");
        edit.findViewById(R.id.buttonSave).performClick();
        idle();
        assertEquals(s(R.string.edit_successful), ShadowToast.getTextOfLatestToast());
        // Only the episode changes; the row keeps its id and the other fields.
        assertEquals(Collections.singletonList(id + "|Dark|2017|1-2-2020|10:5|1|5"), rows(3, 0));
    }

    @Test
    public void renameRefusesABlankTitleWarnsOnADuplicateAndRenamesById() {
        addMovie("Alien", "1979", 2, 0);
        addMovie("Heat", "1995", 2, 0);
        String id = idOf("Alien", 2, 0);
        openTab(2);

        option(0, RENAME);
        AlertDialog rename = dialog();
        assertEquals(s(R.string.Rename) + " \"Alien\"", ((TextView) rename.findViewById(R.id.heading)).getText().toString());
        EditText renamed = rename.findViewById(R.id.renamed);
        assertEquals("Alien", renamed.getText().toString());
        // A name of spaces only is refused with its own message.
        renamed.setText("  ");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(s(R.string.no_title_for_rename), dialogMessage());

        option(0, RENAME);
        ((EditText) dialog().findViewById(R.id.renamed)).setText("heat");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("\"heat\" " + s(R.string.title_already_in_list), dialogMessage());
        // On that warning the positive button drops the rename, so the row is still Alien.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Alien", rows(2, 0).get(0).split("\\|")[1]);

        option(0, RENAME);
        ((EditText) dialog().findViewById(R.id.renamed)).setText("Predator");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(s(R.string.rename_successful), ShadowToast.getTextOfLatestToast());
        // The row keeps its id, and Predator now comes after Heat in both the stored rows and the
        // shown list.
        assertEquals(id + "|Predator|1979|1-2-2020|10:5", rows(2, 0).get(1));
        assertEquals(Arrays.asList("Heat", "Predator"), shown());

        // a duplicate may still be kept with the warning's "anyway" button
        option(1, RENAME);
        ((EditText) dialog().findViewById(R.id.renamed)).setText("Heat");
        // Positive submits the name; negative on the warning is the button that keeps it.
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Heat", "Heat"), shown());
    }

    @Test
    public void copyToAndMoveToAnotherListCheckDuplicatesAndTheTargetsLimit() {
        addMovie("Alien", "1979", 0, 0);
        openTab(0);

        // For a row in list 0 of category 0, item 0 is that category's watch list, item 1 its
        // ignore list and item 2 category 1's watched list, so the targets skip the source list.
        option(0, COPY);
        assertEquals("\"Alien\" " + s(R.string.Copy_To) + ":", dialogTitle());
        assertEquals(s(R.string.Indian_Watched_List), shadowOf(dialog()).getItems()[2].toString());
        choose(2);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("\"Alien\" " + s(R.string.has_been_copied_to) + " " + s(R.string.Indian_Watched_List), ShadowToast.getTextOfLatestToast());
        // The copy matches the source except for the id, and the source row stays.
        assertEquals("Alien|1979|1-2-2020|10:5", rows(1, 0).get(0).replaceFirst("^\\d+\\|", ""));
        assertEquals(1, rows(0, 0).size());

        // a pick that was cancelled is not taken by a later OK without a pick
        option(0, COPY);
        // By the same order item 5 is category 2's watched list, which is why rows(2, 0) is the
        // list checked.
        choose(5);
        press(AlertDialog.BUTTON_NEGATIVE);
        option(0, COPY);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(rows(2, 0).isEmpty());

        // A second copy to the same list is refused by title with a toast, and no row is added.
        option(0, COPY);
        choose(2);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("\"Alien\" " + s(R.string.is_already_present_in) + " " + s(R.string.Indian_Watched_List), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(1, 0).size());

        // After fill(0, 1, 25) the Hollywood watch list counts as full: moving there brings a
        // locked dialog whose message starts with the title, and the row stays.
        fill(0, 1, 25);
        option(0, MOVE);
        choose(0);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(s(R.string.Hollywood_Watch_List) + " " + s(R.string.is_locked), dialogTitle());
        assertTrue(dialogMessage().startsWith(s(R.string.Cannot_Move) + " \"Alien\"\n\n"));
        press(AlertDialog.BUTTON_POSITIVE);

        // Moving to the ignore list removes the source row; the emptied tab then shows the
        // no-movies message as its only item.
        option(0, MOVE);
        choose(1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("\"Alien\" " + s(R.string.has_been_moved_to) + " " + s(R.string.Hollywood_Ignore_List), ShadowToast.getTextOfLatestToast());
        assertTrue(rows(0, 0).isEmpty());
        assertEquals(1, rows(0, 2).size());
        assertEquals(Collections.singletonList(s(R.string.message_movies)), shown());
    }

    @Test
    public void copyAndMoveOnTheTvTabStayInTheTvListsAndCompareSeasonAndEpisode() {
        addTV("Dark", "2017", "1", "4", 0);
        addTV("Dark", "2017", "1", "4", 1);
        openTab(3);

        // On the TV tab only the other TV lists are offered: from list 0, item 0 is the watch list
        // and item 1 the ignore list.
        option(0, COPY);
        assertEquals(Arrays.asList(s(R.string.TV_Watch_List), s(R.string.TV_Ignore_List)),
                Arrays.asList(shadowOf(dialog()).getItems()[0].toString(), shadowOf(dialog()).getItems()[1].toString()));
        choose(0);
        press(AlertDialog.BUTTON_POSITIVE);
        // The watch list already has Dark with the same season and episode, so the copy is
        // refused.
        assertEquals("\"Dark\" " + s(R.string.is_already_present_in) + " " + s(R.string.TV_Watch_List), ShadowToast.getTextOfLatestToast());

        // The ignore list has no such row, so the move goes through and season and episode travel
        // with it.
        option(0, MOVE);
        choose(1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(rows(3, 0).isEmpty());
        assertEquals("Dark|2017|1-2-2020|10:5|1|4", rows(3, 2).get(0).replaceFirst("^\\d+\\|", ""));
    }

    @Test
    public void anActionOnTheTvIgnoreListKeepsTheListWhereTheUserLeftIt() {
        fill(3, 2, 40);
        openTab(3);
        click(R.id.buttonIgnore);
        // Scrolling 1000 px puts a later row first, and the static tvDramaIgnoreIndex already
        // holds that position after the scroll.
        RecyclerView list = recycler(400);
        list.scrollBy(0, 1000);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        int first = layout.findFirstVisibleItemPosition();
        int top = list.getChildAt(0).getTop();
        assertTrue(first > 0);
        assertEquals(first, frag_3tv.tvDramaIgnoreIndex);

        // Clicking the first visible child opens Options for that row, not for row 0.
        list.getChildAt(0).performClick();
        idle();
        choose(RENAME);
        ((EditText) dialog().findViewById(R.id.renamed)).setText("Renamed");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(s(R.string.rename_successful), ShadowToast.getTextOfLatestToast());

        // the stored offset (6 px above the row) is where the row's margin box starts again
        list = recycler(400);
        View row = list.getChildAt(0);
        assertEquals(first, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(top - 6, row.getTop() - ((ViewGroup.MarginLayoutParams) row.getLayoutParams()).topMargin);
    }

    @Test
    public void detailsShowTheStoredFieldsWithSeasonAndEpisodeOnlyForTv() {
        addMovie("Alien", "1979", 4, 0);
        openTab(4);
        // The dialog shows each stored field, and the season and episode block is hidden for a
        // movie row.
        option(0, DETAILS);
        AlertDialog details = dialog();
        assertEquals("Alien", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals("1979", ((TextView) details.findViewById(R.id.year1)).getText().toString());
        assertEquals("1-2-2020", ((TextView) details.findViewById(R.id.date1)).getText().toString());
        assertEquals("10:5", ((TextView) details.findViewById(R.id.time1)).getText().toString());
        assertEquals(s(R.string.Documentaries_Watched_List), ((TextView) details.findViewById(R.id.list1)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.layout_season).getVisibility());

        // A TV row shows that block with its own season and episode.
        addTV("Dark", "2017", "2", "7", 0);
        openTab(3);
        option(0, DETAILS);
        details = dialog();
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout_season).getVisibility());
        assertEquals("2", ((TextView) details.findViewById(R.id.season1)).getText().toString());
        assertEquals("7", ((TextView) details.findViewById(R.id.episode1)).getText().toString());
    }

    @Test
    public void alertOpensACalendarEventAndShareSendsTheTitleAsText() {
        addMovie("Alien", "1979", 0, 0);
        openTab(0);
        // Alert starts a calendar event edit titled with the category name and the row's title;
        // end minus begin is 10 * 60 * 1000 ms, ten minutes.
        option(0, ALERT);
        Intent event = nextStarted();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals(s(R.string.Hollywood) + ": Alien", event.getStringExtra("title"));
        assertEquals(10 * 60 * 1000, event.getLongExtra("endTime", 0) - event.getLongExtra("beginTime", 0));

        // Share wraps a plain-text send in a chooser, with the title uppercased, quoted and
        // prefixed by the category name.
        option(0, SHARE);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(s(R.string.Hollywood) + ": \"ALIEN\"", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchOpensItsScreenWithTheTitleAndOfflineSearchAndYouTubeShowTheNetworkDialog() {
        // The TV row has an empty year and season; the search launch still works from the title
        // alone.
        addTV("Dark", "", "", "1", 0);
        openTab(3);
        option(0, SEARCH);
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // On the TV tab the search type is tv and the query is the bare title.
        assertEquals("tv", search.getStringExtra("type"));
        assertEquals("Dark", search.getStringExtra("query"));
        assertEquals(1, search.getIntExtra("code", -1));

        // Offline, Search and YouTube start nothing and show the network dialog instead, each with
        // its own text.
        offline();
        option(0, SEARCH);
        assertNull(nextStarted());
        assertEquals(s(R.string.Network_Error), dialogTitle());
        option(0, YOUTUBE);
        assertNull(nextStarted());
        assertEquals(s(R.string.check_internet_connection), dialogMessage());
    }
}
