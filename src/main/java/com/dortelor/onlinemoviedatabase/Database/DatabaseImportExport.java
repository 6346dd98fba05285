/*
 * Backs up and restores the app's SQLite database through the Storage Access Framework. Export
 * runs in two steps: exportToSAF opens a create-document picker through a launcher on
 * MainActivity, and exportToSAF1 flushes the write-ahead log and copies the database bytes to the
 * chosen Uri. Import also runs in two steps: importFromSAF asks for confirmation and opens a file
 * picker, then importFromSAF1 copies the chosen file to a temporary file on a worker thread. From
 * there checkDbIsValid checks the schema, importDatabase merges rows that are not yet present
 * through DatabaseHelper, and updateLimits raises the stored list limits. The worker thread
 * reports its outcome through the errorCode, errorMessage, successCode and successMessage fields,
 * which a Handler callback reads back on the thread that started the import.
 */
package com.dortelor.onlinemoviedatabase.Database;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;

import com.dortelor.onlinemoviedatabase.MainActivity;
import com.dortelor.onlinemoviedatabase.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

// Database importer which only support version 1 of database
public class DatabaseImportExport {

    /**
     * Must be a MainActivity for both SAF launchers, because exportToSAF and importFromSAF cast
     * it; a different Context type throws ClassCastException there. It also supplies resources,
     * preferences and dialogs.
     */
    private Context context;
    /**
     * Created in importFromSAF1 on the calling thread, so the result callback runs on that
     * thread's Looper, where the dialogs can be shown.
     */
    private Handler handler;
    private ProgressDialog progressDialog;
    /**
     * Filled by getfiles, which appends and never clears, so repeated scans accumulate duplicates.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    /**
     * A value of 1 marks a failed import; the result callback checks it before successCode, so an
     * error always wins over success.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * Set to 1 only at the end of importDatabase, after every table has been merged.
     */
    private int successCode;
    private String successMessage;

    public DatabaseImportExport(Context context) {
        this.context = context;
    }

    // Export the app database through SAF
    public void exportToSAF() {
        // Open SAF to let user select location
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        // CATEGORY_OPENABLE limits the picker to locations that can hand back a stream, which
        // exportToSAF1 then opens with openOutputStream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/vnd.sqlite3");
        // Only the suggested file name; the user can change it in the picker.
        intent.putExtra(Intent.EXTRA_TITLE, "offlinemoviedatabase.db");
        ((MainActivity) context).activityResultLaunchExport.launch(intent);
    }

    // Writes the database to the location chosen in SAF
    public void exportToSAF1(Uri uri) {
        // IOException covers both reading the local database and writing to the picked Uri, and
        // both failures show the same message.
        try {
            // Rows still in SQLite's write-ahead log are written into the database file first,
            // so the copy holds every title.
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            DatabaseUtils.longForQuery(databaseHelper.getWritableDatabase(), "PRAGMA wal_checkpoint(FULL)", null);
            // The helper is closed before the file is read, so no connection writes to the
            // database while it is being copied.
            databaseHelper.close();
            File database = context.getDatabasePath("onlinemoviedatabase.db");
            // A file Uri lets the same ContentResolver call open both the source and the
            // destination.
            Uri databaseUri = Uri.fromFile(new File(database.getAbsolutePath()));

            InputStream inputStream = context.getContentResolver().openInputStream(databaseUri);
            // The whole database is held in one byte array and written to the destination with a
            // single write call.
            byte[] inputData = new byte[inputStream.available()];
            inputStream.read(inputData);
            inputStream.close();

            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
            outputStream.write(inputData);
            outputStream.close();
            alert(context.getResources().getString(R.string.Database_exported_to_selected_location));
        } catch (IOException e) {
            e.printStackTrace();
            alert(context.getResources().getString(R.string.Failed_export_database_to_selected_location));
        }
        // The back-up flag is cleared after every attempt, because this code sits outside the try
        // block and runs after both success and failure.
        SharedPreferences sharedPreferences = context.getSharedPreferences("BACK_UP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("back_up_export3", false);
        editor.apply();
    }

    // Collects all .db files below root recursively
    private void getfiles(File root) {
        // listFiles returns null for a path that cannot be listed, and the null check turns that
        // into an empty result instead of an exception.
        File listFile[] = root.listFiles();
        if (listFile != null && listFile.length > 0)
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    getfiles(listFile[i]);
                } else {
                    // The suffix check is case-sensitive, so a file named "BACKUP.DB" is not
                    // collected.
                    if (listFile[i].getName().endsWith(".db")) {
                        fileList.add(listFile[i]);
                    }
                }
            }
    }

    // Confirm user before opening SAF
    public void importFromSAF() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.Select_location_and_file_to_import));
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() { // Called on click ok
            public void onClick(DialogInterface dialog, int which) {
                // Open SAF to let user select the desired file
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // The read grant lets the app open the returned content Uri in importFromSAF1.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("*/*");
                String[] mimeTypes = {"application/x-sqlite3", "application/vnd.sqlite3", "application/octet-stream"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                ((MainActivity) context).activityResultLaunchImport.launch(intent);
            }
        });
        // Cancel only closes the dialog; no picker is launched and no state changes.
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() { // Called on click cancel
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    // Imports the database file chosen in SAF
    public void importFromSAF1(final Uri uri) {
        // The spinner stays up until the posted callback dismisses it, whatever the import
        // outcome.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getResources().getString(R.string.Importing) + " " + context.getResources().getString(R.string.Database));
        progressDialog.setMessage(context.getResources().getString(R.string.Importing) + "...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        handler = new Handler();

        // First copy data to new database
        // Then check new databse for TABLE and field name.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // SQLiteDatabase.openDatabase needs a file path, so the content stream is
                    // first copied to a local temporary file.
                    File temporaryFile = File.createTempFile("sqlite", "");

                    InputStream inputStream = context.getContentResolver().openInputStream(uri);
                    FileOutputStream fileOutputStream = new FileOutputStream(temporaryFile);

                    byte[] buffer = new byte[1024];
                    int lengthOfdata = -1;
                    // read returns -1 at the end of the stream; the loop also stops on 0. The copy
                    // goes in chunks of at most 1024 bytes.
                    while ((lengthOfdata = inputStream.read(buffer, 0, buffer.length)) > 0) {
                        fileOutputStream.write(buffer, 0, lengthOfdata);
                    }
                    inputStream.close();
                    fileOutputStream.close();
                    File mainFile = new File(temporaryFile.getPath());

                    // Now check if temporaryFile is valid database.
                    if (checkDbIsValid(mainFile)) {
                        importDatabase(mainFile);
                    } else { // Return
                        errorCode = 1;
                    }
                    // The temporary copy is no longer needed once it has been checked and read.
                    temporaryFile.delete();

                } catch (IOException e) {
                    // Each catch keeps the flow going to handler.post, so the progress dialog is
                    // dismissed on every outcome.
                    e.printStackTrace();
                    errorCode = 1;
                    errorMessage = context.getResources().getString(R.string.Failed_import_with_IO_exception);
                } catch (SQLiteException e) {
                    e.printStackTrace();
                    errorCode = 1;
                    errorMessage = context.getResources().getString(R.string.Failed_import_with_sqlexception);
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = 1;
                    errorMessage = context.getResources().getString(R.string.Failed_import_with_unknown_exception);
                }
                // The worker thread must not touch dialogs, so the outcome is handed to the thread
                // that created handler.
                handler.post(new Runnable() {
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (errorCode == 1) { // Show errorMessage to user
                            alert(errorMessage);
                        } else if (successCode == 1) { // Show successMessage to user
                            alert(successMessage);
                            // Count the completed import
                            SharedPreferences sharedPreferencesImported = context.getSharedPreferences("IMPORTED", Context.MODE_PRIVATE);
                            // The default is -1, so the first import stores 0 and the second
                            // stores 1; the value counts completed imports minus one.
                            int importedDone = sharedPreferencesImported.getInt("imported_done", -1);
                            SharedPreferences.Editor editorImport = sharedPreferencesImported.edit();
                            editorImport.putInt("imported_done", ++importedDone);
                            editorImport.apply();
                        }
                        // Like the export flag, this one is cleared whether the import failed or
                        // succeeded.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("BACK_UP", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("back_up_import3", false);
                        editor.apply();
                    }
                });
            }
        }).start();
    }

    // Only version 1 databases are accepted
    private boolean checkDbIsValid(File file) {
        try {
            // A file that is not an SQLite database throws SQLiteException when opened or queried,
            // which gives the sqlite-exception message.
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            int version = sqLiteDatabase.getVersion();

            Cursor[] cursor = null;
            String[] tables = null;

            // For any version other than 1, cursor and tables stay null, so the loop below throws.
            // The last catch then returns false with the unknown-exception message.
            if (version == 1) { // All check are done for version 1 of database
                cursor = new Cursor[15];
                tables = new String[]{"TABLE_HOLLYW00D_WATCHED", "TABLE_HOLLYW00D_WATCH", "TABLE_HOLLYW00D_IGNORE",
                        "TABLE_INDIAN_WATCHED", "TABLE_INDIAN_WATCH", "TABLE_INDIAN_IGNORE",
                        "TABLE_OTHERS_WATCHED", "TABLE_OTHERS_WATCH", "TABLE_OTHERS_IGNORE",
                        "TABLE_TV_DRAMA_WATCHED", "TABLE_TV_DRAMA_WATCH", "TABLE_TV_DRAMA_IGNORE",
                        "TABLE_DOCUMENTARIES_WATCHED", "TABLE_DOCUMENTARIES_WATCH", "TABLE_DOCUMENTARIES_IGNORE"};
            }
            for (int i = 0; i < cursor.length; i++) {
                // Every one of the 15 tables must exist, because querying a missing table throws
                // SQLiteException. Column metadata is read even when a table has no rows.
                cursor[i] = sqLiteDatabase.query(true, tables[i], null, null, null, null, null, null, null); // Get all tables
            }

            if (version == 1) { // Do same check for version 1 of database
                String[] fields = null; // There are two sets of fields
                int numberOfFields = 0;
                for (int i = 0; i < cursor.length; i++) {
                    // Tables come in groups of three (watched, watch, ignore). Only the TV group
                    // at indices 9 to 11 has the two extra columns.
                    if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i == 12 || i == 13 || i == 14) { // 0-8 are movies list, 12-14 are documentaries list. These movie list has only 5 fields
                        fields = new String[]{"ID", "TITLE", "YEAR", "DATE", "TIME"};
                        numberOfFields = 5;
                    } else if (i == 9 || i == 10 || i == 11) { // 9-11 are TvList
                        fields = new String[]{"ID", "TITLE", "YEAR", "DATE", "TIME", "SEASON", "EPISODE"};
                        numberOfFields = 7;
                    }
                    // The column count must match exactly. For example, a TV table with 6 columns
                    // fails here, and so does a movie table with 6.
                    if (cursor[i].getColumnCount() < numberOfFields || cursor[i].getColumnCount() > numberOfFields) {
                        errorCode = 1;
                        errorMessage = context.getResources().getString(R.string.Database_is_corrupt_invalid_column_count);
                        return false;
                    }
                    // Names must match in this exact order, ignoring case, so "title" is accepted.
                    // importDatabase depends on this order when it reads columns by index.
                    for (int j = 0; j < numberOfFields; j++) {
                        if (!cursor[i].getColumnName(j).equalsIgnoreCase(fields[j])) {
                            errorCode = 1;
                            errorMessage = context.getResources().getString(R.string.Database_is_corrupt_invalid_cloumn_name);
                            return false;
                        }
                    }
                }
            }

            // If it is valid database
            sqLiteDatabase.close();
            for (int i = 0; i < cursor.length; i++) {
                cursor[i].close();
            }
            return true;

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            errorCode = 1;
            errorMessage = context.getResources().getString(R.string.Database_is_corrupt_illegal_argument_exception);
            return false;
        } catch (SQLiteException e) {
            e.printStackTrace();
            errorCode = 1;
            errorMessage = context.getResources().getString(R.string.Database_is_corrupt_sqlite_exception);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = 1;
            errorMessage = context.getResources().getString(R.string.Database_is_corrupt_unknown_exception);
            return false;
        }
    }

    // Import data from old database into current database
    private void importDatabase(File file) {
        // We are here means, imported data is validated data
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Only the version is needed here; the data is read later through getAllRows.
        int version = sqLiteDatabase.getVersion();
        sqLiteDatabase.close();

        String[] tables = null;
        // The table order must match checkDbIsValid and updateLimits, because index i also picks
        // the list group and the limit name.
        if (version == 1) {
            tables = new String[]{"TABLE_HOLLYW00D_WATCHED", "TABLE_HOLLYW00D_WATCH", "TABLE_HOLLYW00D_IGNORE",
                    "TABLE_INDIAN_WATCHED", "TABLE_INDIAN_WATCH", "TABLE_INDIAN_IGNORE",
                    "TABLE_OTHERS_WATCHED", "TABLE_OTHERS_WATCH", "TABLE_OTHERS_IGNORE",
                    "TABLE_TV_DRAMA_WATCHED", "TABLE_TV_DRAMA_WATCH", "TABLE_TV_DRAMA_IGNORE",
                    "TABLE_DOCUMENTARIES_WATCHED", "TABLE_DOCUMENTARIES_WATCH", "TABLE_DOCUMENTARIES_IGNORE"};
        }

        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        // Now compare data between selected database with current database
        // Values are not modified, they are there as it is
        SQLiteDatabase sqLiteDatabase1 = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The same file is opened again to read the version once more; version1 gates the inserts
        // further down.
        int version1 = sqLiteDatabase1.getVersion();
        sqLiteDatabase1.close();
        for (int i = 0; i < tables.length; i++) {
            // Rows come back sorted by title, ignoring case. For a version-1 file this cursor is
            // never null, because validation already required that version.
            Cursor cursor1 = getAllRows(file, tables[i]);
            if (cursor1.moveToFirst()) {
                // Each group of three table indices maps to one list. For example, i = 10
                // (TABLE_TV_DRAMA_WATCH) gives from = 3.
                int from = -1; // List the table belongs to. 0 for hollywood, 1 for indian, 2 for others, 3 for tv, 4 for documentaries
                // IMPORT NEW RECORD
                if (i == 0 || i == 1 || i == 2) { // i is tables
                    from = 0;
                } else if (i == 3 || i == 4 || i == 5) {
                    from = 1;
                } else if (i == 6 || i == 7 || i == 8) {
                    from = 2;
                } else if (i == 9 || i == 10 || i == 11) {
                    from = 3;
                } else if (i == 12 || i == 13 || i == 14) {
                    from = 4;
                }


                // Search the current database for each record of the imported database
                // and only insert records that are not there yet
                do {
                    // Index 1 is TITLE, because checkDbIsValid required the columns in order ID,
                    // TITLE, YEAR, DATE, TIME, SEASON, EPISODE.
                    String movieTitle = cursor1.getString(1); // Title from the imported database
                    // Candidate rows from the current database are checked again below, so a title
                    // match is decided here and not by the query alone.
                    Cursor searchNewRecord = databaseHelper.getTitles(movieTitle, tables[i], from);
                    boolean recordFound = false;
                    // Search newRecordFound in records
                    if (searchNewRecord.moveToFirst()) {
                        do {
                            // A movie or documentary counts as a duplicate when its title matches,
                            // ignoring case. A TV row also needs season and episode to match, so
                            // "Lost" S1 E2 and "lost" S1 E3 are different records and the second
                            // is inserted.
                            if (from == 0 || from == 1 || from == 2 || from == 4) { // Records without season & episodes
                                if (movieTitle.equalsIgnoreCase(searchNewRecord.getString(1))) {
                                    recordFound = true;
                                    break;
                                }
                            } else if (from == 3) { // Include season and episode
                                if (movieTitle.equalsIgnoreCase(searchNewRecord.getString(1))
                                        && cursor1.getString(5).equalsIgnoreCase(searchNewRecord.getString(5))
                                        && cursor1.getString(6).equalsIgnoreCase(searchNewRecord.getString(6))) {
                                    recordFound = true;
                                    break;
                                }
                            }
                        } while (searchNewRecord.moveToNext());

                    }

                    // Rows are inserted into the same-named table, so a row never moves between
                    // the watched, watch and ignore lists. Values are copied unchanged.
                    if (!recordFound) { // If it is a new record
                        if (version1 == 1) { // Store all records with version 1
                            String movieYear = cursor1.getString(2);
                            String movieDate = cursor1.getString(3);
                            String movieTime = cursor1.getString(4);

                            if (from == 0 || from == 1 || from == 2 || from == 4) {
                                databaseHelper.insertMovie(movieTitle, movieYear, movieDate, movieTime, tables[i]);
                            } else if (from == 3) {
                                // Only TV tables have season and episode columns
                                String movieSeason = cursor1.getString(5);
                                String movieEpisode = cursor1.getString(6);
                                databaseHelper.insertTV(movieTitle, movieYear, movieDate, movieTime, movieSeason, movieEpisode, tables[i]);
                            }

                        }
                    }
                    // The candidate cursor is closed for every imported row, whether or not it
                    // matched.
                    searchNewRecord.close();
                } while (cursor1.moveToNext());
            }
            cursor1.close();
        }
        // An exception anywhere above reaches the catch in importFromSAF1, so successCode is only
        // set when every table was merged.
        databaseHelper.close();
        successCode = 1;
        successMessage = context.getResources().getString(R.string.Database_imported_successfully);

        // Runs after the merge so the counts include the imported rows.
        updateLimits();
    }

    /**
     * Sets each list's limit preference to its current row count when the count is above 25. This
     * lets lists that grew through import show all their rows.
     */
    private void updateLimits() {
        String[] tables = {"TABLE_HOLLYW00D_WATCHED", "TABLE_HOLLYW00D_WATCH", "TABLE_HOLLYW00D_IGNORE",
                "TABLE_INDIAN_WATCHED", "TABLE_INDIAN_WATCH", "TABLE_INDIAN_IGNORE",
                "TABLE_OTHERS_WATCHED", "TABLE_OTHERS_WATCH", "TABLE_OTHERS_IGNORE",
                "TABLE_TV_DRAMA_WATCHED", "TABLE_TV_DRAMA_WATCH", "TABLE_TV_DRAMA_IGNORE",
                "TABLE_DOCUMENTARIES_WATCHED", "TABLE_DOCUMENTARIES_WATCH", "TABLE_DOCUMENTARIES_IGNORE"};
        // Index-aligned with tables; limitNames[i] is the preference key for tables[i].
        String[] limitNames = {"limit_hollywood_watched_list", "limit_hollywood_watch_list", "limit_hollywood_ignore_list",
                "limit_indian_watched_list", "limit_indian_watch_list", "limit_indian_ignore_list",
                "limit_others_watched_list", "limit_others_watch_list", "limit_others_ignore_list",
                "limit_tv_watched_list", "limit_tv_watch_list", "limit_tv_ignore_list",
                "limit_documentaries_watched_list", "limit_documentaries_watch_list", "limit_documentaries_ignore_list"};
        SharedPreferences sharedPreferences = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        for (int i = 0; i < tables.length; i++) {
            try {
                Long countTable = databaseHelper.countAllTitles(tables[i]);
                // A table with 40 titles stores 40. A table with 25 or fewer leaves the existing
                // limit untouched.
                if (countTable > 25L) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // commit writes each key synchronously, which is fine here because this runs
                    // on the import worker thread.
                    editor.putInt(limitNames[i], (countTable.intValue()));
                    editor.commit();
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
                // An SQLite error stops the loop, so the limits of later tables are left as they
                // were.
                break;
            }
        }
        databaseHelper.close();
    }

    // Get all rows of a table, only version 1 databases are read
    private Cursor getAllRows(File file, String tableName) {
        // The database is left open because the returned cursor reads from it. Closing it here
        // would make the cursor unusable.
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        int version = sqLiteDatabase.getVersion();
        Cursor cursor = null;
        if (version == 1) {
            // tableName always comes from the fixed table arrays, which is why it can be
            // concatenated into the SQL. Any other version returns null.
            cursor = sqLiteDatabase.rawQuery("select * from " + tableName + " order by TITLE COLLATE NOCASE ASC", null);
        }

        return cursor;
    }

    /**
     * Shows an OK-only dialog, so it must run on a thread that can show dialogs. Import results
     * reach it through the Handler callback.
     */
    private void alert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.create().show();
    }
}
