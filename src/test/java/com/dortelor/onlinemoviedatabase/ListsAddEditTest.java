/*
 * Drives the add and edit activities directly, each test starting one with the extras a tab would
 * send, typing into its fields, pressing Save and then reading the dialog, toast, result code and
 * the stored rows of the category and list it was started for. The start helper records the
 * activity in a shared field, so type, field and save always act on the most recently started
 * screen, and a test that starts a second activity works on that one from then on. Rows are
 * compared as pipe-separated text: id, title, year, date and time, then season and episode for TV.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dortelor.onlinemoviedatabase.Add_Edit.AddMovieActivity;
import com.dortelor.onlinemoviedatabase.Add_Edit.AddTVActivity;
import com.dortelor.onlinemoviedatabase.Add_Edit.EditMovieActivity;
import com.dortelor.onlinemoviedatabase.Add_Edit.EditTVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

/**
 * The add and edit screens a tab opens (with the extras the tab sends): their checks on title,
 * year, season and episode, the duplicate question, and what they save.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsAddEditTest extends ListsTestSupport {

    /**
     * Most recently started activity; the view helpers look ids up in it, so they are only usable
     * after start.
     */
    private Activity screen;

    /**
     * Builds the launch a tab makes: fragmentNumber is the category tab and selectedButton the
     * list within it. Title and id are put only when id is non-null, which is what turns an add
     * launch into an edit launch here. setup() takes the activity through create, start and
     * resume, so its views are filled before the test types.
     */
    private <T extends Activity> T start(Class<T> type, int category, int list, String title, String id) {
        Intent intent = new Intent(context, type);
        intent.putExtra("fragmentNumber", category);
        intent.putExtra("selectedButton", list);
        if (id != null) {
            intent.putExtra("selectedTitle", title);
            intent.putExtra("id", id);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        screen = activity;
        return activity;
    }

    /**
     * A wrong id gives a null view and the setText call fails, so a bad id shows up at once.
     */
    private void type(int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private String field(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * idle runs after the click so the dialog, toast or database write it caused can be asserted.
     */
    private void save() {
        screen.findViewById(R.id.buttonSave).performClick();
        idle();
    }

    @Test
    public void addMovieRefusesAnEmptyOrReservedTitleAndAnInvalidYear() {
        start(AddMovieActivity.class, 0, 0, null, null);
        // The label is the chosen list's name plus an asterisk, and the date starts at today as
        // day-month-year without zero padding; Calendar.MONTH counts from 0, hence the +1.
        assertEquals(s(R.string.Watched_List) + " *", field(R.id.addTitle));
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR), field(R.id.editDate));

        // A title of spaces only counts as empty, so the check works on trimmed text.
        type(R.id.editTitle, "   ");
        save();
        assertEquals(s(R.string.Add_Hollywood_Movie), dialogTitle());
        assertEquals(s(R.string.please_enter_a) + " " + s(R.string.Movie) + " " + s(R.string.title), dialogMessage());

        // The lowercased add-screen title of the TV drama tab is refused as a title, so the
        // reserved-title check ignores case.
        type(R.id.editTitle, s(R.string.Add_Tv_Drama).toLowerCase());
        save();
        assertEquals(s(R.string.Invalid_title_try_again), dialogMessage());

        type(R.id.editTitle, "Alien");
        // Three different failures: two digits, a year below the accepted range, and a letter
        // among digits; the year is the assert message so a failure names which one got through.
        for (String year : new String[]{"79", "1899", "19a5"}) {
            type(R.id.editYear, year);
            save();
            assertEquals(year, s(R.string.Invalid_Year), dialogTitle());
            assertEquals(s(R.string.Enter_valid_year), dialogMessage());
        }
        // None of the refused saves may write a row or close the screen.
        assertTrue(rows(0, 0).isEmpty());
        assertFalse(screen.isFinishing());

        // Year is optional, and an empty date falls back to today's date when saved.
        type(R.id.editYear, "");
        type(R.id.editDate, "");
        save();
        // Limit -1 keeps empty fields, so the empty year still sits at index 2 and later indexes
        // stay fixed.
        String[] row = rows(0, 0).get(0).split("\\|", -1);
        assertEquals("Alien", row[1]);
        assertEquals("", row[2]);
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR), row[3]);
        // The result code is the category number the screen was started with, 0 here; the later
        // tests see 4 and 3 the same way.
        assertEquals(0, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addAsksBeforeSavingATitleAlreadyInTheList() {
        // The stored title is Alien and the typed one ALIEN, so the duplicate check compares
        // titles ignoring case.
        addMovie("Alien", "1979", 4, 1);
        start(AddMovieActivity.class, 4, 1, null, null);
        type(R.id.editTitle, "ALIEN");
        save();
        assertEquals(s(R.string.Add_Documentary), dialogTitle());
        assertEquals("\"ALIEN\" " + s(R.string.is_already_saved_in) + " " + s(R.string.Documentaries_Watch_List), dialogMessage());
        // Declining keeps the screen open with nothing written; the second Save asks again and
        // accepting stores the duplicate, giving two rows.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, rows(4, 1).size());
        assertFalse(screen.isFinishing());

        save();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, rows(4, 1).size());
        assertEquals("\"ALIEN\" " + s(R.string.is_added_to) + " " + s(R.string.Documentaries_Watch_List), ShadowToast.getTextOfLatestToast());
        assertEquals(4, shadowOf(screen).getResultCode());
    }

    @Test
    public void addTvRefusesAnInvalidEpisodeYearOrSeasonAndAsksOnlyForTheSameEpisode() {
        addTV("Dark", "2017", "1", "4", 2);
        start(AddTVActivity.class, 3, 2, null, null);
        type(R.id.editTitle, "Dark");

        // An episode of 1000 is refused before anything else is checked.
        type(R.id.editEpisode, "1000");
        save();
        assertEquals(s(R.string.Invalid_Episode), dialogTitle());
        assertEquals(s(R.string.Enter_valid_episode), dialogMessage());

        type(R.id.editEpisode, "4");
        // A two-digit year and one with the letter l in place of a 1 are both refused.
        type(R.id.editYear, "17");
        save();
        assertEquals(s(R.string.Invalid_Year), dialogTitle());
        type(R.id.editYear, "20l7");
        save();
        assertEquals(s(R.string.Invalid_Year), dialogTitle());

        type(R.id.editYear, "2017");
        // Season 100 is refused, and still only the row added before the screen opened exists.
        type(R.id.editSeason, "100");
        save();
        assertEquals(s(R.string.Invalid_Season), dialogTitle());
        assertEquals(s(R.string.Enter_valid_season), dialogMessage());
        assertEquals(1, rows(3, 2).size());

        // With all fields valid, the same title, season and episode as the stored row bring the
        // duplicate question, titled with the TV add-screen title.
        type(R.id.editSeason, "1");
        save();
        assertEquals(s(R.string.Add_Tv_Drama), dialogTitle());
        assertEquals("\"Dark\" " + s(R.string.is_already_saved_in) + " " + s(R.string.TV_Ignore_List), dialogMessage());
        press(AlertDialog.BUTTON_NEGATIVE);

        // Changing only the episode makes it a new row, so Save writes without asking: duplicates
        // are matched on title, season and episode together.
        type(R.id.editEpisode, "5");
        save();
        assertEquals(2, rows(3, 2).size());
        assertEquals(3, shadowOf(screen).getResultCode());
    }

    @Test
    public void cancelLeavesWithoutSavingAndResetClearsTheFields() {
        start(AddTVActivity.class, 3, 0, null, null);
        type(R.id.editTitle, "Dark");
        type(R.id.editSeason, "1");
        // Reset empties the typed fields and also the date that started at today.
        screen.findViewById(R.id.buttonReset).performClick();
        assertEquals("", field(R.id.editTitle));
        assertEquals("", field(R.id.editSeason));
        assertEquals("", field(R.id.editDate));

        type(R.id.editTitle, "Dark");
        // Cancel finishes with the category as result code and sends the list index back as
        // selectedButton, writing nothing.
        screen.findViewById(R.id.buttonCancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(3, shadowOf(screen).getResultCode());
        assertEquals(0, shadowOf(screen).getResultIntent().getIntExtra("selectedButton", -1));
        assertTrue(rows(3, 0).isEmpty());

        addMovie("Alien", "1979", 1, 0);
        String id = idOf("Alien", 1, 0);
        // The edit launch carries the stored row's id; cancelling after changing the title leaves
        // the row exactly as stored.
        start(EditMovieActivity.class, 1, 0, "Alien", id);
        type(R.id.editTitle, "Heat");
        screen.findViewById(R.id.buttonCancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Collections.singletonList(id + "|Alien|1979|1-2-2020|10:5"), rows(1, 0));
    }

    @Test
    public void editMovieChecksLikeTheAddScreenAndWarnsOnlyOnAnotherRowsTitle() {
        addMovie("Alien", "1979", 2, 2);
        addMovie("Heat", "1995", 2, 2);
        String id = idOf("Alien", 2, 2);
        start(EditMovieActivity.class, 2, 2, "Alien", id);
        // The heading quotes the row's title and the label names list 2 of the category.
        assertEquals(s(R.string.Edit) + " \"Alien\"", field(R.id.heading));
        assertEquals(s(R.string.Ignore_List) + " *", field(R.id.addTitle));

        type(R.id.editTitle, "");
        save();
        assertEquals(s(R.string.please_enter_a) + " " + s(R.string.Movie) + " " + s(R.string.title), dialogMessage());

        type(R.id.editTitle, "ALIEN");
        // The year checks match the add screen: 3000 and 19a9 are both refused.
        type(R.id.editYear, "3000");
        save();
        assertEquals(s(R.string.Invalid_Year), dialogTitle());
        type(R.id.editYear, "19a9");
        save();
        assertEquals(s(R.string.Invalid_Year), dialogTitle());

        type(R.id.editYear, "1979");
        // Another row's title in a different case brings the warning; declining leaves the edited
        // row as stored.
        type(R.id.editTitle, "heat");
        save();
        assertEquals("\"heat\" " + s(R.string.is_already_saved_in) + " " + s(R.string.Others_Ignore_List), dialogMessage());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(id + "|Alien|1979|1-2-2020|10:5", rows(2, 2).get(0));

        // its own title in another case is no duplicate
        type(R.id.editTitle, "ALIEN");
        save();
        assertEquals(s(R.string.edit_successful), ShadowToast.getTextOfLatestToast());
        // The row keeps its id and is overwritten in place with only the title changed.
        assertEquals(id + "|ALIEN|1979|1-2-2020|10:5", rows(2, 2).get(0));
    }

    @Test
    public void editTvWarnsOnlyWhenTheChangedEpisodeIsAnotherRowsAndChecksTheSeason() {
        addTV("Dark", "2017", "1", "4", 1);
        addTV("Dark", "2017", "1", "5", 1);
        // idOf may return either of the two rows, so the test reads the episode the screen loaded
        // and uses the other one as the clash.
        String id = idOf("Dark", 3, 1);
        start(EditTVActivity.class, 3, 1, "Dark", id);
        String episode = field(R.id.editEpisode);

        // Season 0 is refused, so seasons start at 1; a year with a capital O for the zero is
        // refused too.
        type(R.id.editSeason, "0");
        save();
        assertEquals(s(R.string.Invalid_Season), dialogTitle());
        type(R.id.editSeason, "1");
        type(R.id.editYear, "2O17");
        save();
        assertEquals(s(R.string.Invalid_Year), dialogTitle());
        type(R.id.editYear, "2017");

        type(R.id.editSeason, "1");
        type(R.id.editEpisode, episode.equals("4") ? "5" : "4");
        save();
        // On the edit screen the warning dialog is titled Edit rather than with an add-screen
        // title.
        assertEquals(s(R.string.Edit), dialogTitle());
        assertEquals("\"Dark\" " + s(R.string.is_already_saved_in) + " " + s(R.string.TV_Watch_List), dialogMessage());
        press(AlertDialog.BUTTON_NEGATIVE);

        // Back to its own episode no warning comes, since the only match is the row being edited,
        // and the new year is saved under the same id.
        type(R.id.editEpisode, episode);
        type(R.id.editYear, "2018");
        save();
        assertEquals(s(R.string.edit_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(rows(3, 1).contains(id + "|Dark|2018|1-2-2020|10:5|1|" + episode));
    }

    @Test
    public void editOfARowThatIsGoneFails() {
        // Id 999 names no stored row; the screen still fills the title from the extra, and Save
        // reports failure, closes, and creates no row.
        start(EditMovieActivity.class, 0, 0, "Alien", "999");
        assertEquals("Alien", field(R.id.editTitle));
        save();
        assertEquals(s(R.string.edit_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(rows(0, 0).isEmpty());
    }
}
