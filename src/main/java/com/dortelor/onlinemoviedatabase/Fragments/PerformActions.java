/*
 * Maps a category number (0 to 4, where 3 is the TV case that carries season and episode) and a
 * list number (0 to 2) onto one of fifteen database tables. It wraps DatabaseHelper calls for
 * listing, searching, duplicate checks, inserting, copying, moving, renaming, updating, deleting
 * and counting titles. Most methods resolve the pair through getTableName, open a fresh
 * DatabaseHelper, work through it, and close the cursor and the helper before returning. Listing
 * and search read an ascending flag for each category from the "SORTING" preferences and pass it
 * to the query as "asc" or "desc". They also keep the flag in sortAscending, so the comparators
 * that order TV rows by season and episode follow the same direction. Cursor columns are read by
 * position: 0 id, 1 title, 2 year, 3 date, 4 time, and for TV rows 5 season and 6 episode.
 */
package com.dortelor.onlinemoviedatabase.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.dortelor.onlinemoviedatabase.CardView.ObjectAll;
import com.dortelor.onlinemoviedatabase.CardView.ObjectDrama;
import com.dortelor.onlinemoviedatabase.CardView.ObjectMovie;
import com.dortelor.onlinemoviedatabase.Database.DatabaseHelper;
import com.dortelor.onlinemoviedatabase.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PerformActions {
    /**
     * Used to open preferences, to look up list-name string resources and to construct each
     * DatabaseHelper.
     */
    private Context context;
    /**
     * Direction of the most recent listing or search. It must be set before the TV sorts run,
     * because the anonymous comparators read this field instead of taking the direction as an
     * argument, and each call overwrites it.
     */
    private boolean sortAscending;

    public PerformActions(Context c) {
        this.context = c;
    }

    /**
     * Returns every row of the pair's table: ObjectMovie items for categories 0, 1, 2 and 4, and
     * ObjectDrama items for category 3. It returns null when the table is empty or the category is
     * none of these. category must not be null, since the comparisons unbox it.
     */
    public ArrayList getAllList(Integer category, Integer list) {
        SharedPreferences mSharedPreference = context.getSharedPreferences("SORTING", Context.MODE_PRIVATE);
        boolean sort = true;

        // Each category keeps its own flag, which defaults to true (ascending) if it was never
        // saved; a category outside 0..4 keeps the initial true.
        if (category == 0) {
            sort = mSharedPreference.getBoolean("sorting_hollywood", true);
        } else if (category == 1) {
            sort = mSharedPreference.getBoolean("sorting_indian", true);
        } else if (category == 2) {
            sort = mSharedPreference.getBoolean("sorting_others", true);
        } else if (category == 3) {
            sort = mSharedPreference.getBoolean("sorting_tv", true);
        } else if (category == 4) {
            sort = mSharedPreference.getBoolean("sorting_documentaries", true);
        }


        // The flag becomes the SQL order word handed to getAllTitles; for example, false gives
        // "desc".
        String order = "asc";

        if (sort) {
            order = "asc";
        } else {
            order = "desc";
        }

        sortAscending = sort;

        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        // getTableName returns null for a pair outside 0..4 by 0..2, and that null goes straight
        // to the helper.
        Cursor cursor = mDBhelper.getAllTitles(getTableName(category, list), order);

        // moveToFirst is false for an empty result, which falls through to the null return at the
        // end of the method.
        if (cursor.moveToFirst()) {
            if (category == 0 || category == 1 || category == 2 || category == 4) {
                //Not TV section
                ArrayList<ObjectMovie> movies = new ArrayList<ObjectMovie>();

                do {
                    String id = cursor.getString(0);
                    String title = cursor.getString(1);
                    String year = cursor.getString(2);
                    // Only id, title and year are read for the categories other than TV.
                    ObjectMovie object = new ObjectMovie(id, title, year);
                    movies.add(object);

                } while (cursor.moveToNext());

                // The cursor and helper are closed here because this branch returns directly and
                // never reaches the close calls at the end of the method.
                cursor.close();
                mDBhelper.close();

                return movies;

            } else if (category == 3) {
                ArrayList<ObjectDrama> dramas = new ArrayList<ObjectDrama>();

                do {
                    String id = cursor.getString(0);
                    String title = cursor.getString(1);
                    String year = cursor.getString(2);
                    // Season and episode sit at positions 5 and 6 and are passed unchanged to
                    // compareNumbers below, which needs both to be non-null.
                    String season = cursor.getString(5);
                    String episode = cursor.getString(6);
                    ObjectDrama object = new ObjectDrama(id, title, year, season, episode);
                    dramas.add(object);

                } while (cursor.moveToNext());

                cursor.close();
                mDBhelper.close();

                // Sort by episode first, then by season; the stable second sort keeps episode order within a season
                Collections.sort(dramas, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        if (sortAscending) {
                            String x1 = ((ObjectDrama) o1).getEpisode();
                            String x2 = ((ObjectDrama) o2).getEpisode();
                            return compareNumbers(x1, x2);
                        } else {
                            // Descending order comes from swapping the two items rather than
                            // negating the result, so compareNumbers always receives its arguments
                            // in the chosen direction.
                            String x1 = ((ObjectDrama) o2).getEpisode();
                            String x2 = ((ObjectDrama) o1).getEpisode();
                            return compareNumbers(x1, x2);
                        }

                    }
                });

                // This sort runs second so that season becomes the main key. Ascending example
                // with S1E10, S2E1, S1E2: the episode sort gives S2E1, S1E2, S1E10, and this
                // season sort then gives S1E2, S1E10, S2E1.
                Collections.sort(dramas, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        if (sortAscending) {
                            String x1 = ((ObjectDrama) o1).getSeason();
                            String x2 = ((ObjectDrama) o2).getSeason();
                            return compareNumbers(x1, x2);
                        } else {
                            String x1 = ((ObjectDrama) o2).getSeason();
                            String x2 = ((ObjectDrama) o1).getSeason();
                            return compareNumbers(x1, x2);
                        }

                    }
                });


                // The list is returned after both sorts, so for TV rows the season and episode
                // order set here replaces the row order the query produced.
                return dramas;


            }

        }

        // Reached for an empty table or a category outside 0..4; in that case null is returned
        // rather than an empty list, so callers must check for it.
        cursor.close();
        mDBhelper.close();
        return null;
    }


    /**
     * Uses the same table, order and item types as getAllList, but keeps only rows whose fields
     * contain query as a case-insensitive substring. The filtering is done in Java after the whole
     * table is loaded, not in SQL. query must be non-null, and an empty query matches every row
     * because any string contains "". The method returns null when the table is empty, but an
     * empty list when rows exist and none match.
     */
    public ArrayList doSearch(String query, Integer category, Integer list) {

        // The preference keys and the order choice repeat those of getAllList, so a change to
        // either must be made in both methods.
        SharedPreferences mSharedPreference = context.getSharedPreferences("SORTING", Context.MODE_PRIVATE);
        boolean sort = true;

        if (category == 0) {
            sort = mSharedPreference.getBoolean("sorting_hollywood", true);
        } else if (category == 1) {
            sort = mSharedPreference.getBoolean("sorting_indian", true);
        } else if (category == 2) {
            sort = mSharedPreference.getBoolean("sorting_others", true);
        } else if (category == 3) {
            sort = mSharedPreference.getBoolean("sorting_tv", true);
        } else if (category == 4) {
            sort = mSharedPreference.getBoolean("sorting_documentaries", true);
        }


        String order = "asc";

        if (sort) {
            order = "asc";
        } else {
            order = "desc";
        }
        sortAscending = sort;


        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        Cursor cursor = mDBhelper.getAllTitles(getTableName(category, list), order);
        if (cursor.moveToFirst()) {
            if (category == 0 || category == 1 || category == 2 || category == 4) {
                //Not TV section

                ArrayList<ObjectMovie> movies = new ArrayList<ObjectMovie>();
                do {
                    String id = cursor.getString(0);
                    String title = cursor.getString(1);
                    String year = cursor.getString(2);

                    // A null title or year becomes "", so the contains checks below never call a
                    // method on null; a value that is already "" is left as it was.
                    if (title == null || title.equals("")) {
                        title = "";
                    }

                    if (year == null || year.equals("")) {
                        year = "";
                    }

                    // A row matches on its title or its year; for example, query "20" keeps a row
                    // whose year is "2015" and a row titled "Apollo 20".
                    if (title.toLowerCase().contains(query.toLowerCase()) || year.toLowerCase().contains(query.toLowerCase())) {
                        ObjectMovie object = new ObjectMovie(id, title, year);
                        movies.add(object);
                    }

                } while (cursor.moveToNext());

                cursor.close();
                mDBhelper.close();
                return movies;
            } else if (category == 3) {
                ArrayList<ObjectDrama> dramas = new ArrayList<ObjectDrama>();
                do {
                    String id = cursor.getString(0);
                    String title = cursor.getString(1);
                    String year = cursor.getString(2);
                    String season = cursor.getString(5);
                    String episode = cursor.getString(6);

                    if (title == null || title.equals("")) {
                        title = "";
                    }

                    if (year == null || year.equals("")) {
                        year = "";
                    }

                    // Replacing a null season or episode with "" also means the comparators after
                    // the loop never receive null in this method.
                    if (season == null || season.equals("")) {
                        season = "";
                    }

                    if (episode == null || episode.equals("")) {
                        episode = "";
                    }

                    // For TV rows, season and episode text also count. Query "3" therefore keeps
                    // every episode of season 3, episode 3 of any season, and any row whose title
                    // or year contains 3.
                    if (title.toLowerCase().contains(query.toLowerCase()) || year.toLowerCase().contains(query.toLowerCase()) || season.toLowerCase().contains(query.toLowerCase()) || episode.toLowerCase().contains(query.toLowerCase())) {
                        ObjectDrama object = new ObjectDrama(id, title, year, season, episode);
                        dramas.add(object);
                    }

                } while (cursor.moveToNext());

                cursor.close();
                mDBhelper.close();

                // Applies the same two-pass stable ordering as getAllList, but only to the rows
                // that matched.
                Collections.sort(dramas, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        if (sortAscending) {
                            String x1 = ((ObjectDrama) o1).getEpisode();
                            String x2 = ((ObjectDrama) o2).getEpisode();
                            return compareNumbers(x1, x2);
                        } else {
                            String x1 = ((ObjectDrama) o2).getEpisode();
                            String x2 = ((ObjectDrama) o1).getEpisode();
                            return compareNumbers(x1, x2);
                        }

                    }
                });

                Collections.sort(dramas, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        if (sortAscending) {
                            String x1 = ((ObjectDrama) o1).getSeason();
                            String x2 = ((ObjectDrama) o2).getSeason();
                            return compareNumbers(x1, x2);
                        } else {
                            String x1 = ((ObjectDrama) o2).getSeason();
                            String x2 = ((ObjectDrama) o1).getSeason();
                            return compareNumbers(x1, x2);
                        }

                    }
                });

                return dramas;

            }
        }

        // Reached when the table is empty or the category is outside 0..4, giving null as in
        // getAllList.
        cursor.close();
        mDBhelper.close();
        return null;
    }

    /**
     * Seasons and episodes are whole numbers kept as text. The shorter text is the smaller number,
     * so 2 comes before 10; texts of one length compare as before.
     */
    private static int compareNumbers(String x1, String x2) {
        // For "9" and "12", the lengths 1 and 2 give -1, so 9 sorts first. For "12" and "10", the
        // lengths tie and compareToIgnoreCase gives a positive value, so 10 sorts first. Neither
        // argument may be null.
        return x1.length() != x2.length() ? x1.length() - x2.length() : x1.compareToIgnoreCase(x2);
    }


    /**
     * Returns true when any row returned by getTitles has a title equal to title, ignoring case.
     * The helper's rows are checked again here, so only a match on the whole title counts; for
     * example, "Up" does not match a stored "Up in the Air".
     */
    public boolean checkMovie(String title, Integer category, Integer list) {
        boolean exists = false;
        String table = getTableName(category, list);
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        Cursor cursor = mDBhelper.getTitles(title, table, category);
        if (cursor.moveToFirst()) {
            do {
                if (title.equalsIgnoreCase(cursor.getString(1))) {
                    exists = true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        mDBhelper.close();

        return exists;
    }

    /**
     * A TV entry counts as a duplicate only when title, season and episode all match, ignoring
     * case, so "Lost" season 1 episode 2 does not clash with "Lost" season 1 episode 3.
     * equalsIgnoreCase returns false for a null stored value, so a row with no season never
     * matches. The arguments must be non-null.
     */
    public boolean checkTV(String titleToCheck, String seasonToCheck, String episodeToCheck, Integer category, Integer list) {
        boolean exists = false;
        String table = getTableName(category, list);
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        Cursor cursor = mDBhelper.getTitles(titleToCheck, table, category);
        String title;
        String season;
        String episode;
        if (cursor.moveToFirst()) {
            do {
                title = cursor.getString(1);
                season = cursor.getString(5);
                episode = cursor.getString(6);
                if ((titleToCheck.equalsIgnoreCase(title)) && (seasonToCheck.equalsIgnoreCase(season)) && (episodeToCheck.equalsIgnoreCase(episode))) {
                    exists = true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        mDBhelper.close();

        return exists;
    }

    /**
     * Checks whether TV row id in the source pair (category_copy, list_copy) would duplicate an
     * entry in the target pair (category, list) under the given title. Season and episode come
     * from the source row, and the title comes from the argument.
     */
    public boolean checkTV(String id, String title, Integer category, Integer list, Integer category_copy, Integer list_copy) {
        boolean exists = false;
        String table_copy = getTableName(category_copy, list_copy);
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        // Season and episode are read from the getTvbyId cursor for the source table before the
        // target table is searched. That cursor is closed straight away, and the same helper is
        // reused for the second query.
        Cursor text_copy = mDBhelper.getTvbyId(id, table_copy);
        String seasonToCheck = text_copy.getString(5);
        String episodeToCheck = text_copy.getString(6);
        text_copy.close();
        String table = getTableName(category, list);
        Cursor cursor = mDBhelper.getTitles(title, table, category);
        if (cursor.moveToFirst()) {
            do {
                if ((title.equalsIgnoreCase(cursor.getString(1))) && (seasonToCheck.equalsIgnoreCase(cursor.getString(5))) && (episodeToCheck.equalsIgnoreCase(cursor.getString(6)))) {
                    exists = true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        mDBhelper.close();
        return exists;
    }

    /**
     * Applies the same test within a single table: the season and episode of row id are kept and
     * paired with the new title. This shows whether renaming would create a title, season and
     * episode combination that is already stored.
     */
    public boolean checkTVforRename(String id, String title, int category, int list) {
        boolean exists = false;
        String table = getTableName(category, list);
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        Cursor text = mDBhelper.getTvbyId(id, table);
        String seasonToCheck = text.getString(5);
        String episodeToCheck = text.getString(6);
        text.close();

        Cursor cursor = mDBhelper.getTitles(title, table, category);
        if (cursor.moveToFirst()) {
            do {
                if ((title.equalsIgnoreCase(cursor.getString(1))) && (seasonToCheck.equalsIgnoreCase(cursor.getString(5))) && (episodeToCheck.equalsIgnoreCase(cursor.getString(6)))) {
                    exists = true;
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        mDBhelper.close();

        return exists;
    }

    /**
     * Inserts into the pair's table and returns the helper's success flag. No duplicate check is
     * made here; that is left to checkMovie.
     */
    public boolean addMovie(String title, String year, String date, String time, Integer category, Integer list) {
        boolean added = false;
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        String table = getTableName(category, list);
        added = mDBhelper.insertMovie(title, year, date, time, table);
        mDBhelper.close();

        return added;
    }

    /**
     * Returns the text at position column (0 id through 4 time) of row id, or null when no row has
     * that id. column must be a valid index for the cursor.
     */
    public String getMovieColumn(String id, int column, int category, int list) {
        String value = null;
        String table = getTableName(category, list);
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        Cursor cursor = mDBhelper.getMovieById(id, table);
        if (cursor.moveToFirst()) {
            value = cursor.getString(column);
        }

        cursor.close();
        mDBhelper.close();
        return value;
    }

    /**
     * Works like addMovie with season and episode added; duplicate checking is left to checkTV.
     */
    public boolean addTV(String title, String year, String date, String time, String season, String episode, Integer category, Integer list) {
        boolean added = false;
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        String table = getTableName(category, list);
        added = mDBhelper.insertTV(title, year, date, time, season, episode, table);
        mDBhelper.close();

        return added;
    }

    /**
     * TV counterpart of getMovieColumn, where positions 5 and 6 also give season and episode.
     */
    public String getTvColumn(String id, int column, int category, int list) {
        String value = null;
        String table = getTableName(category, list);
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        Cursor cursor = mDBhelper.getTvbyId(id, table);
        if (cursor.moveToFirst()) {
            value = cursor.getString(column);
        }

        cursor.close();
        mDBhelper.close();

        return value;
    }


    /**
     * Reads row id from the source pair (category_copy, list_copy) and inserts its year, date and
     * time into the target pair under the given title; for TV it also copies season and episode.
     * It returns the insert result. The branch is chosen by the target category, so source and
     * target must both be TV or both be non-TV. The source row stays in place.
     */
    public boolean copyTitle(String id, String title, int category, int list, int category_copy, int list_copy) {
        boolean added = false;
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        String table_copy = getTableName(category_copy, list_copy);
        if (category == 0 || category == 1 || category == 2 || category == 4) {
            //Not TV section
            Cursor text_copy = mDBhelper.getMovieById(id, table_copy);
            String year = null;
            String date = null;
            String time = null;
            // If no row has this id, the fields stay null and an insert carrying only the title
            // still runs.
            if (text_copy.moveToFirst()) {
                year = text_copy.getString(2);
                date = text_copy.getString(3);
                time = text_copy.getString(4);
            }
            // addMovie opens and closes its own helper; the helper opened in this method stays
            // open until its end.
            added = addMovie(title, year, date, time, category, list);
            text_copy.close();
        } else if (category == 3) {
            //TV section
            Cursor text_copy = mDBhelper.getTvbyId(id, table_copy);
            String year = null;
            String date = null;
            String time = null;
            String season = null;
            String episode = null;
            if (text_copy.moveToFirst()) {
                year = text_copy.getString(2);
                date = text_copy.getString(3);
                time = text_copy.getString(4);
                season = text_copy.getString(5);
                episode = text_copy.getString(6);
            }
            added = addTV(title, year, date, time, season, episode, category, list);
            text_copy.close();
        }
        // A category outside 0..4 skips both branches and returns false without inserting
        // anything.
        mDBhelper.close();
        return added;
    }

    /**
     * Copies the row as copyTitle does, then deletes the source row by id, but only after the
     * insert succeeds. It returns true only when the insert worked and deleteID removed at least
     * one row. If the insert succeeds but the delete removes nothing, the title ends up in both
     * tables and the result is still false.
     */
    public boolean moveTitle(String id, String title, int category, int list, int category_copy, int list_copy) {
        boolean added = false;
        boolean moved = false;
        int deleted = -1;
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        String table_copy = getTableName(category_copy, list_copy);
        if (category == 0 || category == 1 || category == 2 || category == 4) {
            //Not TV section
            Cursor text_copy = mDBhelper.getMovieById(id, table_copy);
            String year = null;
            String date = null;
            String time = null;
            if (text_copy.moveToFirst()) {
                year = text_copy.getString(2);
                date = text_copy.getString(3);
                time = text_copy.getString(4);
            }
            added = addMovie(title, year, date, time, category, list);
            text_copy.close();
        } else if (category == 3) {
            //TV section
            Cursor text_copy = mDBhelper.getTvbyId(id, table_copy);
            String year = null;
            String date = null;
            String time = null;
            String season = null;
            String episode = null;
            if (text_copy.moveToFirst()) {
                year = text_copy.getString(2);
                date = text_copy.getString(3);
                time = text_copy.getString(4);
                season = text_copy.getString(5);
                episode = text_copy.getString(6);
            }
            added = addTV(title, year, date, time, season, episode, category, list);
            text_copy.close();
        }

        // Deleting only after a successful insert means a failed insert never loses the title.
        if (added) {
            deleted = deleteID(id, category_copy, list_copy);
        }

        // Any count of zero or below counts as not moved, and that includes the initial -1 left by
        // a failed insert or an unknown category.
        if (deleted == 0 || deleted <= 0) {
            moved = false;
        } else {
            moved = true;
        }

        mDBhelper.close();
        return moved;
    }

    /**
     * Fills an ObjectAll with the row's fields plus the list's display name. When no row matches
     * id, or the category is outside 0..4, the object comes back with none of these setters called
     * rather than as null.
     */
    public ObjectAll getDetails(String id, int category, int list) {
        String table = getTableName(category, list);
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        // The list name comes from string resources, not from the table name.
        String list_name = getListName(category, list);
        ObjectAll details = new ObjectAll();
        if (category == 0 || category == 1 || category == 2 || category == 4) {
            //Not TV section
            Cursor cursor = mDBhelper.getMovieById(id, table);
            if (cursor.moveToFirst()) {
                details.setTitle(cursor.getString(1));
                details.setYear(cursor.getString(2));
                details.setDate(cursor.getString(3));
                details.setTime(cursor.getString(4));
                details.setList(list_name);
            }
            cursor.close();
        } else if (category == 3) {
            //TV section
            Cursor cursor = mDBhelper.getTvbyId(id, table);
            if (cursor.moveToFirst()) {
                details.setTitle(cursor.getString(1));
                details.setYear(cursor.getString(2));
                details.setDate(cursor.getString(3));
                details.setTime(cursor.getString(4));
                details.setSeason(cursor.getString(5));
                details.setEpisode(cursor.getString(6));
                details.setList(list_name);
            }
            cursor.close();
        }
        mDBhelper.close();
        return details;
    }

    /**
     * Changes the title of row id in a movie-category table and returns the helper's result;
     * rename below is the TV counterpart.
     */
    public int renameMovie(String id, String title, Integer category, Integer list) {
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        String table = getTableName(category, list);
        int affected = mDBhelper.renameMovie(id, title, table);
        mDBhelper.close();

        return affected;
    }

    /**
     * Goes through renameTV, so it is meant for category 3 pairs; it returns that call's result.
     */
    public int rename(String id, String title, Integer category, Integer list) {
        String table = getTableName(category, list);
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        int affected = mDBhelper.renameTV(id, title, table);
        mDBhelper.close();

        return affected;
    }

    /**
     * Forwards the edit of row id in the pair's table to the helper's updateMovie and returns its
     * result.
     */
    public int updateMovie(String id, String title, String year, String date, String time, String ratings, Integer category, Integer list) {
        String table = getTableName(category, list);
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        int affected = mDBhelper.updateMovie(id, title, title, year, date, time, table);
        mDBhelper.close();
        return affected;
    }

    /**
     * Does the same for TV rows, also passing season and episode.
     */
    public int updateTV(String id, String title, String year, String date, String time, String season, String episode, Integer category, Integer list) {
        String table = getTableName(category, list);
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        int affected = mDBhelper.updateTV(id, title, year, date, time, season, episode, table);
        mDBhelper.close();
        return affected;
    }

    /**
     * Deletes through the helper's deleteTitle and returns its result, boxed into an Integer.
     */
    public Integer deleteTitle(String id, Integer category, Integer list) {
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        String table = getTableName(category, list);
        int affected = mDBhelper.deleteTitle(id, table);
        mDBhelper.close();
        return affected;
    }

    /**
     * moveTitle treats a result above zero from this method as a successful removal.
     */
    public int deleteID(String id, Integer category, Integer list) {
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        String table = getTableName(category, list);
        int affected = mDBhelper.deleteID(id, table);
        mDBhelper.close();
        return affected;
    }

    /**
     * Clears one table only, not the whole database, and returns the helper's result.
     */
    public Integer deleteAllTitles(Integer category, Integer list) {
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        String table = getTableName(category, list);
        int affected = mDBhelper.deleteAllTitles(table);
        mDBhelper.close();
        return affected;
    }

    /**
     * Returns the helper's long count for the pair's table, boxed into a Long.
     */
    public Long getTitleCount(Integer category, Integer list) {
        long count = 0;
        DatabaseHelper mDBhelper = new DatabaseHelper(context);
        String table = getTableName(category, list);
        count = mDBhelper.countAllTitles(table);
        mDBhelper.close();
        return count;
    }

    /**
     * Adds up the counts of all fifteen tables. The array must list exactly the names getTableName
     * can return, so a new table has to be added in both places. Each table gets its own helper,
     * which is closed before the next table is counted.
     */
    public int countAllTitlesInDatabase() {
        int count = 0;
        String[] tables = {"TABLE_HOLLYW00D_WATCHED", "TABLE_HOLLYW00D_WATCH", "TABLE_HOLLYW00D_IGNORE",
                "TABLE_INDIAN_WATCHED", "TABLE_INDIAN_WATCH", "TABLE_INDIAN_IGNORE",
                "TABLE_OTHERS_WATCHED", "TABLE_OTHERS_WATCH", "TABLE_OTHERS_IGNORE",
                "TABLE_TV_DRAMA_WATCHED", "TABLE_TV_DRAMA_WATCH", "TABLE_TV_DRAMA_IGNORE",
                "TABLE_DOCUMENTARIES_WATCHED", "TABLE_DOCUMENTARIES_WATCH", "TABLE_DOCUMENTARIES_IGNORE"};

        for (int i = 0; i < tables.length; i++) {
            DatabaseHelper mDBhelper = new DatabaseHelper(context);
            String table = tables[i];
            // Each step adds the long count in long arithmetic and then narrows the sum back to
            // int.
            count = (int) (count + mDBhelper.countAllTitles(table));
            mDBhelper.close();
        }

        return count;
    }


    /**
     * Returns the localized display name for the pair, or null for any pair outside 0..4 by 0..2.
     * It follows the same case order as getTableName, so the two methods must change together.
     */
    public String getListName(int category, int list) {
        String listName = null;
        // & on two booleans evaluates both sides; with plain int comparisons like these, the
        // result is the same as with &&.
        if (category == 0 & list == 0) {
            listName = context.getResources().getString(R.string.Hollywood_Watched_List);
        } else if (category == 0 & list == 1) {
            listName = context.getResources().getString(R.string.Hollywood_Watch_List);
        } else if (category == 0 & list == 2) {
            listName = context.getResources().getString(R.string.Hollywood_Ignore_List);
        } else if (category == 1 & list == 0) {
            listName = context.getResources().getString(R.string.Indian_Watched_List);
        } else if (category == 1 & list == 1) {
            listName = context.getResources().getString(R.string.Indian_Watch_List);
        } else if (category == 1 & list == 2) {
            listName = context.getResources().getString(R.string.Indian_Ignore_List);
        } else if (category == 2 & list == 0) {
            listName = context.getResources().getString(R.string.Others_Watched_List);
        } else if (category == 2 & list == 1) {
            listName = context.getResources().getString(R.string.Others_Watch_List);
        } else if (category == 2 & list == 2) {
            listName = context.getResources().getString(R.string.Others_Ignore_List);
        } else if (category == 3 & list == 0) {
            listName = context.getResources().getString(R.string.TV_Watched_List);
        } else if (category == 3 & list == 1) {
            listName = context.getResources().getString(R.string.TV_Watch_List);
        } else if (category == 3 & list == 2) {
            listName = context.getResources().getString(R.string.TV_Ignore_List);
        } else if (category == 4 & list == 0) {
            listName = context.getResources().getString(R.string.Documentaries_Watched_List);
        } else if (category == 4 & list == 1) {
            listName = context.getResources().getString(R.string.Documentaries_Watch_List);
        } else if (category == 4 & list == 2) {
            listName = context.getResources().getString(R.string.Documentaries_Ignore_List);
        }
        return listName;
    }

    /**
     * Maps the pair to a table name; for example, category 3 with list 1 gives
     * "TABLE_TV_DRAMA_WATCH". Lists 0, 1 and 2 are the WATCHED, WATCH and IGNORE tables of each
     * category. Any other pair gives null, which the methods here pass to DatabaseHelper without a
     * check.
     */
    public String getTableName(int category, int list) {
        String table = null;
        if (category == 0 & list == 0) {
            table = "TABLE_HOLLYW00D_WATCHED";
        } else if (category == 0 & list == 1) {
            table = "TABLE_HOLLYW00D_WATCH";
        } else if (category == 0 & list == 2) {
            table = "TABLE_HOLLYW00D_IGNORE";
        } else if (category == 1 & list == 0) {
            table = "TABLE_INDIAN_WATCHED";
        } else if (category == 1 & list == 1) {
            table = "TABLE_INDIAN_WATCH";
        } else if (category == 1 & list == 2) {
            table = "TABLE_INDIAN_IGNORE";
        } else if (category == 2 & list == 0) {
            table = "TABLE_OTHERS_WATCHED";
        } else if (category == 2 & list == 1) {
            table = "TABLE_OTHERS_WATCH";
        } else if (category == 2 & list == 2) {
            table = "TABLE_OTHERS_IGNORE";
        } else if (category == 3 & list == 0) {
            table = "TABLE_TV_DRAMA_WATCHED";
        } else if (category == 3 & list == 1) {
            table = "TABLE_TV_DRAMA_WATCH";
        } else if (category == 3 & list == 2) {
            table = "TABLE_TV_DRAMA_IGNORE";
        } else if (category == 4 & list == 0) {
            table = "TABLE_DOCUMENTARIES_WATCHED";
        } else if (category == 4 & list == 1) {
            table = "TABLE_DOCUMENTARIES_WATCH";
        } else if (category == 4 & list == 2) {
            table = "TABLE_DOCUMENTARIES_IGNORE";
        }
        return table;
    }
}
