/*
 * Keeps a single SQLite file with fifteen tables, one for each of five categories (Hollywood,
 * Indian, others, TV drama, documentaries) crossed with three lists (watched, watch, ignore).
 * Callers choose the table by passing one of the TABLE_ constants as a string, and every method
 * opens the database through the helper before running one insert, query, update or delete on that
 * table. Only the three TV drama tables have SEASON and EPISODE, so the TV methods and category 3
 * of getTitles belong with those tables alone. Query methods return the cursor still open and
 * leave it with the caller.
 */
package com.dortelor.onlinemoviedatabase.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//class for managing database
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "onlinemoviedatabase.db";
    /**
     * The stored names of the three Hollywood tables are spelled with the digit zero in place of
     * the letter O, so code that reaches these tables should go through the constants rather than
     * retype the names.
     */
    public static final String TABLE_HOLLYWOOD_WATCHED = "TABLE_HOLLYW00D_WATCHED";
    public static final String TABLE_HOLLYWOOD_WATCH = "TABLE_HOLLYW00D_WATCH";
    public static final String TABLE_HOLLYWOOD_IGNORE = "TABLE_HOLLYW00D_IGNORE";
    public static final String TABLE_INDIAN_WATCHED = "TABLE_INDIAN_WATCHED";
    public static final String TABLE_INDIAN_WATCH = "TABLE_INDIAN_WATCH";
    public static final String TABLE_INDIAN_IGNORE = "TABLE_INDIAN_IGNORE";
    public static final String TABLE_OTHERS_WATCHED = "TABLE_OTHERS_WATCHED";
    public static final String TABLE_OTHERS_WATCH = "TABLE_OTHERS_WATCH";
    public static final String TABLE_OTHERS_IGNORE = "TABLE_OTHERS_IGNORE";
    public static final String TABLE_TV_DRAMA_WATCHED = "TABLE_TV_DRAMA_WATCHED";
    public static final String TABLE_TV_DRAMA_WATCH = "TABLE_TV_DRAMA_WATCH";
    public static final String TABLE_TV_DRAMA_IGNORE = "TABLE_TV_DRAMA_IGNORE";
    public static final String TABLE_DOCUMENTARIES_WATCHED = "TABLE_DOCUMENTARIES_WATCHED";
    public static final String TABLE_DOCUMENTARIES_WATCH = "TABLE_DOCUMENTARIES_WATCH";
    public static final String TABLE_DOCUMENTARIES_IGNORE = "TABLE_DOCUMENTARIES_IGNORE";
    /**
     * These column names are also written out literally in the onCreate SQL and in some where
     * clauses such as "TITLE = ?" and "ID=?", so renaming a column means changing both places.
     */
    public static final String COL_1 = "ID";
    public static final String COL_2 = "TITLE";
    public static final String COL_3 = "YEAR";
    public static final String COL_4 = "DATE";
    public static final String COL_5 = "TIME";
    public static final String COL_6 = "SEASON";
    public static final String COL_7 = "EPISODE";

    public DatabaseHelper(Context context) {
        // Version 1 is passed to SQLiteOpenHelper, which calls onCreate only when the database
        // file does not exist yet; an existing file keeps the tables it already has.
        super(context, DATABASE_NAME, null, 1);
    }

    //TV drama tables have additional SEASON and EPISODE columns
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_HOLLYWOOD_WATCHED + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT);");
        db.execSQL("create table " + TABLE_HOLLYWOOD_WATCH + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT);");
        db.execSQL("create table " + TABLE_HOLLYWOOD_IGNORE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT);");
        db.execSQL("create table " + TABLE_INDIAN_WATCHED + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT);");
        db.execSQL("create table " + TABLE_INDIAN_WATCH + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT);");
        db.execSQL("create table " + TABLE_INDIAN_IGNORE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT);");
        db.execSQL("create table " + TABLE_OTHERS_WATCHED + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT);");
        db.execSQL("create table " + TABLE_OTHERS_WATCH + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT);");
        db.execSQL("create table " + TABLE_OTHERS_IGNORE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT);");
        // insertTV, updateTV and category 3 of getTitles depend on the SEASON and EPISODE columns
        // created here, so they fail on any table without them.
        db.execSQL("create table " + TABLE_TV_DRAMA_WATCHED + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT, SEASON TEXT, EPISODE TEXT);");
        db.execSQL("create table " + TABLE_TV_DRAMA_WATCH + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT, SEASON TEXT, EPISODE TEXT);");
        db.execSQL("create table " + TABLE_TV_DRAMA_IGNORE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT, SEASON TEXT, EPISODE TEXT);");
        db.execSQL("create table " + TABLE_DOCUMENTARIES_WATCHED + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT);");
        db.execSQL("create table " + TABLE_DOCUMENTARIES_WATCH + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT);");
        db.execSQL("create table " + TABLE_DOCUMENTARIES_IGNORE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, YEAR TEXT, DATE TEXT, TIME TEXT);");
    }

    //method for inserting movie into database
    public boolean insertMovie(String title, String year, String date, String time, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, title);
        contentValues.put(COL_3, year);
        contentValues.put(COL_4, date);
        contentValues.put(COL_5, time);
        // SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails. For example,
        // a wrong tableName gives -1 and so false, while a first insert into an empty table gives
        // 1 and so true.
        long result = db.insert(tableName, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    //method for inserting TV into database
    public boolean insertTV(String title, String year, String date, String time, String season, String episode, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, title);
        contentValues.put(COL_3, year);
        contentValues.put(COL_4, date);
        contentValues.put(COL_5, time);
        contentValues.put(COL_6, season);
        contentValues.put(COL_7, episode);
        // The same -1 check as in insertMovie; the SEASON and EPISODE values only fit the TV drama
        // tables.
        long result = db.insert(tableName, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    //method for getting all titles from database
    public Cursor getAllTitles(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Table names cannot be bound as "?" parameters, so tableName is joined into the SQL and
        // must be one of the constants. NOCASE sorting puts "alien" and "Alien" next to each other
        // instead of sorting all capitals first.
        Cursor res = db.rawQuery("select * from " + tableName + " order by " + COL_2 + " COLLATE NOCASE ASC", null);
        return res;
    }

    //method for getting all titles from database in specific order
    public Cursor getAllTitles(String tableName, String order) {
        SQLiteDatabase db = this.getWritableDatabase();
        // order is placed into the SQL exactly as given and should be "ASC" or "DESC". Any other
        // text makes the statement invalid, and rawQuery then throws.
        Cursor res = db.rawQuery("select * from " + tableName + " order by " + COL_2 + " COLLATE NOCASE " + order, null);
        return res;
    }

    //method for getting all years from database
    public Cursor getAllYears(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns one YEAR value per row without removing duplicates, so three entries from 1999
        // give "1999" three times.
        Cursor res = db.rawQuery("select " + COL_3 + " from " + tableName, null);
        return res;
    }

    //method for counting all entries of a given year
    public Long getCountedMovieYears(String year, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // COUNT(*) always produces exactly one row, so longForQuery returns 0 rather than failing
        // when no entry has that year. YEAR is TEXT, so "1999" matches only the exact string.
        return DatabaseUtils.longForQuery(db, "SELECT COUNT (*) FROM " + tableName + " WHERE " + COL_3 + " =?", new String[]{year});
    }

    //method for getting all entries of a given year from database
    public Cursor getMovieYears(String year, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from " + tableName + " WHERE " + COL_3 + " = ?", new String[]{year});
        return res;
    }

    //method for getting title from database
    public Cursor getTitles(String title, String tableName, int category) throws SQLException {
        Cursor mCursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        // The category values 0, 1, 2 and 4 read the five shared columns. Value 3 also reads SEASON
        // and EPISODE, so it is only valid on TV drama tables. Any other value returns null.
        if (category == 0 || category == 1 || category == 2 || category == 4) {
            // The title match ignores case, so "the matrix" finds "The Matrix", and the cursor
            // holds every row with that title.
            mCursor = db.query(true, tableName, new String[]{COL_1, COL_2, COL_3, COL_4,
                            COL_5}, COL_2 + " = ? COLLATE NOCASE", new String[]{title}, null,
                    null, null, null);
        } else if (category == 3) {
            mCursor = db.query(true, tableName, new String[]{COL_1, COL_2, COL_3, COL_4,
                            COL_5, COL_6, COL_7}, COL_2 + " = ? COLLATE NOCASE", new String[]{title}, null,
                    null, null, null);
        }
        // moveToFirst on an empty result returns false and leaves the cursor before the first row,
        // so callers should check getCount or the move result before reading columns.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    //method for getting an item by ID from database
    public Cursor getMovieById(String Id, String tableName) throws SQLException {
        SQLiteDatabase db = this.getWritableDatabase();
        // The ID arrives as a string, but ID is an INTEGER PRIMARY KEY, so SQLite compares "5" as
        // the number 5 and at most one row matches.
        Cursor mCursor = db.rawQuery(
                "SELECT * FROM " + tableName + " Where " + COL_1 + " = ?", new String[]{Id});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    //method for getting an TV drama by ID from database
    public Cursor getTvbyId(String Id, String tableName) throws SQLException {
        SQLiteDatabase db = this.getWritableDatabase();
        // The query is the same as in getMovieById; select * also returns SEASON and EPISODE when
        // tableName is a TV drama table.
        Cursor mCursor = db.rawQuery(
                "SELECT * FROM " + tableName + " Where " + COL_1 + " = ?", new String[]{Id});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    //method update movie by title
    public int updateMovie(String rifTitle, String newTitle, String newYear, String date, String time, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, newTitle);
        contentValues.put(COL_3, newYear);
        contentValues.put(COL_4, date);
        contentValues.put(COL_5, time);
        // Unlike getTitles and deleteTitle, this match is case-sensitive and changes every row
        // whose title is exactly rifTitle. It returns the number of rows changed, which is 0 when
        // none match.
        int result = db.update(tableName, contentValues, ("TITLE = ?"), new String[]{rifTitle});
        return result;
    }

    //method rename movie
    public int renameMovie(String rifTitle, String newTitle, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, newTitle);
        // Only TITLE changes; all rows whose title is exactly rifTitle are renamed, and the count
        // of changed rows is returned.
        int result = db.update(tableName, contentValues, ("TITLE = ?"), new String[]{rifTitle});
        return result;
    }

    //method rename TV show
    public int renameTV(String Id, String newTitle, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, newTitle);
        // Matching on the primary key renames at most one row, so the result is 0 or 1.
        int result = db.update(tableName, contentValues, ("ID = ?"), new String[]{Id});
        return result;
    }

    //method update movie by ID
    public int updateMovie(String Id, String rifTitle, String newTitle, String newYear, String date, String time, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, newTitle);
        contentValues.put(COL_3, newYear);
        contentValues.put(COL_4, date);
        contentValues.put(COL_5, time);
        // The row is chosen by ID alone; rifTitle takes no part in the where clause.
        int result = db.update(tableName, contentValues, ("ID = ?"), new String[]{Id});
        return result;
    }

    //method update TV drama by ID
    public int updateTV(String Id, String newTitle, String newYear, String date, String time, String newSeason, String newEpisode, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, newTitle);
        contentValues.put(COL_3, newYear);
        contentValues.put(COL_4, date);
        contentValues.put(COL_5, time);
        contentValues.put(COL_6, newSeason);
        contentValues.put(COL_7, newEpisode);
        // All six data columns are overwritten, so callers must pass the current values of any
        // fields they want to keep.
        int result = db.update(tableName, contentValues, ("ID = ?"), new String[]{Id});
        return result;
    }

    //method delete by title
    public Integer deleteTitle(String title, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Ignores case, so deleting "alien" also removes "Alien" and "ALIEN"; it returns how many
        // rows were removed.
        return db.delete(tableName, COL_2 + " = ?" + " COLLATE NOCASE", new String[]{title});
    }

    //method delete by ID
    public Integer deleteID(String Id, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes at most one row, since ID is the primary key, and returns 0 or 1.
        return db.delete(tableName, "ID=?", new String[]{Id});
    }

    //method delete all titles of a table
    public int deleteAllTitles(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every row and returns the count. AUTOINCREMENT keeps the
        // highest ID used so far, so new rows still get IDs above the deleted ones.
        return db.delete(tableName, null, null);
    }

    //method count All titles
    public long countAllTitles(String tableName) {
        // queryNumEntries runs a COUNT over the whole table and returns 0 when it is empty.
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, tableName);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
