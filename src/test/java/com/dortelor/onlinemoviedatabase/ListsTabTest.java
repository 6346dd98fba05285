/*
 * Drives each category tab of the main screen under Robolectric: rows are seeded first through the
 * support helpers, then the test opens the tab and checks what it shows, which screen it starts,
 * which dialog, toast or snackbar it raises, and what ends up in the database or shared
 * preferences. Categories are numbered 0 Hollywood, 1 Indian, 2 others, 3 TV drama and 4
 * documentaries. Lists are numbered 0 watched, 1 watch and 2 ignore, as the buttons and list names
 * asserted below show. Rows seeded before openTab are what the tab lists when it starts. Rows
 * added later appear in a list only after pauseAndResume, but menu actions such as count and
 * delete see them at once.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.dortelor.onlinemoviedatabase.Add_Edit.AddMovieActivity;
import com.dortelor.onlinemoviedatabase.Add_Edit.AddTVActivity;
import com.dortelor.onlinemoviedatabase.TMDB.Search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A category tab as the main screen hosts it: its three lists, the add gate with its limit, the
 * menu (delete by title, delete all, count, limits, sort) and the search field.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTabTest extends ListsTestSupport {

    /**
     * Alien goes into Hollywood's watched list and Heat into its watch list. The tab starts on
     * watched, and the button of the list being shown is disabled. Switching to watch and then
     * closing the screen must store list 1 for this category, so that a fresh open comes back on
     * Heat with the Watch button disabled.
     */
    @Test
    public void switchingListsShowsEachListAndTheTabReopensOnTheListLeft() {
        addMovie("Alien", "1979", 0, 0);
        addMovie("Heat", "1995", 0, 1);
        openTab(0);
        assertEquals(Collections.singletonList("Alien"), shown());
        assertFalse(view(R.id.buttonWatched).isEnabled());

        click(R.id.buttonWatch);
        assertEquals(Collections.singletonList("Heat"), shown());
        assertFalse(view(R.id.buttonWatch).isEnabled());
        assertTrue(view(R.id.buttonWatched).isEnabled());

        click(R.id.buttonIgnore);
        // The ignore list has no rows, so the adapter shows one row holding the empty-list
        // message, which shown() reads from textView1.
        assertEquals(Collections.singletonList(s(R.string.message_movies)), shown());

        click(R.id.buttonWatch);
        // Tearing the activity down is the point by which the chosen list must be saved. The -1
        // default below makes a missing key fail rather than pass as list 0.
        controller.pause().stop().destroy();
        assertEquals(1, context.getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE).getInt("fragment_selected_hollywood", -1));

        openTab(0);
        assertEquals(Collections.singletonList("Heat"), shown());
        assertFalse(view(R.id.buttonWatch).isEnabled());
    }

    /**
     * With the ignore list shown, the fab's intent carries the tab (fragmentNumber 0) and the
     * chosen list (selectedButton 2). The add screen saves into that list, finishes, and the toast
     * quotes the title and names the list.
     */
    @Test
    public void fabOpensTheAddScreenForTheShownListAndTheSavedMovieIsListed() {
        openTab(0);
        click(R.id.buttonIgnore);
        click(R.id.fab);

        Intent intent = nextStarted();
        assertEquals(AddMovieActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("fragmentNumber", -1));
        assertEquals(2, intent.getIntExtra("selectedButton", -1));

        // The add screen is built from the very intent the tab sent, so its extras decide which
        // table the save goes to.
        AddMovieActivity add = org.robolectric.Robolectric.buildActivity(AddMovieActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.editTitle)).setText("Alien");
        ((EditText) add.findViewById(R.id.editYear)).setText("1979");
        add.findViewById(R.id.buttonSave).performClick();
        idle();
        assertTrue(add.isFinishing());
        assertEquals("\"Alien\" " + s(R.string.is_added_to) + " " + s(R.string.Hollywood_Ignore_List), ShadowToast.getTextOfLatestToast());

        // Return to the main screen as after the add screen closes; the new row is expected only
        // from here on.
        pauseAndResume();
        assertEquals(Collections.singletonList("Alien"), shown());
    }

    /**
     * The documentary is added from tab 4's menu and the drama from tab 3's fab. Each one is
     * checked both in its table and in the tab's list after a return.
     */
    @Test
    public void menuAddsADocumentaryAndTheTvTabAddsADrama() {
        openTab(4);
        menu(R.id.add_documentary);
        Intent intent = nextStarted();
        assertEquals(AddMovieActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("fragmentNumber", -1));
        AddMovieActivity add = org.robolectric.Robolectric.buildActivity(AddMovieActivity.class, intent).setup().get();
        assertEquals(s(R.string.Add_Documentary), ((TextView) add.findViewById(R.id.heading)).getText().toString());
        ((EditText) add.findViewById(R.id.editTitle)).setText("Planet Earth");
        add.findViewById(R.id.buttonSave).performClick();
        idle();
        // rows() joins the columns with '|', so index 1 is the title and index 0 the id.
        assertEquals("Planet Earth", rows(4, 0).get(0).split("\\|")[1]);
        pauseAndResume();
        assertEquals(Collections.singletonList("Planet Earth"), shown());

        openTab(3);
        click(R.id.fab);
        intent = nextStarted();
        assertEquals(AddTVActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("fragmentNumber", -1));
        AddTVActivity addTv = org.robolectric.Robolectric.buildActivity(AddTVActivity.class, intent).setup().get();
        ((EditText) addTv.findViewById(R.id.editTitle)).setText("Dark");
        ((EditText) addTv.findViewById(R.id.editSeason)).setText("2");
        ((EditText) addTv.findViewById(R.id.editEpisode)).setText("5");
        addTv.findViewById(R.id.buttonSave).performClick();
        idle();
        // The -1 limit keeps empty trailing fields, so the array has a slot for every column, and
        // season and episode sit at indexes 5 and 6 after id, title, year, date and time.
        String[] row = rows(3, 0).get(0).split("\\|", -1);
        assertEquals(Arrays.asList("Dark", "2", "5"), Arrays.asList(row[1], row[5], row[6]));
        pauseAndResume();
        assertEquals(Collections.singletonList("Dark"), shown());
        // TV rows carry their own season view, which holds the season entered on the add screen.
        assertEquals("2", ((TextView) row(0).findViewById(R.id.season)).getText().toString());
    }

    /**
     * fill puts 25 rows into Hollywood's watched list, which reaches the 25 limit shown in the
     * dialog. The fab then starts nothing and shows a locked dialog whose neutral button joins the
     * buy text and "in menu" with no space between them. The negative button, with no rewarded ad
     * loaded, answers with a not-loaded dialog.
     */
    @Test
    public void aFullListShowsTheLockedDialogAndWatchAdWithoutALoadedAdSaysSo() {
        fill(0, 0, 25);
        openTab(0);
        click(R.id.fab);
        assertNull(nextStarted());
        assertEquals(s(R.string.Hollywood_Watched_List) + " " + s(R.string.is_locked), dialogTitle());
        assertEquals(s(R.string.limit_is_reached) + " : 25", dialogMessage());
        assertEquals(s(R.string.Buy_Hollywood) + s(R.string.in_menu), dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(s(R.string.Rewarded_ad_not_loaded), dialogTitle());

        // the tab's own "free limit" strip says the same
        click(R.id.freeButtonLayout);
        assertEquals(s(R.string.Rewarded_ad_not_loaded), dialogMessage());

        // the category bought: no limit
        context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).edit().putBoolean("product_hollywood", true).commit();
        // The purchase flag is read again when the fab is pressed, so the same open tab now lets
        // the add screen start.
        click(R.id.fab);
        assertEquals(AddMovieActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * A blank entry of three spaces counts as no title, and an unknown title gives a not-found
     * toast. Lower-case "lagaan" offers both Lagaan and Lagaan 2 but not Sholay, so case is
     * ignored and the match is not limited to the whole title. Choosing entry 1 deletes only
     * Lagaan 2, which leaves two rows in the table.
     */
    @Test
    public void deleteByExactTitlePicksOneMatchOnTheIndianTab() {
        addMovie("Lagaan", "2001", 1, 0);
        addMovie("Lagaan 2", "", 1, 0);
        addMovie("Sholay", "1975", 1, 0);
        openTab(1);

        menu(R.id.delete_movie);
        assertEquals(s(R.string.delete) + " " + s(R.string.Movie), dialogTitle());
        assertEquals(s(R.string.enter_exact_movie_title), dialogMessage());
        AlertDialog ask = dialog();
        ((EditText) ask.findViewById(R.id.delete_title)).setText("   ");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(s(R.string.no_title_to_delete), dialogMessage());

        menu(R.id.delete_movie);
        ((EditText) dialog().findViewById(R.id.delete_title)).setText("Ghost");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("\"Ghost\" " + s(R.string.is_not_found), ShadowToast.getTextOfLatestToast());

        menu(R.id.delete_movie);
        ((EditText) dialog().findViewById(R.id.delete_title)).setText("lagaan");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Lagaan", "Lagaan 2"), Arrays.asList(shadowOf(dialog()).getItems()).stream().map(Object::toString).collect(java.util.stream.Collectors.toList()));
        choose(1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("\"Lagaan 2\" " + s(R.string.is_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Lagaan", "Sholay"), shown());
        assertEquals(2, rows(1, 0).size());

        // later, in another list whose row has the id deleted above, OK without a pick deletes nothing
        addMovie("Heat", "", 0, 0);
        addMovie("Heat 2", "", 0, 0);
        openTab(0);
        menu(R.id.delete_movie);
        ((EditText) dialog().findViewById(R.id.delete_title)).setText("heat");
        // The first OK submits the title and opens the pick list for both Heat rows. The second OK
        // confirms with no entry chosen.
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, rows(0, 0).size());
    }

    /**
     * On the TV tab each pick entry adds season and episode in the form "Title (season:1
     * episode:3)". On the documentaries tab the prompt asks for a documentary title.
     */
    @Test
    public void deleteByTitleOnTheTvAndDocumentaryTabsNamesTheirKind() {
        addTV("Dark", "", "1", "3", 0);
        openTab(3);
        menu(R.id.delete_tv);
        ((EditText) dialog().findViewById(R.id.delete_title)).setText("dark");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Dark (" + s(R.string.season) + ":1 " + s(R.string.episode) + ":3)", shadowOf(dialog()).getItems()[0].toString());

        openTab(4);
        menu(R.id.delete_documentary);
        assertEquals(s(R.string.enter_exact_documentaries_title), dialogMessage());
    }

    /**
     * Cancelling keeps both rows. Confirming empties the table, shows the all-deleted toast and
     * leaves only the empty-list message. Confirming again on the empty list reports that nothing
     * was deleted.
     */
    @Test
    public void deleteAllEmptiesTheShownListAfterConfirming() {
        addMovie("Alien", "1979", 2, 0);
        addMovie("Heat", "1995", 2, 0);
        openTab(2);
        menu(R.id.delete_all_movies);
        assertEquals(s(R.string.delete_all_movies), dialogTitle());
        assertEquals(s(R.string.sure_delete_all_movies), dialogMessage());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, rows(2, 0).size());

        menu(R.id.delete_all_movies);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(s(R.string.all_titles_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(rows(2, 0).isEmpty());
        assertEquals(Collections.singletonList(s(R.string.message_movies)), shown());

        menu(R.id.delete_all_movies);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(s(R.string.no_title_deleted), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The count is shown in a snackbar with three wordings: none, one, or the number followed by
     * the plural text. Rows added while the tab is open are counted, so each menu press reads the
     * current rows.
     */
    @Test
    public void countSaysNoneOneOrTheNumber() {
        openTab(0);
        menu(R.id.count_all_movies);
        assertEquals(s(R.string.no_title_in_list), snackbarText());

        addMovie("Alien", "1979", 0, 0);
        menu(R.id.count_all_movies);
        assertEquals(s(R.string.one_title_in_list), snackbarText());

        addMovie("Heat", "1995", 0, 0);
        addMovie("Ran", "1985", 0, 0);
        menu(R.id.count_all_movies);
        assertEquals("3 " + s(R.string.titles_in_list), snackbarText());
    }

    /**
     * 26 episodes go into the TV watch list, one more than the 25 limit, and one into watched.
     * Each dialog entry reads "list = (count/limit)", and only an over-limit count is wrapped in a
     * colour span, here covering just "26". Once the full product is bought, the limit part reads
     * Unlimited.
     */
    @Test
    public void limitsShowCountOverLimitWithOverLimitInRedAndUnlimitedWhenBought() {
        fill(3, 1, 26);
        addTV("Dark", "", "1", "1", 0);
        openTab(3);
        menu(R.id.limits_of_tv);
        assertEquals(s(R.string.TV_Drama), dialogTitle());
        CharSequence[] items = shadowOf(dialog()).getItems();
        assertEquals(s(R.string.Watched_List) + " = (1/25)", items[0].toString());
        assertEquals(s(R.string.Watch_List) + " = (26/25)", items[1].toString());
        assertEquals(s(R.string.Ignore_List) + " = (0/25)", items[2].toString());
        Spanned over = (Spanned) items[1];
        ForegroundColorSpan[] red = over.getSpans(0, over.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals("26", over.subSequence(over.getSpanStart(red[0]), over.getSpanEnd(red[0])).toString());
        assertEquals(0, ((Spanned) items[0]).getSpans(0, items[0].length(), ForegroundColorSpan.class).length);

        context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).edit().putBoolean("product_full", true).commit();
        menu(R.id.limits_of_tv);
        assertEquals(s(R.string.Watch_List) + " = (26/" + s(R.string.Unlimited) + ")", shadowOf(dialog()).getItems()[1].toString());
    }

    /**
     * Choosing entry 1 writes false to sorting_hollywood at once, before OK, and the list turns to
     * Heat then Alien. A long press on a row opens the same Sort dialog, and entry 0 brings back
     * Alien then Heat.
     */
    @Test
    public void sortFromTheMenuOrALongPressIsKeptInSorting() {
        addMovie("Alien", "1979", 0, 0);
        addMovie("Heat", "1995", 0, 0);
        openTab(0);
        assertEquals(Arrays.asList("Alien", "Heat"), shown());

        menu(R.id.sort_movies);
        assertEquals(s(R.string.Sort), dialogTitle());
        choose(1);
        assertFalse(context.getSharedPreferences("SORTING", Context.MODE_PRIVATE).getBoolean("sorting_hollywood", true));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Heat", "Alien"), shown());

        row(0).performLongClick();
        idle();
        assertEquals(s(R.string.Sort), dialogTitle());
        choose(0);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Alien", "Heat"), shown());
    }

    /**
     * Episodes 10 and 9 of one show must appear as 9 then 10, which is number order; as text, "10"
     * would come before "9". settings_tv set to true makes the search field filter the tab
     * locally, and the filtered list keeps that order.
     */
    @Test
    public void tvEpisodesAreListedAndFoundInNumberOrder() {
        addTV("Dark", "2017", "1", "10", 0);
        addTV("Dark", "2017", "1", "9", 0);
        context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("settings_tv", true).commit();
        openTab(3);
        assertEquals(Arrays.asList("9", "10"), episodes());

        ((SearchView) toolbar().getMenu().findItem(R.id.action_search).getActionView()).setQuery("Dark", false);
        idle();
        assertEquals(Arrays.asList("9", "10"), episodes());
    }

    /**
     * Reads each row's episode text by adapter position; recycler() lays the rows out first so
     * that every position has a view.
     */
    private List<String> episodes() {
        List<String> episodes = new ArrayList<>();
        for (int i = 0; i < recycler().getAdapter().getItemCount(); i++) {
            episodes.add(((TextView) row(i).findViewById(R.id.episode)).getText().toString());
        }
        return episodes;
    }

    /**
     * With the category's setting on, typing filters at each change: "lie" matches inside "Alien",
     * and the matched part of the title is wrapped in a colour span. "zzz" leaves only the
     * no-match row, and an empty query brings every row back. Passing true as the second argument
     * of setQuery submits the query, which here starts SearchActivity with type "movie", the query
     * and code 1.
     */
    @Test
    public void localSearchFiltersAndHighlightsOnlineSearchOpensTheSearchScreen() {
        addMovie("Alien", "1979", 0, 0);
        addMovie("Heat", "1995", 0, 0);
        context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("settings_hollywood", true).commit();
        openTab(0);
        SearchView search = (SearchView) toolbar().getMenu().findItem(R.id.action_search).getActionView();

        search.setQuery("lie", false);
        idle();
        assertEquals(Collections.singletonList("Alien"), shown());
        Spanned title = (Spanned) ((TextView) row(0).findViewById(R.id.title)).getText();
        ForegroundColorSpan[] marks = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals("lie", title.subSequence(title.getSpanStart(marks[0]), title.getSpanEnd(marks[0])).toString());

        search.setQuery("zzz", false);
        idle();
        assertEquals(Collections.singletonList(s(R.string.no_match_found)), shown());
        search.setQuery("", false);
        idle();
        assertEquals(Arrays.asList("Alien", "Heat"), shown());

        // online (the category's Settings off): submitting opens the online search
        context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("settings_hollywood", false).commit();
        search.setQuery("Heat", true);
        idle();
        Intent intent = nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("movie", intent.getStringExtra("type"));
        assertEquals("Heat", intent.getStringExtra("query"));
        assertEquals(1, intent.getIntExtra("code", -1));
    }

    /**
     * No TV setting is stored, so submitting from tab 3 goes online and asks for type "tv". After
     * offline() the same submit starts nothing and shows the network error dialog instead.
     */
    @Test
    public void onlineSearchFromTheTvTabAsksForTvAndOfflineShowsTheNetworkDialog() {
        openTab(3);
        SearchView search = (SearchView) toolbar().getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("Dark", true);
        idle();
        assertEquals("tv", nextStarted().getStringExtra("type"));

        offline();
        search.setQuery("Dark", true);
        idle();
        assertNull(nextStarted());
        assertEquals(s(R.string.Network_Error), dialogTitle());
    }
}
