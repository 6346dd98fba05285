/*
 * Runs the backup export and import through MainActivity's result launchers in Robolectric,
 * starting from DatabaseImportExport, and also runs the drawer's export and import items without a
 * purchase. Each test builds a fresh MainActivity with the static billing and rewarded-ad flags
 * cleared, then adds titles through PerformActions. Results are read back through DatabaseHelper
 * cursors, or by opening the exported file as its own database. importFile chains the confirm
 * dialog, the picker result and a bounded wait for the background worker, and returns the last
 * dialog's message so tests can compare it with string resources.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dortelor.onlinemoviedatabase.Database.DatabaseHelper;
import com.dortelor.onlinemoviedatabase.Database.DatabaseImportExport;
import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Back up: export and import through MainActivity's result launchers (the tests start behind the
 * gate, at DatabaseImportExport), and the gate itself from the drawer without a purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupExportImportTest {

    private MainActivity activity;
    private PerformActions performActions;

    @Before
    public void setUp() {
        // Both flags are static, so they carry over between tests in the same JVM. Clearing them
        // before the activity is built makes every test run with billing unavailable and no
        // rewarded ad loaded, which the drawer test relies on for its "not loaded" message.
        MainActivity.isBillingClientReady = false;
        MainActivity.isRewardedVideoAdLoaded = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work queued on the main looper so that whatever setup posts has finished before
        // PerformActions is created on the activity.
        idle();
        performActions = new PerformActions(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String s(int id) {
        return activity.getString(id);
    }

    /**
     * Reads the message of the most recently shown AlertDialog, so it only means something right
     * after a step that shows a dialog.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Import of a picked file: confirm, pick, and wait for the worker's result dialog. */
    private String importFile(File file) throws InterruptedException {
        // Clearing the shadow's record first keeps a dialog left over from an earlier import from
        // being read as this import's confirm prompt or result.
        ShadowAlertDialog.reset();
        new DatabaseImportExport(activity).importFromSAF();
        assertEquals(s(R.string.Select_location_and_file_to_import), message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Answers the picker with a file Uri, as if the user had chosen it; the import then runs
        // in the background and shows a ProgressDialog while it works.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Polls at most 200 times, 25 ms apart, idling the looper each time, so the wait ends
        // after about 5 seconds even if the progress dialog is never replaced. Whatever dialog is
        // latest at that point supplies the returned message.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog; i++) {
            Thread.sleep(25);
            idle();
        }
        return message();
    }

    private List<String> titles(int category, int list) {
        List<String> titles = new ArrayList<>();
        // Uses a fresh helper on each call so the rows written by an import are read. Columns 1
        // and 2 are joined as title|year, so a movie with an empty year reads as "Heat|".
        DatabaseHelper helper = new DatabaseHelper(activity);
        android.database.Cursor cursor = helper.getAllTitles(performActions.getTableName(category, list));
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(1) + "|" + cursor.getString(2));
        }
        cursor.close();
        helper.close();
        return titles;
    }

    @Test
    public void exportThenImportIntoEmptiedListsBringsEveryTitleBack() throws Exception {
        // a screen still holds the database open in write-ahead-log mode (as on a phone), so the
        // latest rows are in the log, not yet in the database file
        DatabaseHelper openElsewhere = new DatabaseHelper(activity);
        openElsewhere.setWriteAheadLoggingEnabled(true);
        openElsewhere.getWritableDatabase();
        // Four titles go into four different tables; the last two arguments are the category and
        // list indices, so Heat goes to category 1, list 2.
        performActions.addMovie("Alien", "1979", "1-2-2020", "10:5", 0, 0);
        performActions.addMovie("Heat", "", "1-2-2020", "10:5", 1, 2);
        performActions.addTV("Dark", "2017", "1-2-2020", "10:5", "1", "2", 3, 1);
        performActions.addMovie("Home", "2009", "1-2-2020", "10:5", 4, 0);

        // the document the user picks: a provider's content Uri backed by a file
        final File exported = File.createTempFile("export", ".db");
        // The Uri only needs to resolve in the shadow content resolver; the supplier below makes
        // every write to it land in a temp file that the test opens afterwards.
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Aofflinemoviedatabase.db");
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(document, () -> {
            try {
                return new FileOutputStream(exported);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        // Export first asks for a document with ACTION_CREATE_DOCUMENT; the test answers the
        // launcher with the registered Uri.
        new DatabaseImportExport(activity).exportToSAF();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
        idle();
        assertEquals(s(R.string.Database_exported_to_selected_location), message());
        // The other helper is closed only after the export, so the copy is made while rows may
        // still sit in the write-ahead log.
        openElsewhere.close();

        // the copied file itself holds every title
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(exported.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        long rows = 0;
        // Sums the rows of all 15 tables by mapping i to category i/3 and list i%3; for example, i
        // = 7 reads category 2, list 1. A total of 4 shows that no logged row was left out of the
        // copy.
        for (int i = 0; i < 15; i++) {
            rows += android.database.DatabaseUtils.queryNumEntries(copy, performActions.getTableName(i / 3, i % 3));
        }
        copy.close();
        assertEquals(4, rows);

        // empty lists, then the import brings them back; a second import adds no duplicates
        DatabaseHelper helper = new DatabaseHelper(activity);
        for (int i = 0; i < 15; i++) {
            helper.deleteAllTitles(performActions.getTableName(i / 3, i % 3));
        }
        helper.close();
        // Alien is added again before the import, so the assertions below also show that an import
        // does not duplicate a title already in its list.
        performActions.addMovie("Alien", "1979", "1-2-2020", "10:5", 0, 0);
        assertEquals(s(R.string.Database_imported_successfully), importFile(exported));
        assertEquals(s(R.string.Database_imported_successfully), importFile(exported));

        assertEquals(java.util.Collections.singletonList("Alien|1979"), titles(0, 0));
        assertEquals(java.util.Collections.singletonList("Heat|"), titles(1, 2));
        assertEquals(java.util.Collections.singletonList("Dark|2017"), titles(3, 1));
        assertEquals(java.util.Collections.singletonList("Home|2009"), titles(4, 0));
        // After two imports, the IMPORTED preferences hold 1 under imported_done.
        assertEquals(1, activity.getSharedPreferences("IMPORTED", 0).getInt("imported_done", -1));
    }

    @Test
    public void importRaisesTheLimitOfAListOverTwentyFive() throws Exception {
        // Adds 27 titles to category 2, list 1, which is two more than the 25 that untouched lists
        // keep as their limit.
        for (int i = 0; i < 27; i++) {
            performActions.addMovie("Title " + i, "2000", "1-2-2020", "10:5", 2, 1);
        }
        File file = File.createTempFile("limits", ".db");
        // The live database file serves as the backup, so importing it back finds rows that
        // already exist; only the effect on the limits is checked.
        java.nio.file.Files.copy(activity.getDatabasePath("onlinemoviedatabase.db").toPath(), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        assertEquals(s(R.string.Database_imported_successfully), importFile(file));

        // The Others watch list limit rises to its 27 titles, while the Others watched list, which
        // has no titles, keeps 25.
        assertEquals(27, activity.getSharedPreferences("LIMITS", 0).getInt("limit_others_watch_list", 0));
        assertEquals(25, activity.getSharedPreferences("LIMITS", 0).getInt("limit_others_watched_list", 0));
    }

    @Test
    public void aCorruptFileAndAForeignDatabaseAreRefused() throws Exception {
        File corrupt = File.createTempFile("corrupt", ".db");
        FileOutputStream out = new FileOutputStream(corrupt);
        // Plain text is not a SQLite file, so opening it fails with the SQLite-exception message.
        out.write("this is not a database at all, only some text".getBytes());
        out.close();
        assertEquals(s(R.string.Database_is_corrupt_sqlite_exception), importFile(corrupt));

        File foreign = File.createTempFile("foreign", ".db");
        // The temp file is deleted so that openOrCreateDatabase creates a valid database whose
        // only table has nothing to do with the app's lists. That file gives the unknown-exception
        // message instead.
        foreign.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(foreign, null);
        db.execSQL("create table NOTES (ID INTEGER PRIMARY KEY, TEXT TEXT)");
        db.close();
        assertEquals(s(R.string.Database_is_corrupt_unknown_exception), importFile(foreign));

        // Neither refused file may leave rows behind in the Hollywood watched list.
        assertTrue(titles(0, 0).isEmpty());
    }

    @Test
    public void drawerExportAndImportWithoutPurchaseAskForAnAdThatIsNotLoaded() {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Each row pairs a drawer item with the prompt its watch-ad dialog must contain; both
        // flows run through the same steps.
        int[][] flows = {{R.id.export_to_saf, R.string.watch_video_ad_for_export},
                {R.id.import_from_saf, R.string.watch_video_ad_for_import}};
        for (int[] flow : flows) {
            // Opens the back-up entry before picking the export or import item; the back item at
            // the end of each pass returns the drawer to its start for the next flow.
            nav.getMenu().performIdentifierAction(R.id.back_up, 0);
            idle();
            nav.getMenu().performIdentifierAction(flow[0], 0);
            idle();
            AlertDialog watchAd = ShadowAlertDialog.getLatestAlertDialog();
            View view = shadowOf(watchAd).getView();
            assertTrue(texts(view).contains(s(flow[1])));
            assertEquals(s(R.string.alert_dialog_watch_ad), watchAd.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

            // Because isRewardedVideoAdLoaded was cleared in setUp, the watch-ad button only shows
            // the not-loaded message and no document picker is started.
            watchAd.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(s(R.string.Rewarded_ad_not_loaded), message());
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            nav.getMenu().performIdentifierAction(R.id.back, 0);
            idle();
        }
    }

    /**
     * Collects the text of every TextView under a view, depth first, so the assertion finds the
     * prompt wherever the dialog's layout places it.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
