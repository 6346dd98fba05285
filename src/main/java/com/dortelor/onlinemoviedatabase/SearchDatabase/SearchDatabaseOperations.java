/*
 * Searches fifteen title tables through DatabaseHelper, shows the sorted matches in a RecyclerView
 * and runs the actions offered for a chosen result. A search rebuilds arrayList and either gives
 * it to a new SearchDatabaseAdapter with the query and a code (0 to 14 for one list, 100 for all)
 * or shows a no-records message. showOptions routes a menu choice to a private action, and each
 * action that changes data reruns the search with that query and code. Copy and move pass the
 * target through MOVETO preferences and check PRODUCTS and LIMITS before calling PerformActions.
 */
package com.dortelor.onlinemoviedatabase.SearchDatabase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.Add_Edit.EditMovieActivity;
import com.dortelor.onlinemoviedatabase.Add_Edit.EditTVActivity;
import com.dortelor.onlinemoviedatabase.CardView.ObjectAll;
import com.dortelor.onlinemoviedatabase.Database.DatabaseHelper;
import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import com.dortelor.onlinemoviedatabase.MainActivity;
import com.dortelor.onlinemoviedatabase.NetworkConnection;
import com.dortelor.onlinemoviedatabase.R;
import com.dortelor.onlinemoviedatabase.TMDB.Search.SearchActivity;
import com.dortelor.onlinemoviedatabase.YouTube.YouTubeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * One instance serves one screen. Both searches write into the same recyclerView and messageText.
 * The action methods refresh the screen by calling a search again rather than editing arrayList in
 * place.
 */
public class SearchDatabaseOperations {
    /**
     * Used for resources, database helpers, dialogs, preferences and starting activities. alertAdd
     * casts it to MainActivity, so the ad option needs it to be that activity.
     */
    private Context context;
    private RecyclerView recyclerView;
    private TextView messageText;
    /**
     * Each search replaces this with a new list rather than clearing it.
     */
    private ArrayList<SearchDatabaseItems> arrayList;
    /**
     * Rebuilt after each search that finds something. When nothing matches, the RecyclerView's
     * adapter is set to null instead and this field keeps the previous adapter.
     */
    private SearchDatabaseAdapter adapter;

    /**
     * Only stores the three references; nothing is queried until a search method is called.
     */
    public SearchDatabaseOperations(Context context, RecyclerView recyclerView, TextView messageText) {
        super();
        this.context = context;
        this.recyclerView = recyclerView;
        this.messageText = messageText;
    }

    /**
     * Searches all fifteen tables for query and shows every match in one list sorted by title.
     * Each table is read with getAllTitles and matched case-insensitively. Each match becomes a
     * SearchDatabaseItems tagged with its category, list, fragment number and button. The adapter
     * gets code 100, the value the action methods later use to rerun this whole-database search.
     */
    public void getSearchResultsAll(String query){
        // One helper serves all fifteen reads and is closed once after the loop.
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        arrayList = new ArrayList<>();
        String tableName;
        Cursor result;
        String category;
        String list;
        int fragmentNumber;
        int selectedButton;

        // Table order is tied to the index: table i belongs to fragment i / 3 and button i % 3,
        // and the branch chain below spells this out. For example, i = 10 is TABLE_TV_DRAMA_WATCH,
        // fragment 3, button 1.
        String [] tables = {
                "TABLE_HOLLYW00D_WATCHED",
                "TABLE_HOLLYW00D_WATCH",
                "TABLE_HOLLYW00D_IGNORE",
                "TABLE_INDIAN_WATCHED",
                "TABLE_INDIAN_WATCH",
                "TABLE_INDIAN_IGNORE",
                "TABLE_OTHERS_WATCHED",
                "TABLE_OTHERS_WATCH",
                "TABLE_OTHERS_IGNORE",
                "TABLE_TV_DRAMA_WATCHED",
                "TABLE_TV_DRAMA_WATCH",
                "TABLE_TV_DRAMA_IGNORE",
                "TABLE_DOCUMENTARIES_WATCHED",
                "TABLE_DOCUMENTARIES_WATCH",
                "TABLE_DOCUMENTARIES_IGNORE"
        };

        // The bound 15 matches the length of tables; each pass sets the four labels for table i
        // before reading it.
        for (int i = 0; i < 15; i++) {
            // Fragment numbers 0 to 4 go with the Hollywood, Indian, Others, TV_Dramas and
            // Documentary labels, and buttons 0 to 2 go with the Watched, Watch and Ignore list
            // labels, as each branch shows.
            if (i == 0) {
                category = context.getResources().getString(R.string.Hollywood);
                list = context.getResources().getString(R.string.Watched_List);
                fragmentNumber = 0;
                selectedButton = 0;
            }
            else if (i == 1) {
                category = context.getResources().getString(R.string.Hollywood);
                list = context.getResources().getString(R.string.Watch_List);
                fragmentNumber = 0;
                selectedButton = 1;
            }
            else if (i == 2) {
                category = context.getResources().getString(R.string.Hollywood);
                list = context.getResources().getString(R.string.Ignore_List);
                fragmentNumber = 0;
                selectedButton = 2;
            }
            else if (i == 3) {
                category = context.getResources().getString(R.string.Indian);
                list = context.getResources().getString(R.string.Watched_List);
                fragmentNumber = 1;
                selectedButton = 0;
            }
            else if (i == 4) {
                category = context.getResources().getString(R.string.Indian);
                list = context.getResources().getString(R.string.Watch_List);
                fragmentNumber = 1;
                selectedButton = 1;
            }
            else if (i == 5) {
                category = context.getResources().getString(R.string.Indian);
                list = context.getResources().getString(R.string.Ignore_List);
                fragmentNumber = 1;
                selectedButton = 2;
            }
            else if (i == 6) {
                category = context.getResources().getString(R.string.Others);
                list = context.getResources().getString(R.string.Watched_List);
                fragmentNumber = 2;
                selectedButton = 0;
            }
            else if (i == 7) {
                category = context.getResources().getString(R.string.Others);
                list = context.getResources().getString(R.string.Watch_List);
                fragmentNumber = 2;
                selectedButton = 1;
            }
            else if (i == 8) {
                category = context.getResources().getString(R.string.Others);
                list = context.getResources().getString(R.string.Ignore_List);
                fragmentNumber = 2;
                selectedButton = 2;
            }
            else if (i == 9) {
                category = context.getResources().getString(R.string.TV_Dramas);
                list = context.getResources().getString(R.string.Watched_List);
                fragmentNumber = 3;
                selectedButton = 0;
            }
            else if (i == 10) {
                category = context.getResources().getString(R.string.TV_Dramas);
                list = context.getResources().getString(R.string.Watch_List);
                fragmentNumber = 3;
                selectedButton = 1;
            }
            else if (i == 11) {
                category = context.getResources().getString(R.string.TV_Dramas);
                list = context.getResources().getString(R.string.Ignore_List);
                fragmentNumber = 3;
                selectedButton = 2;
            }
            else if (i == 12) {
                category = context.getResources().getString(R.string.Documentary);
                list = context.getResources().getString(R.string.Watched_List);
                fragmentNumber = 4;
                selectedButton = 0;
            }
            else if (i == 13) {
                category = context.getResources().getString(R.string.Documentary);
                list = context.getResources().getString(R.string.Watch_List);
                fragmentNumber = 4;
                selectedButton = 1;
            }
            else if (i == 14) {
                category = context.getResources().getString(R.string.Documentary);
                list = context.getResources().getString(R.string.Ignore_List);
                fragmentNumber = 4;
                selectedButton = 2;
            }
            else {
                category = null;
                list = null;
                fragmentNumber = -1;
                selectedButton = -1;
            }

            // i stays within 0 to 14 here, so the index is always inside tables.
            tableName = tables[i];

            // The cursor covers the named table, and the query is applied here in Java, row by
            // row.
            result = databaseHelper.getAllTitles(tableName);

            // moveToFirst is false for an empty table, which skips the do-while. The do-while
            // itself relies on the first row already being current.
            if (result.moveToFirst()) {
                // Tables for fragments 0, 1, 2 and 4 are matched on title and year only. TV tables
                // (fragment 3) also match on columns 5 and 6, which are stored as season and
                // episode.
                if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
                    do {
                        // Both sides are lowercased, so the match ignores case. A null year
                        // becomes an empty string before toLowerCase is called. For example, the
                        // query "2019" matches any row whose year column holds 2019, whatever its
                        // title.
                        if (
                                result.getString(1).toLowerCase().contains(query.toLowerCase()) ||
                                        (result.isNull(2) ? "" : result.getString(2)).toLowerCase().contains(query.toLowerCase())
                        ) {
                            SearchDatabaseItems items = new SearchDatabaseItems();

                            // Column 0 becomes the ID that delete, edit, move, rename and details
                            // later use to find the row.
                            items.setID(result.getString(0));
                            items.setTitle(result.getString(1));
                            // The raw column goes in here, so a null year is stored as null even
                            // though the match above treated it as an empty string.
                            items.setYear(result.getString(2));
                            items.setCategory(category);
                            items.setList(list);
                            // Fragment and button are stored as text, for example "3" and "1" for
                            // the TV Watch List.
                            items.setFragmentNumber(Integer.toString(fragmentNumber));
                            items.setSelectedButton(Integer.toString(selectedButton));

                            arrayList.add(items);
                        }
                    } while (result.moveToNext());
                }
                else if (fragmentNumber == 3) {
                    do {
                        if (
                                result.getString(1).toLowerCase().contains(query.toLowerCase()) ||
                                        (result.isNull(2) ? "" : result.getString(2)).toLowerCase().contains(query.toLowerCase()) ||
                                        result.getString(5).toLowerCase().contains(query.toLowerCase()) ||
                                        result.getString(6).toLowerCase().contains(query.toLowerCase())
                        ) {
                            SearchDatabaseItems items = new SearchDatabaseItems();

                            items.setID(result.getString(0));
                            items.setTitle(result.getString(1));
                            items.setYear(result.getString(2));
                            items.setSeason(result.getString(5));
                            items.setEpisode(result.getString(6));
                            items.setCategory(category);
                            items.setList(list);
                            items.setFragmentNumber(Integer.toString(fragmentNumber));
                            items.setSelectedButton(Integer.toString(selectedButton));

                            arrayList.add(items);
                        }
                    } while (result.moveToNext());
                }
            }

            // Each table's cursor is closed before the next one is opened, so only one is open at
            // a time.
            result.close();
        }

        // The helper is closed before the sort and the view update, which use only arrayList.
        databaseHelper.close();

        // Sorts the merged matches by title, ignoring case. Collections.sort is stable, so two
        // titles that differ only in case keep their table order. For example, "Avatar" from the
        // Hollywood Watched list stays ahead of "avatar" from the Indian Watch list.
        Collections.sort(arrayList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                SearchDatabaseItems p1 = (SearchDatabaseItems) o1;
                SearchDatabaseItems p2 = (SearchDatabaseItems) o2;
                return p1.getTitle().compareToIgnoreCase(p2.getTitle());
            }
        });

        // An empty result clears the RecyclerView and names the whole database in the message, so
        // rows from an earlier search do not stay on screen.
        if (arrayList.size() == 0) {

            messageText.setText(context.getResources().getString(R.string.No_records_found_in) + " " + context.getResources().getString(R.string.Entire_Database));
            messageText.setVisibility(View.VISIBLE);

            recyclerView.setAdapter(null);
        }
        else if (arrayList.size() > 0) {

            // Hides the message left by an earlier empty search.
            messageText.setVisibility(View.GONE);

            // The adapter receives the query and code 100, so the same search can be repeated
            // after an action. Delete, move and rename treat 100 as the whole-database case.
            adapter = new SearchDatabaseAdapter(context, arrayList, recyclerView, messageText, query, 100);
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Runs the same search as getSearchResultsAll, but only on the table whose index is code. code
     * picks the table, the labels and the list title used in the no-records message, and it is
     * handed to the adapter for later refreshes. code is used directly as an index into tables, so
     * only 0 to 14 reach a table.
     */
    public void getSearchResults(String query, int code){

        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        arrayList = new ArrayList<>();
        String tableName;
        Cursor result;
        String list_title;
        String category;
        String list;
        int fragmentNumber;
        int selectedButton;

        // Must keep the same order as in getSearchResultsAll, since code indexes both this array
        // and the branch chain below.
        String [] tables = {
                "TABLE_HOLLYW00D_WATCHED",
                "TABLE_HOLLYW00D_WATCH",
                "TABLE_HOLLYW00D_IGNORE",
                "TABLE_INDIAN_WATCHED",
                "TABLE_INDIAN_WATCH",
                "TABLE_INDIAN_IGNORE",
                "TABLE_OTHERS_WATCHED",
                "TABLE_OTHERS_WATCH",
                "TABLE_OTHERS_IGNORE",
                "TABLE_TV_DRAMA_WATCHED",
                "TABLE_TV_DRAMA_WATCH",
                "TABLE_TV_DRAMA_IGNORE",
                "TABLE_DOCUMENTARIES_WATCHED",
                "TABLE_DOCUMENTARIES_WATCH",
                "TABLE_DOCUMENTARIES_IGNORE"
        };

        // Each code gives fragment code / 3 and button code % 3, plus a full list title. Code 7,
        // for example, is the Others Watch List: fragment 2, button 1.
        if (code == 0) {
            category = context.getResources().getString(R.string.Hollywood);
            list = context.getResources().getString(R.string.Watched_List);
            list_title = context.getResources().getString(R.string.Hollywood_Watched_List);
            fragmentNumber = 0;
            selectedButton = 0;
        }
        else if (code == 1) {
            category = context.getResources().getString(R.string.Hollywood);
            list = context.getResources().getString(R.string.Watch_List);
            list_title = context.getResources().getString(R.string.Hollywood_Watch_List);
            fragmentNumber = 0;
            selectedButton = 1;
        }
        else if (code == 2) {
            category = context.getResources().getString(R.string.Hollywood);
            list = context.getResources().getString(R.string.Ignore_List);
            list_title = context.getResources().getString(R.string.Hollywood_Ignore_List);
            fragmentNumber = 0;
            selectedButton = 2;
        }
        else if (code == 3) {
            category = context.getResources().getString(R.string.Indian);
            list = context.getResources().getString(R.string.Watched_List);
            list_title = context.getResources().getString(R.string.Indian_Watched_List);
            fragmentNumber = 1;
            selectedButton = 0;

        }
        else if (code == 4) {
            category = context.getResources().getString(R.string.Indian);
            list = context.getResources().getString(R.string.Watch_List);
            list_title = context.getResources().getString(R.string.Indian_Watch_List);
            fragmentNumber = 1;
            selectedButton = 1;
        }
        else if (code == 5) {
            category = context.getResources().getString(R.string.Indian);
            list = context.getResources().getString(R.string.Ignore_List);
            list_title = context.getResources().getString(R.string.Indian_Ignore_List);
            fragmentNumber = 1;
            selectedButton = 2;
        }
        else if (code == 6) {
            category = context.getResources().getString(R.string.Others);
            list = context.getResources().getString(R.string.Watched_List);
            list_title = context.getResources().getString(R.string.Others_Watched_List);
            fragmentNumber = 2;
            selectedButton = 0;
        }
        else if (code == 7) {
            category = context.getResources().getString(R.string.Others);
            list = context.getResources().getString(R.string.Watch_List);
            list_title = context.getResources().getString(R.string.Others_Watch_List);
            fragmentNumber = 2;
            selectedButton = 1;
        }
        else if (code == 8) {
            category = context.getResources().getString(R.string.Others);
            list = context.getResources().getString(R.string.Ignore_List);
            list_title = context.getResources().getString(R.string.Others_Ignore_List);
            fragmentNumber = 2;
            selectedButton = 2;
        }
        else if (code == 9) {
            category = context.getResources().getString(R.string.TV_Dramas);
            list = context.getResources().getString(R.string.Watched_List);
            list_title = context.getResources().getString(R.string.TV_Watched_List);
            fragmentNumber = 3;
            selectedButton = 0;
        }
        else if (code == 10) {
            category = context.getResources().getString(R.string.TV_Dramas);
            list = context.getResources().getString(R.string.Watch_List);
            list_title = context.getResources().getString(R.string.TV_Watch_List);
            fragmentNumber = 3;
            selectedButton = 1;
        }
        else if (code == 11) {
            category = context.getResources().getString(R.string.TV_Dramas);
            list = context.getResources().getString(R.string.Ignore_List);
            list_title = context.getResources().getString(R.string.TV_Ignore_List);
            fragmentNumber = 3;
            selectedButton = 2;
        }
        else if (code == 12) {
            category = context.getResources().getString(R.string.Documentary);
            list = context.getResources().getString(R.string.Watched_List);
            list_title = context.getResources().getString(R.string.Documentaries_Watched_List);
            fragmentNumber = 4;
            selectedButton = 0;
        }
        else if (code == 13) {
            category = context.getResources().getString(R.string.Documentary);
            list = context.getResources().getString(R.string.Watch_List);
            list_title = context.getResources().getString(R.string.Documentaries_Watch_List);
            fragmentNumber = 4;
            selectedButton = 1;
        }
        else if (code == 14) {
            category = context.getResources().getString(R.string.Documentary);
            list = context.getResources().getString(R.string.Ignore_List);
            list_title = context.getResources().getString(R.string.Documentaries_Ignore_List);
            fragmentNumber = 4;
            selectedButton = 2;
        }
        else {
            category = null;
            list = null;
            list_title = null;
            fragmentNumber = -1;
            selectedButton = -1;
        }

        // Only this one table is read. The rest of the method mirrors the body of the
        // whole-database loop for a single table.
        tableName = tables[code];

        result = databaseHelper.getAllTitles(tableName);

        if (result.moveToFirst()) {
            if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
                do {
                    // Same match rules as the whole-database search: title or year for fragments
                    // 0, 1, 2 and 4, plus columns 5 and 6 for fragment 3.
                    if (
                            result.getString(1).toLowerCase().contains(query.toLowerCase()) ||
                                    (result.isNull(2) ? "" : result.getString(2)).toLowerCase().contains(query.toLowerCase())
                    ) {
                        SearchDatabaseItems items = new SearchDatabaseItems();

                        items.setID(result.getString(0));
                        items.setTitle(result.getString(1));
                        items.setYear(result.getString(2));
                        items.setCategory(category);
                        items.setList(list);
                        items.setFragmentNumber(Integer.toString(fragmentNumber));
                        items.setSelectedButton(Integer.toString(selectedButton));

                        arrayList.add(items);
                    }
                } while (result.moveToNext());
            }
            else if (fragmentNumber == 3) {
                do {
                    if (
                            result.getString(1).toLowerCase().contains(query.toLowerCase()) ||
                                    (result.isNull(2) ? "" : result.getString(2)).toLowerCase().contains(query.toLowerCase()) ||
                                    result.getString(5).toLowerCase().contains(query.toLowerCase()) ||
                                    result.getString(6).toLowerCase().contains(query.toLowerCase())
                    ) {
                        SearchDatabaseItems items = new SearchDatabaseItems();

                        items.setID(result.getString(0));
                        items.setTitle(result.getString(1));
                        items.setYear(result.getString(2));
                        items.setSeason(result.getString(5));
                        items.setEpisode(result.getString(6));
                        items.setCategory(category);
                        items.setList(list);
                        items.setFragmentNumber(Integer.toString(fragmentNumber));
                        items.setSelectedButton(Integer.toString(selectedButton));

                        arrayList.add(items);
                    }
                } while (result.moveToNext());
            }
        }

        // The cursor is closed before the helper, as in the whole-database path.
        result.close();

        databaseHelper.close();

        // Sorted by title ignoring case; titles equal apart from case keep their row order.
        Collections.sort(arrayList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                SearchDatabaseItems p1 = (SearchDatabaseItems) o1;
                SearchDatabaseItems p2 = (SearchDatabaseItems) o2;
                return p1.getTitle().compareToIgnoreCase(p2.getTitle());
            }
        });

        // The message names this list through list_title. For code 10, the No_records_found_in
        // text is followed by the TV Watch List title.
        if (arrayList.size() == 0) {

            messageText.setText(context.getResources().getString(R.string.No_records_found_in) + " " + list_title);
            messageText.setVisibility(View.VISIBLE);

            recyclerView.setAdapter(null);
        }
        else if (arrayList.size() > 0) {

            messageText.setVisibility(View.GONE);

            // The list's own code goes to the adapter, so a refresh after an action reruns this
            // single-table search, not the whole-database one.
            adapter = new SearchDatabaseAdapter(context, arrayList, recyclerView, messageText, query, code);
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Shows the ten-item action menu for one result row. The click listener captures the row's ID,
     * its category (fragmentNumber), its list (selectedButton), the query and the code, and passes
     * them to the chosen action. The action needs them to find the row and to refresh the results
     * afterwards.
     */
    public void showOptions(String selectedTitle, String id, int fragmentNumber, int selectedButton, String query, int code){
        // The positions of these labels are the which values tested below, so adding or reordering
        // a label means updating that chain too. For example, Move_To sits at 4 and leads to move
        // with action 1.
        String[] options = {
                context.getResources().getString(R.string.Delete),
                context.getResources().getString(R.string.Edit),
                context.getResources().getString(R.string.Alert),
                context.getResources().getString(R.string.Copy_To),
                context.getResources().getString(R.string.Move_To),
                context.getResources().getString(R.string.Share),
                context.getResources().getString(R.string.Rename),
                context.getResources().getString(R.string.Search),
                context.getResources().getString(R.string.YouTube),
                context.getResources().getString(R.string.Details)
        };

        //AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //set title
        builder.setTitle(R.string.options);
        // Copy and move share move(), which tells them apart only by its last argument: 0 copies
        // and 1 moves.
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    //delete
                    delete(selectedTitle, id, fragmentNumber, selectedButton, query, code);
                }
                else if (which == 1) {
                    //edit
                    edit(selectedTitle, id, fragmentNumber, selectedButton);
                }
                else if (which == 2) {
                    //alert
                    alert(selectedTitle, fragmentNumber);

                }
                else if (which == 3) {
                    //copy to
                    move(selectedTitle, id, fragmentNumber, selectedButton, query, code, 0);
                }
                else if (which == 4) {
                    //move to
                    move(selectedTitle, id, fragmentNumber, selectedButton, query, code, 1);
                }
                else if (which == 5) {
                    //share
                    share(selectedTitle, fragmentNumber);
                }
                else if (which == 6) {
                    //rename
                    rename(selectedTitle, id, fragmentNumber, selectedButton, query, code);
                }
                else if (which == 7) {
                    //search
                    search(selectedTitle, fragmentNumber);
                }
                else if (which == 8) {
                    //youtube
                    youtube(selectedTitle);
                }
                else if (which == 9) {
                    //details
                    details(id, fragmentNumber, selectedButton);
                }

            }
        });

        builder.create().show(); //create alert dialog and show it
    }

    /**
     * Asks for confirmation and deletes only when OK is pressed. The warning depends on the
     * category: fragments 0 to 2 get the movie wording, 3 the TV drama wording and 4 the
     * documentary wording.
     */
    private void delete(String selectedTitle, String id, int fragmentNumber, int selectedButton, String query, int code){

        //AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //set title
        builder.setTitle(context.getResources().getString(R.string.delete) + ": \"" + selectedTitle + "\"");
        //set message
        if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2) {
            builder.setMessage(R.string.sure_delete_movie);
        }
        else if (fragmentNumber == 3) {
            builder.setMessage(R.string.sure_delete_tv_drama);
        }
        else if (fragmentNumber == 4) {
            builder.setMessage(R.string.sure_delete_documentary);
        }

        //ok button
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // delete
                PerformActions performActions = new PerformActions(context);
                // deleteID returns a count. A count of 0 means no row with that ID was found in
                // that list, so only the not-found toast appears. A count of 1 or more first
                // refreshes the results and then shows the deleted toast.
                int deleted = performActions.deleteID(id, fragmentNumber, selectedButton);

                if (deleted == 0) {
                    Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_not_found), Toast.LENGTH_SHORT).show();
                }
                else if (deleted >= 1) {

                    //refresh search
                    if (code == 100) {
                        // Code 100 reruns the whole-database search and codes 0 to 14 the
                        // single-list search, each with the same query, so the deleted row leaves
                        // the screen. Any other code leaves the results as they are.
                        getSearchResultsAll(query);
                    }
                    else if (code >= 0 && code <= 14){
                        getSearchResults(query, code);
                    }

                    //inform via toast
                    Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_deleted), Toast.LENGTH_SHORT).show();

                }

            }
        });
        //cancel button
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //Do nothing

            }
        });

        builder.create().show(); //create alert dialog and show it
    }

    /**
     * Opens the edit screen for the row: EditTVActivity for fragment 3 and EditMovieActivity for
     * the other categories, documentaries included. The extras carry the category, list, current
     * title and ID that identify the row. The search results are not refreshed here.
     */
    private void edit(String selectedTitle, String id, int fragmentNumber, int selectedButton){

        Intent intent = null;

        if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
            intent = new Intent(context, EditMovieActivity.class);
        }
        else if (fragmentNumber == 3) {
            intent = new Intent(context, EditTVActivity.class);
        }

        intent.putExtra("fragmentNumber", fragmentNumber);
        intent.putExtra("selectedButton", selectedButton);
        intent.putExtra("selectedTitle", selectedTitle);
        intent.putExtra("id", id);

        context.startActivity(intent);
    }

    /**
     * Opens a calendar event form prefilled with the category and title, starting now and lasting
     * ten minutes. This overloads the two-string alert further down; Java picks this one because
     * the second argument is an int.
     */
    private void alert(String selectedTitle, int fragmentNumber){

        String category = "";
        if (fragmentNumber == 0) {
            category = context.getResources().getString(R.string.Hollywood);
        }
        else if (fragmentNumber == 1) {
            category = context.getResources().getString(R.string.Indian);
        }
        else if (fragmentNumber == 2) {
            category = context.getResources().getString(R.string.Others);
        }
        else if (fragmentNumber == 3) {
            // TV titles use the singular TV_Drama label here, while the search labels use
            // TV_Dramas.
            category = context.getResources().getString(R.string.TV_Drama);
        }
        else if (fragmentNumber == 4) {
            category = context.getResources().getString(R.string.Documentary);
        }

        Calendar calendar = Calendar.getInstance();

        // ACTION_EDIT with the calendar event item type asks a calendar app to open a new-event
        // form. The app reads beginTime, endTime and title from the extras.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("beginTime", calendar.getTimeInMillis());
        // 10 * 60 * 1000 = 600000 milliseconds, so the event ends ten minutes after beginTime.
        intent.putExtra("endTime", calendar.getTimeInMillis() + 10 * 60 * 1000);
        intent.putExtra("title", category + ": " + selectedTitle);

        context.startActivity(intent);

    }

    /**
     * Lets the user pick a target list, then hands it to moveto with action 0 to copy or 1 to
     * move. Titles in fragments 0 to 2 may go to any of the nine movie lists. TV dramas and
     * documentaries may go only to the other two lists of their own category. The list the title
     * is already in is left out of the choices.
     */
    private void move(String selectedTitle, String id, int fragmentNumber, int selectedButton, String query, int code, int action){

        int selectedPosition = 0;
        String[] lists = null;

        // Hollywood, Indian and Others share one set of nine targets, so a Hollywood title can be
        // copied or moved into an Indian or Others list.
        if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2) {

            lists = new String[] {
                    context.getResources().getString(R.string.Hollywood_Watched_List),
                    context.getResources().getString(R.string.Hollywood_Watch_List),
                    context.getResources().getString(R.string.Hollywood_Ignore_List),
                    context.getResources().getString(R.string.Indian_Watched_List),
                    context.getResources().getString(R.string.Indian_Watch_List),
                    context.getResources().getString(R.string.Indian_Ignore_List),
                    context.getResources().getString(R.string.Others_Watched_List),
                    context.getResources().getString(R.string.Others_Watch_List),
                    context.getResources().getString(R.string.Others_Ignore_List)
            };

            // selectedPosition works out to fragmentNumber * 3 + selectedButton. For example, the
            // Indian Ignore List (1, 2) gives 5, its index in the array above.
            if (fragmentNumber == 0 && selectedButton == 0) {
                selectedPosition = 0;
            }
            else if (fragmentNumber == 0 && selectedButton == 1) {
                selectedPosition = 1;
            }
            else if (fragmentNumber == 0 && selectedButton == 2) {
                selectedPosition = 2;
            }
            else if (fragmentNumber == 1 && selectedButton == 0) {
                selectedPosition = 3;
            }
            else if (fragmentNumber == 1 && selectedButton == 1) {
                selectedPosition = 4;
            }
            else if (fragmentNumber == 1 && selectedButton == 2) {
                selectedPosition = 5;
            }
            else if (fragmentNumber == 2 && selectedButton == 0) {
                selectedPosition = 6;
            }
            else if (fragmentNumber == 2 && selectedButton == 1) {
                selectedPosition = 7;
            }
            else if (fragmentNumber == 2 && selectedButton == 2) {
                selectedPosition = 8;
            }

        }
        else if (fragmentNumber == 3) {

            lists = new String[] {
                    context.getResources().getString(R.string.TV_Watched_List),
                    context.getResources().getString(R.string.TV_Watch_List),
                    context.getResources().getString(R.string.TV_Ignore_List)
            };

            // Inside this branch fragmentNumber is already 3, so only selectedButton decides the
            // position.
            if (fragmentNumber == 3 && selectedButton == 0) {
                selectedPosition = 0;
            }
            else if (fragmentNumber == 3 && selectedButton == 1) {
                selectedPosition = 1;
            }
            else if (fragmentNumber == 3 && selectedButton == 2) {
                selectedPosition = 2;
            }

        }
        else if (fragmentNumber == 4) {

            lists = new String[] {
                    context.getResources().getString(R.string.Documentaries_Watched_List),
                    context.getResources().getString(R.string.Documentaries_Watch_List),
                    context.getResources().getString(R.string.Documentaries_Ignore_List)
            };

            if (fragmentNumber == 4 && selectedButton == 0) {
                selectedPosition = 0;
            }
            else if (fragmentNumber == 4 && selectedButton == 1) {
                selectedPosition = 1;
            }
            else if (fragmentNumber == 4 && selectedButton == 2) {
                selectedPosition = 2;
            }

        }

        // Has one slot fewer than lists because the current list is dropped: 9 movie lists give 8
        // choices, and 3 TV or documentary lists give 2.
        String[] items = new String[lists.length - 1]; //items

        int offset = 0;
        // Once i reaches selectedPosition, offset stays 1 and every later entry shifts down by one.
        // With 9 lists and selectedPosition 3, items gets lists 0, 1, 2, 4, 5, 6, 7, 8. The loop
        // stops at i = 8 because items has only 8 slots.
        for (int i = 0; i < lists.length; i++) {

            if (i == lists.length -1) {
                break;
            }

            if (i == selectedPosition) {
                //skip the list the title is currently in
                offset = 1;
            }
            items[i] = lists[i + offset];
        }

        //AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //set title
        if (action == 0) {//copy to
            builder.setTitle("\"" + selectedTitle + "\" " + context.getResources().getString(R.string.Copy_To) + ":");
        }
        else {//move to
            builder.setTitle("\"" + selectedTitle + "\" " + context.getResources().getString(R.string.Move_To) + ":");
        }

        // The choice reaches the OK handler through the MOVETO preferences rather than a local
        // variable, and it is stored as the visible label, not as an index. A pick left from a
        // cancelled dialog is cleared first.
        context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE).edit().putBoolean("moveto_selected", false).apply();
        // A tap only records the choice; nothing is copied or moved until OK. items[index] is the
        // visible label, which the OK handler maps back to a list.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() { //-1: no item is selected by default
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {

                //save what user is selecting to shared preferences
                SharedPreferences.Editor editor = context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE).edit();
                editor.putString("moveto_which_list", items[index]);
                editor.putBoolean("moveto_selected", true);
                editor.apply();

            }
        });

        //ok button
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //get selected category from shared preferences
                //default value: none
                SharedPreferences preferences = context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE);
                // The "none" fallback applies only when the key is missing. It cannot matter when
                // selected is true, because the tap handler writes the flag and the label
                // together.
                String selectedList = preferences.getString("moveto_which_list", "none");
                boolean selected = preferences.getBoolean("moveto_selected", false);

                Integer fragmentNumber2 = -1;
                Integer selectedButton2 = -1;

                // If OK is pressed with no choice tapped, selected stays false, so the dialog just
                // closes and nothing is copied or moved.
                if (selected) { //confirm that some category is selected

                    // The label is compared with each list title in turn to recover the target's
                    // fragment and button; the TV Watch List label, for example, gives 3 and 1.
                    // This works because items was built from the same string resources.
                    if (selectedList.equals(context.getResources().getString(R.string.Hollywood_Watched_List))) {
                        fragmentNumber2 = 0;
                        selectedButton2 = 0;
                    }
                    else if (selectedList.equals(context.getResources().getString(R.string.Hollywood_Watch_List))) {
                        fragmentNumber2 = 0;
                        selectedButton2 = 1;
                    }
                    else if (selectedList.equals(context.getResources().getString(R.string.Hollywood_Ignore_List))) {
                        fragmentNumber2 = 0;
                        selectedButton2 = 2;
                    }
                    else if (selectedList.equals(context.getResources().getString(R.string.Indian_Watched_List))) {
                        fragmentNumber2 = 1;
                        selectedButton2 = 0;
                    }
                    else if (selectedList.equals(context.getResources().getString(R.string.Indian_Watch_List))) {
                        fragmentNumber2 = 1;
                        selectedButton2 = 1;
                    }
                    else if (selectedList.equals(context.getResources().getString(R.string.Indian_Ignore_List))) {
                        fragmentNumber2 = 1;
                        selectedButton2 = 2;
                    }
                    else if (selectedList.equals(context.getResources().getString(R.string.Others_Watched_List))) {
                        fragmentNumber2 = 2;
                        selectedButton2 = 0;
                    }
                    else if (selectedList.equals(context.getResources().getString(R.string.Others_Watch_List))) {
                        fragmentNumber2 = 2;
                        selectedButton2 = 1;
                    }
                    else if (selectedList.equals(context.getResources().getString(R.string.Others_Ignore_List))) {
                        fragmentNumber2 = 2;
                        selectedButton2 = 2;
                    }
                    else if (selectedList.equals(context.getResources().getString(R.string.TV_Watched_List))) {
                        fragmentNumber2 = 3;
                        selectedButton2 = 0;
                    }
                    else if (selectedList.equals(context.getResources().getString(R.string.TV_Watch_List))) {
                        fragmentNumber2 = 3;
                        selectedButton2 = 1;
                    }
                    else if (selectedList.equals(context.getResources().getString(R.string.TV_Ignore_List))) {
                        fragmentNumber2 = 3;
                        selectedButton2 = 2;
                    }
                    else if (selectedList.equals(context.getResources().getString(R.string.Documentaries_Watched_List))) {
                        fragmentNumber2 = 4;
                        selectedButton2 = 0;
                    }
                    else if (selectedList.equals(context.getResources().getString(R.string.Documentaries_Watch_List))) {
                        fragmentNumber2 = 4;
                        selectedButton2 = 1;
                    }
                    else if (selectedList.equals(context.getResources().getString(R.string.Documentaries_Ignore_List))) {
                        fragmentNumber2 = 4;
                        selectedButton2 = 2;
                    }

                    // The flag is cleared with commit, which writes at once and before moveto
                    // runs. A later OK without a new tap is therefore treated as no choice.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("moveto_selected", false);
                    editor.commit();

                    // Passes the target (fragmentNumber2, selectedButton2) and the source
                    // (fragmentNumber, selectedButton), plus query and code for the refresh.
                    moveto(
                            selectedTitle,
                            id,
                            fragmentNumber2,
                            selectedButton2,
                            fragmentNumber,
                            selectedButton,
                            query,
                            code,
                            action
                    );

                }

            }
        });
        //cancel button
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //Do nothing

            }
        });

        builder.create().show(); //create alert dialog and show it
    }

    /**
     * Copies or moves the title into the target list after two gates. The target has no limit when
     * PRODUCTS holds product_full or that category's product key as true. Otherwise the target's
     * title count must be below its limit from LIMITS, which is 25 when none is stored. On both
     * paths a title already in the target is refused with a toast. A successful copy or move
     * refreshes the current search and names the target list in a toast.
     */
    private void moveto(String selectedTitle,
                        String id,
                        Integer fragmentNumber2,
                        Integer selectedButton2,
                        Integer fragmentNumber,
                        Integer selectedButton,
                        String query,
                        int code, //for refreshing the search results after copy or move
                        int action) //action 0=copy to; action 1=move to
    {

        //limit of the selected list
        //default limit is 25 if not found in preferences
        int limit = 0;

        //products
        String product = null;

        //strings for alert dialog
        String strWhichList = null;
        String strWhichCategory = null;
        String strWhichProduct = null;

        //get limits from SharedPreferences for current selected category
        SharedPreferences preferences = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);

        // Each target sets the labels for the toasts and the locked dialog. It also sets the
        // LIMITS key for its own list and the PRODUCTS key shared by the three lists of its
        // category. For example, (3, 1) gives limit_tv_watch_list and product_tv.
        if (fragmentNumber2 == 0 && selectedButton2 == 0) {
            //Hollywood Watched List
            strWhichList = context.getResources().getString(R.string.Hollywood_Watched_List);
            strWhichCategory = context.getResources().getString(R.string.Hollywood);
            strWhichProduct = context.getResources().getString(R.string.Buy_Hollywood);
            // The limit is read per list, not per category, so the three lists of one category can
            // have different limits.
            limit = preferences.getInt("limit_hollywood_watched_list", 25);

            product = "product_hollywood";
        }
        else if (fragmentNumber2 == 0 && selectedButton2 == 1) {
            //Hollywood Watch List
            strWhichList = context.getResources().getString(R.string.Hollywood_Watch_List);
            strWhichCategory = context.getResources().getString(R.string.Hollywood);
            strWhichProduct = context.getResources().getString(R.string.Buy_Hollywood);
            limit = preferences.getInt("limit_hollywood_watch_list", 25);
            product = "product_hollywood";
        }
        else if (fragmentNumber2 == 0 && selectedButton2 == 2) {
            //Hollywood Ignore List
            strWhichList = context.getResources().getString(R.string.Hollywood_Ignore_List);
            strWhichCategory = context.getResources().getString(R.string.Hollywood);
            strWhichProduct = context.getResources().getString(R.string.Buy_Hollywood);
            limit = preferences.getInt("limit_hollywood_ignore_list", 25);
            product = "product_hollywood";
        }
        else if (fragmentNumber2 == 1 && selectedButton2 == 0) {
            //Indian Watched List
            strWhichList = context.getResources().getString(R.string.Indian_Watched_List);
            strWhichCategory = context.getResources().getString(R.string.Indian);
            strWhichProduct = context.getResources().getString(R.string.Buy_Indian);
            limit = preferences.getInt("limit_indian_watched_list", 25);
            product = "product_indian";
        }
        else if (fragmentNumber2 == 1 && selectedButton2 == 1) {
            //Indian Watch List
            strWhichList = context.getResources().getString(R.string.Indian_Watch_List);
            strWhichCategory = context.getResources().getString(R.string.Indian);
            strWhichProduct = context.getResources().getString(R.string.Buy_Indian);
            limit = preferences.getInt("limit_indian_watch_list", 25);
            product = "product_indian";
        }
        else if (fragmentNumber2 == 1 && selectedButton2 == 2) {
            //Indian Ignore List
            strWhichList = context.getResources().getString(R.string.Indian_Ignore_List);
            strWhichCategory = context.getResources().getString(R.string.Indian);
            strWhichProduct = context.getResources().getString(R.string.Buy_Indian);
            limit = preferences.getInt("limit_indian_ignore_list", 25);
            product = "product_indian";
        }
        else if (fragmentNumber2 == 2 && selectedButton2 == 0) {
            //Others Watched List
            strWhichList = context.getResources().getString(R.string.Others_Watched_List);
            strWhichCategory = context.getResources().getString(R.string.Others);
            strWhichProduct = context.getResources().getString(R.string.Buy_Others);
            limit = preferences.getInt("limit_others_watched_list", 25);
            product = "product_others";
        }
        else if (fragmentNumber2 == 2 && selectedButton2 == 1) {
            //Others Watch List
            strWhichList = context.getResources().getString(R.string.Others_Watch_List);
            strWhichCategory = context.getResources().getString(R.string.Others);
            strWhichProduct = context.getResources().getString(R.string.Buy_Others);
            limit = preferences.getInt("limit_others_watch_list", 25);
            product = "product_others";
        }
        else if (fragmentNumber2 == 2 && selectedButton2 == 2) {
            //Others Ignore List
            strWhichList = context.getResources().getString(R.string.Others_Ignore_List);
            strWhichCategory = context.getResources().getString(R.string.Others);
            strWhichProduct = context.getResources().getString(R.string.Buy_Others);
            limit = preferences.getInt("limit_others_ignore_list", 25);
            product = "product_others";
        }
        else if (fragmentNumber2 == 3 && selectedButton2 == 0) {
            //TV Watched List
            strWhichList = context.getResources().getString(R.string.TV_Watched_List);
            strWhichCategory = context.getResources().getString(R.string.TV_Drama);
            strWhichProduct = context.getResources().getString(R.string.Buy_TV);
            limit = preferences.getInt("limit_tv_watched_list", 25);
            product = "product_tv";
        }
        else if (fragmentNumber2 == 3 && selectedButton2 == 1) {
            //TV Watch List
            strWhichList = context.getResources().getString(R.string.TV_Watch_List);
            strWhichCategory = context.getResources().getString(R.string.TV_Drama);
            strWhichProduct = context.getResources().getString(R.string.Buy_TV);
            limit = preferences.getInt("limit_tv_watch_list", 25);
            product = "product_tv";
        }
        else if (fragmentNumber2 == 3 && selectedButton2 == 2) {
            //TV Ignore List
            strWhichList = context.getResources().getString(R.string.TV_Ignore_List);
            strWhichCategory = context.getResources().getString(R.string.TV_Drama);
            strWhichProduct = context.getResources().getString(R.string.Buy_TV);
            limit = preferences.getInt("limit_tv_ignore_list", 25);
            product = "product_tv";
        }
        else if (fragmentNumber2 == 4 && selectedButton2 == 0) {
            //Documentaries Watched List
            strWhichList = context.getResources().getString(R.string.Documentaries_Watched_List);
            strWhichCategory = context.getResources().getString(R.string.Documentaries);
            strWhichProduct = context.getResources().getString(R.string.Buy_Documentaries);
            limit = preferences.getInt("limit_documentaries_watched_list", 25);
            product = "product_documentaries";
        }
        else if (fragmentNumber2 == 4 && selectedButton2 == 1) {
            //Documentaries Watch List
            strWhichList = context.getResources().getString(R.string.Documentaries_Watch_List);
            strWhichCategory = context.getResources().getString(R.string.Documentaries);
            strWhichProduct = context.getResources().getString(R.string.Buy_Documentaries);
            limit = preferences.getInt("limit_documentaries_watch_list", 25);
            product = "product_documentaries";
        }
        else if (fragmentNumber2 == 4 && selectedButton2 == 2) {
            //Documentaries Ignore List
            strWhichList = context.getResources().getString(R.string.Documentaries_Ignore_List);
            strWhichCategory = context.getResources().getString(R.string.Documentaries);
            strWhichProduct = context.getResources().getString(R.string.Buy_Documentaries);
            limit = preferences.getInt("limit_documentaries_ignore_list", 25);
            product = "product_documentaries";
        }

        long counter; //counter= number of titles in selected category

        PerformActions actions = new PerformActions(context);

        //check products
        SharedPreferences preferences2 = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        // A full-version purchase lifts the limit for every list; a category purchase lifts it
        // only for that category's lists.
        boolean bought_full_version = preferences2.getBoolean("product_full", false);
        boolean bought_product = preferences2.getBoolean(product, false);

        // On the purchased path no count is taken, and only the duplicate check below can stop the
        // operation.
        if (
                bought_full_version
                        ||
                bought_product
        ) {
            //user is allowed to add into the selected list without any limit

            //check for duplicate
            boolean exists = false;

            // Movies and documentaries are checked by title in the target list only. TV dramas go
            // through checkTV, which also receives the ID and the source list.
            if (fragmentNumber2 == 0 || fragmentNumber2 == 1 || fragmentNumber2 == 2 || fragmentNumber2 == 4) {
                exists = actions.checkMovie(selectedTitle, fragmentNumber2, selectedButton2);
            }
            else {
                exists = actions.checkTV(id, selectedTitle, fragmentNumber2, selectedButton2, fragmentNumber, selectedButton);
            }

            if (exists) {
                // The toast names the target list, so the user sees where the title already is.
                Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_already_present_in) + " " + strWhichList, Toast.LENGTH_LONG).show();
            }
            else {

                boolean success = false;

                // action 0 calls copyTitle and any other value calls moveTitle. Both take the ID
                // plus the target and source positions.
                if (action == 0) {
                    //copy to
                    success = actions.copyTitle(id, selectedTitle, fragmentNumber2, selectedButton2, fragmentNumber, selectedButton);
                }
                else {
                    //move to
                    success = actions.moveTitle(id, selectedTitle, fragmentNumber2, selectedButton2, fragmentNumber, selectedButton);
                }

                // When success is false, no toast is shown and the results are not refreshed.
                if (success) {

                    // Same refresh rule as after delete: 100 reruns the whole-database search, and
                    // 0 to 14 rerun the single list.
                    if (code == 100) {
                        getSearchResultsAll(query);
                    }
                    else if (code >= 0 && code <= 14){
                        getSearchResults(query, code);
                    }

                    if (action == 0) {
                        //copy to
                        //to show toast
                        Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_copied_to) + " " + strWhichList, Toast.LENGTH_LONG).show();
                    }
                    else {
                        //move to
                        //to show toast
                        Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_moved_to) + " " + strWhichList, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        else {
            //check limit of the selected list
            //if counter is less than limit, then user can operate
            //otherwise user is alerted that limit is reached

            //counter
            counter = actions.getTitleCount(fragmentNumber2, selectedButton2);

            // The test is strict less-than. With the default limit of 25, a target holding 24
            // titles still accepts one more; at 25 the locked dialog appears instead.
            if (counter < limit) {
                //allowed to operate next func

                //check for duplicate
                boolean exists = false;

                // From here the steps repeat the purchased path: duplicate check, copy or move,
                // then refresh and toast.
                if (fragmentNumber2 == 0 || fragmentNumber2 == 1 || fragmentNumber2 == 2 || fragmentNumber2 == 4) {
                    exists = actions.checkMovie(selectedTitle, fragmentNumber2, selectedButton2);
                }
                else {
                    exists = actions.checkTV(id, selectedTitle, fragmentNumber2, selectedButton2, fragmentNumber, selectedButton);
                }

                if (exists) {
                    Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_already_present_in) + " " + strWhichList, Toast.LENGTH_LONG).show();
                }
                else {

                    boolean success = false;

                    if (action == 0) {
                        //copy to
                        success = actions.copyTitle(id, selectedTitle, fragmentNumber2, selectedButton2, fragmentNumber, selectedButton);
                    }
                    else {
                        //move to
                        success = actions.moveTitle(id, selectedTitle, fragmentNumber2, selectedButton2, fragmentNumber, selectedButton);
                    }

                    if (success) {

                        if (code == 100) {
                            getSearchResultsAll(query);
                        }
                        else if (code >= 0 && code <= 14){
                            getSearchResults(query, code);
                        }

                        if (action == 0) {
                            //copy to
                            //to show toast
                            Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_copied_to) + " " + strWhichList, Toast.LENGTH_LONG).show();
                        }
                        else {
                            //move to
                            //to show toast
                            Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_moved_to) + " " + strWhichList, Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }
            else {
                //inform user that limit is reached
                //option to buy for this category
                String title = strWhichList +
                        " " +
                        context.getResources().getString(R.string.is_locked);

                // The dialog title says the target list is locked, and the body says whether a
                // copy or a move was refused.
                String str_copy_or_move;
                if (action == 0) {
                    //copy to
                    str_copy_or_move = context.getResources().getString(R.string.Cannot_Copy);
                }
                else {
                    //move to
                    str_copy_or_move = context.getResources().getString(R.string.Cannot_Move);
                }

                // The message ends with the limit itself: the Cannot_Copy or Cannot_Move text, the
                // quoted title, a blank line, limit_is_reached, " : " and, for example, 25.
                String message = str_copy_or_move +
                        " \"" +
                        selectedTitle +
                        "\"\n\n" +
                        context.getResources().getString(R.string.limit_is_reached) +
                        " : " +
                        limit;

                // The target's fragment and button are passed on, so an ad reward is tied to that
                // list rather than to the source list.
                alertAdd(title, message, strWhichProduct, fragmentNumber2, selectedButton2);
            }
        }

    }

    /**
     * Shows the locked-list dialog with three buttons. OK and the buy button only close it; the
     * buy button's text is the category's purchase label followed by in_menu. The ad button stores
     * the target list in REWARD and asks MainActivity to show a rewarded video, or shows a
     * not-loaded message instead.
     */
    public void alertAdd(String title, String message, String display_buy_product_category_list, int fragmentNumber, int selectedButton) {
        //AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //set title
        builder.setTitle(title);
        //set message
        builder.setMessage(message);
        //set icon
        builder.setIcon(R.drawable.baseline_lock_24);
        //ok button
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //Do nothing

            }
        });
        //free option
        builder.setNegativeButton(context.getResources().getString(R.string.Watch_ad_to_get_free_limit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //watch rewarded video to get free limit
                //checking isReady before showing
                // The target list is written to REWARD before the ad is shown, and only when get()
                // returns true. Otherwise a message dialog appears and nothing is stored.
                if (MainActivity.get()) {

                    //to save selected list into shared preferences
                    //to give user 1 limit of selected list after rewarding them
                    SharedPreferences.Editor editor = context.getSharedPreferences("REWARD", Context.MODE_PRIVATE).edit();
                    editor.putInt("fragmentNumber", fragmentNumber);
                    editor.putInt("selectedButton", selectedButton);
                    editor.apply();

                    //show Rewarded Video Ad
                    MainActivity mainActivity3 = (MainActivity) context;
                    mainActivity3.showRewardedVideoAd();
                }
                else {
                    // Calls the two-string alert, which shows the lock icon and an empty message.
                    alert(
                            context.getResources().getString(R.string.Rewarded_ad_not_loaded),
                            ""
                    );
                }
            }
        });
        //buy button
        builder.setNeutralButton(display_buy_product_category_list + context.getResources().getString(R.string.in_menu), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //Do nothing

            }
        });
        builder.create().show();//create alert dialog and show it
    }

    /**
     * Shares one plain text line through the system chooser: the category label, a colon and the
     * title in upper case in quotes. A TV drama titled Dark, for example, is sent as the TV_Drama
     * label followed by ": "DARK"".
     */
    private void share(String selectedTitle, int fragmentNumber){

        String category = "";
        if (fragmentNumber == 0) {
            category = context.getResources().getString(R.string.Hollywood);
        }
        else if (fragmentNumber == 1) {
            category = context.getResources().getString(R.string.Indian);
        }
        else if (fragmentNumber == 2) {
            category = context.getResources().getString(R.string.Others);
        }
        else if (fragmentNumber == 3) {
            category = context.getResources().getString(R.string.TV_Drama);
        }
        else if (fragmentNumber == 4) {
            category = context.getResources().getString(R.string.Documentary);
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, category + ": " + "\"" + selectedTitle.toUpperCase() + "\"");
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_via) + " ..."));
    }

    /**
     * Shows an edit box holding the current title. On OK, an entry that is empty or only spaces
     * shows an error dialog. Otherwise the new title is checked for a duplicate in the same list.
     * It is renamed at once, or, when another title already uses the name, a second dialog lets
     * the user rename it anyway as a duplicate.
     */
    private void rename(String selectedTitle, String id, int fragmentNumber, int selectedButton, String query, int code){

        //inflate layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the dialog becomes its host through setView.
        View view = inflater.inflate(R.layout.alert_dialog_rename, null); //null: parent

        //AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        //init layout views
        TextView heading = view.findViewById(R.id.heading);
        heading.setText(context.getResources().getString(R.string.Rename) + " \"" + selectedTitle + "\"");
        EditText editText = view.findViewById(R.id.renamed);
        // Prefilled with the current title, so pressing OK unchanged renames to the same text. The
        // case-insensitive test below lets that through without a warning.
        editText.setText(selectedTitle);

        builder.setView(view);

        //add buttons to dialog
        //ok button
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //get text entered by user
                String title_enter = editText.getText().toString();

                // trim is used only for the emptiness test; the untrimmed text is what gets
                // checked and passed to rename.
                if (title_enter.trim().length() > 0) {

                    PerformActions pa = new PerformActions(context);

                    //check for duplicate title
                    boolean titleExists = false;

                    // Movies and documentaries use checkMovie on the new title. TV dramas use
                    // checkTVforRename, which also receives the row's ID.
                    if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
                        titleExists = pa.checkMovie(title_enter, fragmentNumber, selectedButton);
                    }
                    else {
                        titleExists = pa.checkTVforRename(id, title_enter, fragmentNumber, selectedButton);
                    }

                    // A hit that equals the current title ignoring case is the row itself, so
                    // changing only the case, such as "avatar" to "Avatar", renames without the
                    // warning.
                    if (titleExists && !selectedTitle.equalsIgnoreCase(title_enter)) {
                        //Title already exists
                        //Title Enter is not equal to current title

                        //inform user that same tile exists
                        //two options: cancel OR rename as duplicate

                        //AlertDialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        //set title
                        builder.setTitle(context.getResources().getString(R.string.rename));
                        //set message
                        builder.setMessage("\"" + title_enter + "\" " + context.getResources().getString(R.string.title_already_in_list));
                        //set icon
                        builder.setIcon(R.drawable.baseline_lock_24);
                        //ok button
                        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                //Do nothing

                            }
                        });
                        //rename as duplicate
                        builder.setNegativeButton(context.getResources().getString(R.string.alert_dialog_duplicate), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                //rename perform
                                int renamed = pa.rename(id, title_enter, fragmentNumber, selectedButton);

                                // rename returns a row count. A count of 0 shows the failure toast
                                // and skips the refresh.
                                if (renamed > 0) {
                                    //if renamed updated 1 or more rows from database

                                    //Success in renaming
                                    //Refresh list
                                    if (code == 100) {
                                        getSearchResultsAll(query);
                                    }
                                    else if (code >= 0 && code <= 14){
                                        getSearchResults(query, code);
                                    }
                                    //toast successful message
                                    Toast.makeText(context, context.getResources().getString(R.string.rename_successful), Toast.LENGTH_LONG).show();
                                }
                                else {
                                    //Failed to rename
                                    Toast.makeText(context, context.getResources().getString(R.string.rename_failed), Toast.LENGTH_LONG).show();
                                }

                            }
                        });

                        builder.create().show();//create alert dialog and show it

                    }
                    else {
                        //Title does not exists
                        //or Entered Title equals current title

                        //rename perform
                        int renamed = pa.rename(id, title_enter, fragmentNumber, selectedButton);

                        // Same outcome handling as the duplicate path: a positive count refreshes
                        // with the same query and code, and then shows the success toast.
                        if (renamed > 0) {
                            //if renamed updated 1 or more rows from database

                            //Success in renaming
                            //Refresh list
                            if (code == 100) {
                                getSearchResultsAll(query);
                            }
                            else if (code >= 0 && code <= 14){
                                getSearchResults(query, code);
                            }
                            //toast successful message
                            Toast.makeText(context, context.getResources().getString(R.string.rename_successful), Toast.LENGTH_LONG).show();
                        }
                        else {
                            //Failed to rename
                            Toast.makeText(context, context.getResources().getString(R.string.rename_failed), Toast.LENGTH_LONG).show();
                        }
                    }

                }
                else {
                    //inform user that no title was entered
                    showDialog(context.getResources().getString(R.string.rename), context.getResources().getString(R.string.no_title_for_rename));
                }

            }
        });
        //cancel button
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //Do nothing

            }
        });

        builder.create().show(); //create alert dialog and show it
    }

    /**
     * Opens SearchActivity for the title only when NetworkConnection reports a connection;
     * otherwise the two-string alert shows a network error. TV dramas are searched with type "tv"
     * and every other category with "movie".
     */
    private void search(String selectedTitle, int fragmentNumber){

        if (NetworkConnection.isNetworkConnected(context)) {

            String type = "tv";
            if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
                type = "movie";
            }

            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("query", selectedTitle);
            intent.putExtra("code", 1);//for SearchActivity
            context.startActivity(intent);

        }
        else {
            alert(
                    context.getResources().getString(R.string.Network_Error),
                    context.getResources().getString(R.string.check_internet_connection)
            );
        }
    }

    /**
     * Starts YouTubeActivity with the title when a network is available; otherwise shows the same
     * network error dialog as search.
     */
    private void youtube(String selectedTitle){

        if (NetworkConnection.isNetworkConnected(context)) {

            Intent intent = new Intent(context, YouTubeActivity.class);
            intent.putExtra("selectedTitle", selectedTitle);
            context.startActivity(intent);

        }
        else {
            alert(
                    context.getResources().getString(R.string.Network_Error),
                    context.getResources().getString(R.string.check_internet_connection)
            );
        }
    }

    /**
     * Loads the row with getDetails and shows its fields in a dialog. The season and episode rows
     * are made visible and filled only for TV dramas. Other categories leave them as the layout
     * inflates them.
     */
    private void details(String id, int fragmentNumber, int selectedButton){

        ObjectAll objectAll = new PerformActions(context).getDetails(id, fragmentNumber, selectedButton);

        //inflate layout of dialog
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alert_dialog_details, null);

        // All views are looked up before the branch; the season and episode views are found for
        // every category but written only for fragment 3.
        TextView display_title = view.findViewById(R.id.title);
        TextView display_year = view.findViewById(R.id.year1);
        TextView display_date = view.findViewById(R.id.date1);
        TextView display_time = view.findViewById(R.id.time1);
        TextView display_season = view.findViewById(R.id.season1);
        TextView display_episode = view.findViewById(R.id.episode1);
        TextView display_list = view.findViewById(R.id.list1);

        LinearLayout layoutSeason = view.findViewById(R.id.layout_season);
        LinearLayout layoutEpisode = view.findViewById(R.id.layout_episode);

        if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {

            display_title.setText(objectAll.getTitle());
            display_year.setText(objectAll.getYear());
            display_date.setText(objectAll.getDate());
            display_time.setText(objectAll.getTime());
            display_list.setText(objectAll.getList());

        }
        else if (fragmentNumber == 3) {

            layoutSeason.setVisibility(View.VISIBLE);
            layoutEpisode.setVisibility(View.VISIBLE);

            display_title.setText(objectAll.getTitle());
            display_year.setText(objectAll.getYear());
            display_date.setText(objectAll.getDate());
            display_time.setText(objectAll.getTime());
            display_season.setText(objectAll.getSeason());
            display_episode.setText(objectAll.getEpisode());
            display_list.setText(objectAll.getList());

        }

        //alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //set view
        builder.setView(view);

        //ok button
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //Do nothing

            }
        });

        builder.create().show(); //create alert dialog and show it

    }

    /**
     * A plain message dialog with the lock icon and an OK button that only closes it. Used for
     * network errors and when the rewarded ad is not loaded.
     */
    private void alert(String title, String message){

        //AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //set title
        builder.setTitle(title);
        //set message
        builder.setMessage(message);
        //set icon
        builder.setIcon(R.drawable.baseline_lock_24);
        //ok button
        builder.setPositiveButton(R.string.alert_dialog_ok, null);//null: do nothing by default
        //show alert
        builder.show();

    }

    /**
     * Same as the two-string alert but without the lock icon; used when the rename entry is blank.
     */
    private void showDialog(String title, String message){

        //AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //set title
        builder.setTitle(title);
        //set message
        builder.setMessage(message);
        //ok button
        builder.setPositiveButton(R.string.alert_dialog_ok, null);//null: do nothing by default
        //show alert
        builder.show();

    }
}
