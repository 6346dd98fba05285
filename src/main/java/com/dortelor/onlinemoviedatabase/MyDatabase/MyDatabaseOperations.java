/*
 * Combines every saved title from five categories, each with three lists, into one sortable view,
 * and handles the actions offered on a single title. getAllLists reads fifteen tables through
 * DatabaseHelper into one sorted list of MyDatabaseItems and binds it to a new MyDatabaseAdapter,
 * or shows a message when nothing is stored. showOptions opens a menu that routes to the delete,
 * edit, reminder, copy/move, share, rename, web search, YouTube and details handlers. The handlers
 * that write data (delete, copy, move, rename) call getAllLists again with the same sort code to
 * refresh the view. Across methods a title is addressed by its id plus fragmentNumber (0
 * Hollywood, 1 Indian, 2 Others, 3 TV drama, 4 documentaries) and selectedButton (0 watched, 1
 * watch, 2 ignore). Copy and move pass the chosen destination between dialog callbacks through the
 * MOVETO shared preferences, and check per-list limits in LIMITS and purchase flags in PRODUCTS
 * before writing.
 */
package com.dortelor.onlinemoviedatabase.MyDatabase;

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
 * One instance serves both the list refresh and the action dialogs, so the refresh after an action
 * fills the same RecyclerView and message view that the list was first shown in.
 */
public class MyDatabaseOperations {

    /**
     * Used for resources, dialogs, preferences and starting activities; alertAdd also casts it to
     * MainActivity on the rewarded-ad path, so there it must be that activity or the cast throws.
     */
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Replaced by a new adapter on each non-empty refresh; an empty refresh sets the
     * RecyclerView's adapter to null but does not clear this field.
     */
    private MyDatabaseAdapter adapter;
    /**
     * Rebuilt from scratch on every getAllLists call, so rows never accumulate across refreshes.
     */
    private ArrayList<MyDatabaseItems> arrayList;
    /**
     * Shown with a no-records message when all tables are empty, hidden otherwise.
     */
    private TextView messageText;


    /**
     * Only stores the views; nothing is read from the database until getAllLists is called.
     */
    public MyDatabaseOperations(Context context, RecyclerView recyclerView, TextView messageText){
        this.context = context;
        this.recyclerView = recyclerView;
        this.messageText = messageText;
    }

    /**
     * Reads all fifteen tables, tags each row with the category and list it came from, sorts the
     * merged list by the given code and binds it. Sort codes: 1 is title A to Z, 2 is title Z to
     * A, 3 is year ascending and 4 is year descending, all compared as case-insensitive text.
     */
    public void getAllLists(final int sort){

        // One helper serves all fifteen reads and is closed once the loop ends.
        DatabaseHelper databaseHelper = new DatabaseHelper(context);

        arrayList = new ArrayList<>();

        // The order matters: entry x must line up with the branch for the same x below, so table x
        // is read as category x / 3 and list x % 3.
        String[] tableNames = new String[]{"TABLE_HOLLYW00D_WATCHED","TABLE_HOLLYW00D_WATCH","TABLE_HOLLYW00D_IGNORE",
                "TABLE_INDIAN_WATCHED","TABLE_INDIAN_WATCH","TABLE_INDIAN_IGNORE","TABLE_OTHERS_WATCHED",
                "TABLE_OTHERS_WATCH","TABLE_OTHERS_IGNORE","TABLE_TV_DRAMA_WATCHED","TABLE_TV_DRAMA_WATCH", "TABLE_TV_DRAMA_IGNORE",
                "TABLE_DOCUMENTARIES_WATCHED", "TABLE_DOCUMENTARIES_WATCH", "TABLE_DOCUMENTARIES_IGNORE"};

        // The bound 15 equals the number of entries in tableNames and the number of branches
        // below, so all three must change together.
        for (int x = 0; x < 15; x++) {

            // Base column offset; with i at 0, the id, title and year come from columns 0, 1 and
            // 2.
            int i = 0;
            String mCategory = null;
            String mList = null;
            // -1 marks "not set yet"; every x from 0 to 14 overwrites both values in its branch.
            int selectedButton = -1;
            int fragmentNumber = -1;

            // Each branch works out to fragmentNumber = x / 3 and selectedButton = x % 3. For
            // example, x = 10 yields the TV drama watch list, with fragment 3 and button 1.
            if(x == 0){
                // watched list
                mCategory = context.getResources().getString(R.string.Hollywood);
                mList = context.getResources().getString(R.string.Watched_List);
                fragmentNumber = 0;
                selectedButton = 0;
            } else if(x == 1){
                // watch list
                mCategory = context.getResources().getString(R.string.Hollywood);
                mList = context.getResources().getString(R.string.Watch_List);
                fragmentNumber = 0;
                selectedButton = 1;
            } else if(x == 2){
                // ignore list
                mCategory = context.getResources().getString(R.string.Hollywood);
                mList = context.getResources().getString(R.string.Ignore_List);
                fragmentNumber = 0;
                selectedButton = 2;
            } else if(x == 3){
                // watched list
                mCategory = context.getResources().getString(R.string.Indian);
                mList = context.getResources().getString(R.string.Watched_List);
                fragmentNumber = 1;
                selectedButton = 0;
            } else if(x == 4){
                // watch list
                mCategory = context.getResources().getString(R.string.Indian);
                mList = context.getResources().getString(R.string.Watch_List);
                fragmentNumber = 1;
                selectedButton = 1;
            } else if(x == 5){
                // ignore list
                mCategory = context.getResources().getString(R.string.Indian);
                mList = context.getResources().getString(R.string.Ignore_List);
                fragmentNumber = 1;
                selectedButton = 2;
            } else if(x == 6){
                // watched list
                mCategory = context.getResources().getString(R.string.Others);
                mList = context.getResources().getString(R.string.Watched_List);
                fragmentNumber = 2;
                selectedButton = 0;
            } else if(x == 7){
                // watch list
                mCategory = context.getResources().getString(R.string.Others);
                mList = context.getResources().getString(R.string.Watch_List);
                fragmentNumber = 2;
                selectedButton = 1;
            } else if(x == 8){
                // ignore list
                mCategory = context.getResources().getString(R.string.Others);
                mList = context.getResources().getString(R.string.Ignore_List);
                fragmentNumber = 2;
                selectedButton = 2;
            } else if(x == 9){
                // watched list
                mCategory = context.getResources().getString(R.string.TV_Drama);
                mList = context.getResources().getString(R.string.Watched_List);
                fragmentNumber = 3;
                selectedButton = 0;
            } else if(x == 10){
                // watch list
                mCategory = context.getResources().getString(R.string.TV_Drama);
                mList = context.getResources().getString(R.string.Watch_List);
                fragmentNumber = 3;
                selectedButton = 1;
            } else if(x == 11){
                // ignore list
                mCategory = context.getResources().getString(R.string.TV_Drama);
                mList = context.getResources().getString(R.string.Ignore_List);
                fragmentNumber = 3;
                selectedButton = 2;
            } else if(x == 12){
                // watched list
                mCategory = context.getResources().getString(R.string.Documentary);
                mList = context.getResources().getString(R.string.Watched_List);
                fragmentNumber = 4;
                selectedButton = 0;
            } else if(x == 13){
                // watch list
                mCategory = context.getResources().getString(R.string.Documentary);
                mList = context.getResources().getString(R.string.Watch_List);
                fragmentNumber = 4;
                selectedButton = 1;
            } else if(x == 14){
                // ignore list
                mCategory = context.getResources().getString(R.string.Documentary);
                mList = context.getResources().getString(R.string.Ignore_List);
                fragmentNumber = 4;
                selectedButton = 2;
            }

            // Picks the table in step with the branch just taken; for example, x = 10 gives
            // TABLE_TV_DRAMA_WATCH.
            String table = tableNames[x];

            // Each cursor is closed at the end of its own iteration, whether or not it had rows.
            Cursor cursor = databaseHelper.getAllTitles(table);

            MyDatabaseItems myListItems;

            // moveToFirst is false for an empty table, which then adds nothing and goes straight
            // to closing the cursor.
            if (cursor.moveToFirst()) {

                // Movie-style categories, documentaries included, keep only id, title and year;
                // season and episode stay unset on these items.
                if(fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {

                    do {
                        // A new item is made for each row; its category and list labels come from
                        // the branch taken above, not from the row itself.
                        myListItems = new MyDatabaseItems();
                        myListItems.setID(cursor.getString(i));
                        myListItems.setTitle(cursor.getString(i + 1));
                        myListItems.setYear(cursor.getString(i + 2));
                        myListItems.setCategory(mCategory);
                        myListItems.setList(mList);
                        myListItems.setFragmentNumber(fragmentNumber);
                        myListItems.setSelectedButton(selectedButton);

                        arrayList.add(myListItems);

                    } while (cursor.moveToNext());

                } else if(fragmentNumber == 3){

                    // TV rows also carry season and episode, read from columns 5 and 6; columns 3
                    // and 4 are not read here.
                    do {
                        myListItems = new MyDatabaseItems();
                        myListItems.setID(cursor.getString(i));
                        myListItems.setTitle(cursor.getString(i + 1));
                        myListItems.setYear(cursor.getString(i + 2));
                        myListItems.setSeason(cursor.getString(i + 5));
                        myListItems.setEpisode(cursor.getString(i + 6));
                        myListItems.setCategory(mCategory);
                        myListItems.setList(mList);
                        myListItems.setFragmentNumber(fragmentNumber);
                        myListItems.setSelectedButton(selectedButton);

                        arrayList.add(myListItems);

                    } while (cursor.moveToNext());

                }

            }
            // Closed per table, so the fifteen cursors are never open at the same time.
            cursor.close();
        }
        // Closed only after all fifteen cursors are done with it.
        databaseHelper.close();

        // Sorts the merged list in place, so rows from different tables interleave. For example,
        // under code 1 a Hollywood title "Avatar" comes before a TV title "Breaking Bad".
        Collections.sort(arrayList, new Comparator<MyDatabaseItems>() {
            public int compare(MyDatabaseItems l, MyDatabaseItems r) {

                if(sort == 1){
                    return l.getTitle().compareToIgnoreCase(r.getTitle());
                }else if(sort == 2){
                    return r.getTitle().compareToIgnoreCase(l.getTitle());
                } else if(sort == 3){
                    // Years compare as text, so four-digit strings such as "1999" and "2005" still
                    // come out in numeric order.
                    return l.getYear().compareToIgnoreCase(r.getYear());
                } else if(sort == 4){
                    return r.getYear().compareToIgnoreCase(l.getYear());
                }

                return -1;
            }
        });

        // An empty result removes the adapter so that rows from an earlier refresh do not stay on
        // screen; the message names the whole database rather than a single list.
        if(arrayList.size() == 0){
            messageText.setText(context.getResources().getString(R.string.No_records_found_in) + " " +
                    context.getResources().getString(R.string.Entire_Database));
            messageText.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);
        }
        else if(arrayList.size() > 0){
            // A fresh adapter is built on every refresh; it receives the sort code as well as the
            // list.
            messageText.setVisibility(View.GONE);
            adapter = new MyDatabaseAdapter(context,  arrayList, recyclerView, messageText, sort);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Builds the action menu for one title. Each option's position in the array is the value of
     * which in the click handler, so reordering the options needs the same change in the branches.
     */
    public void showOptions(final String selectedTitle, final String id, final int fragmentNumber, final int selectedButton, final int sort){

        final String[] options = new String[]{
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

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.options);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the options array, from 0 for Delete up to 9 for Details.
                if(which == 0){
                    delete(selectedTitle, id, fragmentNumber, selectedButton, sort);
                }else if(which == 1){
                    edit(selectedTitle ,id, fragmentNumber, selectedButton);
                }else if(which == 2){
                    alert(selectedTitle, fragmentNumber);
                }else if(which == 3){
                    // Copy and move share move(); action 0 copies and 1 moves, and moveto checks
                    // it again when writing and when wording the toast.
                    int action = 0; // copy
                    move(selectedTitle, id, fragmentNumber, selectedButton, sort, action);
                }else if(which == 4){
                    int action = 1; // move
                    move(selectedTitle, id, fragmentNumber, selectedButton, sort, action);
                }else if(which == 5){
                    share(selectedTitle, fragmentNumber);
                }else if(which == 6){
                    rename(selectedTitle, id, fragmentNumber, selectedButton, sort);
                }else if(which == 7){
                    search(selectedTitle, fragmentNumber);
                }else if(which == 8){
                    youtube(selectedTitle);
                }else if(which == 9){
                    // Details looks the record up by id, category and list rather than by title.
                    details(id, fragmentNumber, selectedButton);
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Asks for confirmation, worded by category, before deleting the record with this id from the
     * list given by fragmentNumber and selectedButton.
     */
    private void delete(final String selectedTitle, final String id, final int fragmentNumber, final int selectedButton, final int sort){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.delete) + ": \"" + selectedTitle + "\"");

        // Categories 0 to 2 share the movie wording; 3 and 4 each have their own.
        if(fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2){
            builder.setMessage(R.string.sure_delete_movie);
        }
        else if (fragmentNumber == 3) {
            builder.setMessage(R.string.sure_delete_tv_drama);
        }
        else if (fragmentNumber == 4) {
            builder.setMessage(R.string.sure_delete_documentary);
        }

        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // A new PerformActions is created for each action, built from the context alone.
                PerformActions performActions = new PerformActions(context);
                // deleteID returns a count; 0 means no row in that list matched the id.
                int deleted = performActions.deleteID(id, fragmentNumber, selectedButton);

                if(deleted == 0){
                    Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_not_found), Toast.LENGTH_SHORT).show();
                }
                else if (deleted >= 1 ){
                    getAllLists(sort);
                    Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_deleted), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Do nothing
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Opens an editor for one record, identified by its id and source list.
     */
    private void edit(String selectedTitle, String id, int fragmentNumber, int selectedButton){
        Intent intent = null;

        // Documentaries (4) use the movie editor along with categories 0 to 2; only TV drama (3)
        // gets EditTVActivity.
        if(fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
            intent = new Intent(context, EditMovieActivity.class);
        }
        else if(fragmentNumber == 3){
            intent = new Intent(context, EditTVActivity.class);
        }

        // Both editors receive the same four extras, whichever one is started.
        intent.putExtra("fragmentNumber", fragmentNumber);
        intent.putExtra("selectedButton", selectedButton);
        intent.putExtra("selectedTitle", selectedTitle);
        intent.putExtra("id", id);

        context.startActivity(intent);
    }

    /**
     * Opens a calendar event editor prefilled as a reminder for the title; this method stores
     * nothing in the app's own data.
     */
    private void alert(String selectedTitle, int fragmentNumber){

        String category = "";

        if (fragmentNumber == 0) {
            category = context.getResources().getString(R.string.Hollywood);
        } else if (fragmentNumber == 1) {
            category = context.getResources().getString(R.string.Indian);
        } else if (fragmentNumber == 2) {
            category = context.getResources().getString(R.string.Others);
        } else if (fragmentNumber == 3) {
            category = context.getResources().getString(R.string.TV_Drama);
        } else if (fragmentNumber == 4) {
            category = context.getResources().getString(R.string.Documentary);
        }

        // The event starts at the current time.
        Calendar cal = Calendar.getInstance();
        // ACTION_EDIT with the event item type asks a calendar app to open a new event filled from
        // these extras.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("beginTime", cal.getTimeInMillis());
        // 60 * 10 * 1000 is 600,000 ms, so the event lasts ten minutes from now.
        intent.putExtra("endTime", cal.getTimeInMillis() + 60 * 10 * 1000);
        // The event title is the category label, a colon and the title; for example, a TV drama
        // title "Lost" becomes the TV_Drama label followed by ": Lost".
        intent.putExtra("title", category + ": " + selectedTitle);

        context.startActivity(intent);

    }

    /**
     * Shows the lists the title can go to, maps the user's pick back to a category and list, and
     * passes them to moveto. Titles in categories 0 to 2 may go to any of the nine movie lists; TV
     * and documentary titles may only change list within their own category.
     */
    private void move(final String selectedTitle, final String id, final int fragmentNumber, final int selectedButton, final int sort, final int action){

        int index1 = 0;
        String[] entireList = null;

        // index1 is the position of the current list within entireList, which for movie categories
        // equals fragmentNumber * 3 + selectedButton. For example, Indian ignore (1, 2) gives 5.
        if(fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2){
            entireList = new String[]{
                    context.getResources().getString(R.string.Hollywood_Watched_List),  // 0
                    context.getResources().getString(R.string.Hollywood_Watch_List),    // 1
                    context.getResources().getString(R.string.Hollywood_Ignore_List),   // 2
                    context.getResources().getString(R.string.Indian_Watched_List),     // 3
                    context.getResources().getString(R.string.Indian_Watch_List),       // 4
                    context.getResources().getString(R.string.Indian_Ignore_List),      // 5
                    context.getResources().getString(R.string.Others_Watched_List),     // 6
                    context.getResources().getString(R.string.Others_Watch_List),       // 7
                    context.getResources().getString(R.string.Others_Ignore_List)       // 8
            };
            if (fragmentNumber == 0 && selectedButton == 0) {
                // Hollywood watched list selected
                index1 = 0;
            } else if (fragmentNumber == 0 && selectedButton == 1) {
                // Hollywood watch list selected
                index1 = 1;
            } else if (fragmentNumber == 0 && selectedButton == 2) {
                // Hollywood ignore list selected
                index1 = 2;
            } else if (fragmentNumber == 1 && selectedButton == 0) {
                // Indian watched list selected
                index1 = 3;
            } else if (fragmentNumber == 1 && selectedButton == 1) {
                // Indian watch list selected
                index1 = 4;
            } else if (fragmentNumber == 1 && selectedButton == 2) {
                // Indian ignore list selected
                index1 = 5;
            } else if (fragmentNumber == 2 && selectedButton == 0) {
                // Others watched list selected
                index1 = 6;
            } else if (fragmentNumber == 2 && selectedButton == 1) {
                // Others watch list selected
                index1 = 7;
            } else if (fragmentNumber == 2 && selectedButton == 2) {
                // Others ignore list selected
                index1 = 8;
            }
        }
        else if (fragmentNumber == 3) {
            // TV offers only its own three lists, so index1 equals selectedButton.
            entireList = new String[]{
                    context.getResources().getString(R.string.TV_Watched_List),
                    context.getResources().getString(R.string.TV_Watch_List),
                    context.getResources().getString(R.string.TV_Ignore_List)
            };
            if (fragmentNumber == 3 && selectedButton == 0) {
                // TV watched list selected
                index1 = 0;
            } else if (fragmentNumber == 3 && selectedButton == 1) {
                // TV watch list selected
                index1 = 1;
            } else if (fragmentNumber == 3 && selectedButton == 2) {
                // TV ignore list selected
                index1 = 2;
            }
        }
        else if (fragmentNumber == 4) {
            // Documentaries likewise stay within their own three lists, so index1 again equals
            // selectedButton.
            entireList = new String[]{
                    context.getResources().getString(R.string.Documentaries_Watched_List),
                    context.getResources().getString(R.string.Documentaries_Watch_List),
                    context.getResources().getString(R.string.Documentaries_Ignore_List)
            };
            if (fragmentNumber == 4 && selectedButton == 0) {
                // Documentary watched list selected
                index1 = 0;
            } else if (fragmentNumber == 4 && selectedButton == 1) {
                // Documentary watch list selected
                index1 = 1;
            } else if (fragmentNumber == 4 && selectedButton == 2) {
                // Documentary ignore list selected
                index1 = 2;
            }
        }

        // every list except the one the title is currently in
        int index2 = 0;
        // One slot shorter than entireList, because the current list is left out. Trace with nine
        // entries and index1 = 3: slots 0 to 2 take entries 0 to 2; at i = 3, index2 jumps to 4,
        // so slots 3 to 7 take entries 4 to 8; the loop then breaks at i = 8.
        String[] moveToList = new String[entireList.length - 1];

        for(int i = 0; i < entireList.length; i++) {

            // Stops before writing past the last slot of moveToList.
            if(i == entireList.length - 1){
                break;
            }

            // Skips the current list exactly once; after that, index2 runs one ahead of i for the
            // rest of the copy.
            if (i == index1) {
                index2++;
            }
            moveToList[i] = entireList[index2];
            index2++;
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The dialog title tells the user which action the OK button will carry out.
        if(action == 0)
            builder.setTitle("\"" + selectedTitle + "\" " + context.getResources().getString(R.string.Copy_To) + ":"); // copy to
        else
        builder.setTitle("\"" + selectedTitle + "\" " + context.getResources().getString(R.string.Move_To) + ":"); // move to

        // A pick left from a cancelled dialog is cleared, so OK without a pick does nothing.
        context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE).edit().putBoolean("moveto_selected", false).commit();

        // No item starts checked (-1). Each tap overwrites the stored label, so only the last pick
        // before OK counts.
        builder.setSingleChoiceItems(moveToList, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                SharedPreferences preferences = context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                // The label text itself is stored; the OK handler recovers the destination by
                // comparing it with the same resource strings.
                editor.putString("moveto_which_list", moveToList[which]);
                editor.putBoolean("moveto_selected", true);
                // commit writes synchronously, so the OK handler's read sees this pick.
                editor.commit();
            }
        });
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Reads back the pick saved by the item handler; the default "none" matches no
                // label.
                SharedPreferences moveto_preferences = context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE);
                String moveto_which_list = moveto_preferences.getString("moveto_which_list", "none");
                boolean moveto_selected = moveto_preferences.getBoolean("moveto_selected", false);

                // If nothing was picked since the dialog opened, OK just closes the dialog.
                if (moveto_selected) {

                    // index3 becomes the destination category and index4 the destination list;
                    // both stay -1 until a label matches.
                    int index3 = -1;
                    int index4 = -1;

                    // Compares against all fifteen labels, so one chain serves the movie, TV and
                    // documentary dialogs alike. For example, Others_Watch_List gives category 2,
                    // list 1.
                    if (moveto_which_list.equals(context.getResources().getString(R.string.Hollywood_Watched_List))) {
                        // Hollywood watched list
                        index3 = 0;
                        index4 = 0;
                    } else if (moveto_which_list.equals(context.getResources().getString(R.string.Hollywood_Watch_List))) {
                        // Hollywood watch list
                        index3 = 0;
                        index4 = 1;
                    } else if (moveto_which_list.equals(context.getResources().getString(R.string.Hollywood_Ignore_List))) {
                        // Hollywood ignore list
                        index3 = 0;
                        index4 = 2;
                    } else if (moveto_which_list.equals(context.getResources().getString(R.string.Indian_Watched_List))) {
                        // Indian watched list
                        index3 = 1;
                        index4 = 0;
                    } else if (moveto_which_list.equals(context.getResources().getString(R.string.Indian_Watch_List))) {
                        // Indian watch list
                        index3 = 1;
                        index4 = 1;
                    } else if (moveto_which_list.equals(context.getResources().getString(R.string.Indian_Ignore_List))) {
                        // Indian ignore list
                        index3 = 1;
                        index4 = 2;
                    } else if (moveto_which_list.equals(context.getResources().getString(R.string.Others_Watched_List))) {
                        // Others watched list
                        index3 = 2;
                        index4 = 0;
                    } else if (moveto_which_list.equals(context.getResources().getString(R.string.Others_Watch_List))) {
                        // Others watch list
                        index3 = 2;
                        index4 = 1;
                    } else if (moveto_which_list.equals(context.getResources().getString(R.string.Others_Ignore_List))) {
                        // Others ignore list
                        index3 = 2;
                        index4 = 2;
                    } else if (moveto_which_list.equals(context.getResources().getString(R.string.TV_Watched_List))) {
                        // TV watched list
                        index3 = 3;
                        index4 = 0;
                    } else if (moveto_which_list.equals(context.getResources().getString(R.string.TV_Watch_List))) {
                        // TV watch list
                        index3 = 3;
                        index4 = 1;
                    } else if (moveto_which_list.equals(context.getResources().getString(R.string.TV_Ignore_List))) {
                        // TV ignore list
                        index3 = 3;
                        index4 = 2;
                    } else if (moveto_which_list.equals(context.getResources().getString(R.string.Documentaries_Watched_List))) {
                        // Documentary watched list
                        index3 = 4;
                        index4 = 0;
                    } else if (moveto_which_list.equals(context.getResources().getString(R.string.Documentaries_Watch_List))) {
                        // Documentary watch list
                        index3 = 4;
                        index4 = 1;
                    } else if (moveto_which_list.equals(context.getResources().getString(R.string.Documentaries_Ignore_List))) {
                        // Documentary ignore list
                        index3 = 4;
                        index4 = 2;
                    }

                    // Clears the flag after use so that a later OK without a new pick does
                    // nothing.
                    SharedPreferences.Editor editor = moveto_preferences.edit();
                    editor.putBoolean("moveto_selected", false);
                    editor.apply();

                    // The destination category and list come first, followed by the source
                    // fragmentNumber and selectedButton, which moveto receives as its
                    // fragmentNumber and oldSelectedButton.
                    moveto(selectedTitle, id, index3, index4, fragmentNumber, selectedButton, sort, action);
                }
            }
        });
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Do nothing
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Copies or moves a title into the list given by moveto (category) and selectedButton (list);
     * fragmentNumber and oldSelectedButton name the source list. It looks up the destination's
     * labels and limit, applies the limit only when no matching purchase flag is set, refuses
     * duplicates, then writes and refreshes.
     */
    private void moveto(String selectedTitle, String id, int moveto, int selectedButton, int fragmentNumber,
                        int oldSelectedButton, int sort, int action) {

        // Per-list limits are stored in LIMITS; a list with no stored limit allows 25 titles.
        SharedPreferences limitPreferences = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);

        String productPrefString = null;
        String _category = null;
        String _buyCategory = null;
        String _list = null;
        int _allowed = 0;

        // Each branch sets the destination category's purchase key, its category label, the
        // destination list label, that list's limit and the purchase label shown when the list is
        // locked.
        if (moveto == 0 && selectedButton == 0) {
            // Hollywood watched list
            productPrefString = "product_hollywood";
            _category = context.getResources().getString(R.string.Hollywood);
            _list = context.getResources().getString(R.string.Hollywood_Watched_List);
            _allowed = limitPreferences.getInt("limit_hollywood_watched_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_Hollywood);
        } else if (moveto == 0 && selectedButton == 1) {
            // Hollywood watch list
            productPrefString = "product_hollywood";
            _category = context.getResources().getString(R.string.Hollywood);
            _list = context.getResources().getString(R.string.Hollywood_Watch_List);
            _allowed = limitPreferences.getInt("limit_hollywood_watch_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_Hollywood);
        } else if (moveto == 0 && selectedButton == 2) {
            // Hollywood ignore list
            productPrefString = "product_hollywood";
            _category = context.getResources().getString(R.string.Hollywood);
            _list = context.getResources().getString(R.string.Hollywood_Ignore_List);
            _allowed = limitPreferences.getInt("limit_hollywood_ignore_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_Hollywood);
        } else if (moveto == 1 && selectedButton == 0) {
            // Indian watched list
            productPrefString = "product_indian";
            _category = context.getResources().getString(R.string.Indian);
            _list = context.getResources().getString(R.string.Indian_Watched_List);
            _allowed = limitPreferences.getInt("limit_indian_watched_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_Indian);
        } else if (moveto == 1 && selectedButton == 1) {
            // Indian watch list
            productPrefString = "product_indian";
            _category = context.getResources().getString(R.string.Indian);
            _list = context.getResources().getString(R.string.Indian_Watch_List);
            _allowed = limitPreferences.getInt("limit_indian_watch_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_Indian);
        } else if (moveto == 1 && selectedButton == 2) {
            // Indian ignore list
            productPrefString = "product_indian";
            _category = context.getResources().getString(R.string.Indian);
            _list = context.getResources().getString(R.string.Indian_Ignore_List);
            _allowed = limitPreferences.getInt("limit_indian_ignore_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_Indian);
        } else if (moveto == 2 && selectedButton == 0) {
            // Others watched list
            productPrefString = "product_others";
            _category = context.getResources().getString(R.string.Others);
            _list = context.getResources().getString(R.string.Others_Watched_List);
            _allowed = limitPreferences.getInt("limit_others_watched_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_Others);
        } else if (moveto == 2 && selectedButton == 1) {
            // Others watch list
            productPrefString = "product_others";
            _category = context.getResources().getString(R.string.Others);
            _list = context.getResources().getString(R.string.Others_Watch_List);
            _allowed = limitPreferences.getInt("limit_others_watch_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_Others);
        } else if (moveto == 2 && selectedButton == 2) {
            // Others ignore list
            productPrefString = "product_others";
            _category = context.getResources().getString(R.string.Others);
            _list = context.getResources().getString(R.string.Others_Ignore_List);
            _allowed = limitPreferences.getInt("limit_others_ignore_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_Others);
        } else if (moveto == 3 && selectedButton == 0) {
            // TV watched list
            productPrefString = "product_tv";
            _category = context.getResources().getString(R.string.TV_Drama);
            _list = context.getResources().getString(R.string.TV_Watched_List);
            _allowed = limitPreferences.getInt("limit_tv_watched_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_TV);
        } else if (moveto == 3 && selectedButton == 1) {
            // TV watch list
            productPrefString = "product_tv";
            _category = context.getResources().getString(R.string.TV_Drama);
            _list = context.getResources().getString(R.string.TV_Watch_List);
            _allowed = limitPreferences.getInt("limit_tv_watch_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_TV);
        } else if (moveto == 3 && selectedButton == 2) {
            // TV ignore list
            productPrefString = "product_tv";
            _category = context.getResources().getString(R.string.TV_Drama);
            _list = context.getResources().getString(R.string.TV_Ignore_List);
            _allowed = limitPreferences.getInt("limit_tv_ignore_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_TV);
        } else if (moveto == 4 && selectedButton == 0) {
            // Documentary watched list
            productPrefString = "product_documentaries";
            _category = context.getResources().getString(R.string.Documentaries);
            _list = context.getResources().getString(R.string.Documentaries_Watched_List);
            _allowed = limitPreferences.getInt("limit_documentaries_watched_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_Documentaries);
        } else if (moveto == 4 && selectedButton == 1) {
            // Documentary watch list
            productPrefString = "product_documentaries";
            _category = context.getResources().getString(R.string.Documentaries);
            _list = context.getResources().getString(R.string.Documentaries_Watch_List);
            _allowed = limitPreferences.getInt("limit_documentaries_watch_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_Documentaries);
        } else if (moveto == 4 && selectedButton == 2) {
            // Documentary ignore list
            productPrefString = "product_documentaries";
            _category = context.getResources().getString(R.string.Documentaries);
            _list = context.getResources().getString(R.string.Documentaries_Ignore_List);
            _allowed = limitPreferences.getInt("limit_documentaries_ignore_list", 25);
            _buyCategory = context.getResources().getString(R.string.Buy_Documentaries);
        }

        // One instance serves the count, the duplicate check and the write below.
        PerformActions performActions = new PerformActions(context);

        // Either the full purchase or the destination category's own purchase lifts the limit.
        SharedPreferences productPreferences = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean isProductFull = productPreferences.getBoolean("product_full", false);
        // productPrefString names only the destination category's flag, so a purchase for one
        // category does not lift the limits of another.
        boolean isProduct = productPreferences.getBoolean(productPrefString, false);

        if (!isProductFull && !isProduct) {

            // Counts the titles already in the destination list.
            long titleCount = performActions.getTitleCount(moveto, selectedButton);

            // The test is strictly less than: with the default limit of 25, a list holding 24
            // titles accepts one more and a list holding 25 does not.
            if(titleCount < _allowed){

                boolean checkTitle = false;

                // Movie and documentary destinations are checked by title; TV destinations are
                // checked with the id and the source list as well.
                if(moveto == 0 || moveto == 1 || moveto == 2 || moveto == 4)
                    checkTitle = performActions.checkMovie(selectedTitle, moveto, selectedButton);
                else
                    checkTitle = performActions.checkTV(id, selectedTitle, moveto, selectedButton, fragmentNumber, oldSelectedButton);


                // A title already in the destination is reported and nothing is written.
                if (checkTitle){
                Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_already_present_in) + " " + _list,
                        Toast.LENGTH_LONG).show();
                }else{
                    // copyTitle and moveTitle take the same arguments; which one runs depends only
                    // on action.
                    boolean a = false;
                    if(action == 0)
                    a = performActions.copyTitle(id, selectedTitle, moveto, selectedButton, fragmentNumber, oldSelectedButton);
                    else
                    a = performActions.moveTitle(id, selectedTitle, moveto, selectedButton, fragmentNumber, oldSelectedButton);

                    // On success the combined view is rebuilt before the toast; on a false return
                    // no message is shown.
                    if (a) {
                        getAllLists(sort);
                        if(action == 0)
                        Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_copied_to) + " " + _list,
                                Toast.LENGTH_LONG).show();
                        else
                        Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_moved_to) + " " + _list,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }else {
                // Over the limit, a locked dialog names the list, the refused action and the
                // limit, and offers a rewarded ad for this destination.
                String actionTo = "";

                if(action == 0)
                actionTo = context.getResources().getString(R.string.Cannot_Copy);
                else
                actionTo = context.getResources().getString(R.string.Cannot_Move);

                // The message reads: the copy or move refusal, the quoted title, a blank line,
                // then the limit-reached text with _allowed; for example, ": 25" under the
                // default.
                alertAdd(_list + " " + context.getResources().getString(R.string.is_locked), actionTo +
                        " \"" + selectedTitle + "\"\n\n" +
                        context.getResources().getString(R.string.limit_is_reached) + " : " + _allowed, _buyCategory,
                        moveto, selectedButton);
            }
        }
        else {

            // Purchased path: the same duplicate check and write as above, without counting
            // titles.
            boolean checkTitle = false;

            if(moveto == 0 || moveto == 1 || moveto == 2 || moveto == 4)
                checkTitle = performActions.checkMovie(selectedTitle, moveto, selectedButton);
            else
                checkTitle = performActions.checkTV(id, selectedTitle, moveto, selectedButton, fragmentNumber, oldSelectedButton);

            if (checkTitle){
                Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_already_present_in) + " " + _list,
                        Toast.LENGTH_LONG).show();
            } else {
                // A false result from copyTitle or moveTitle leaves the view as it is and shows
                // nothing.
                boolean a = false;

                if(action == 0) // copy
                a = performActions.copyTitle(id, selectedTitle, moveto, selectedButton, fragmentNumber, oldSelectedButton);
                else // move
                a = performActions.moveTitle(id, selectedTitle, moveto, selectedButton, fragmentNumber, oldSelectedButton);

                if (a) {
                    getAllLists(sort);

                    if(action == 0) // copy
                    Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_copied_to) + " " + _list,
                            Toast.LENGTH_LONG).show();
                    else // move
                    Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_moved_to) + " " + _list,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Shows a locked-list notice. OK only dismisses it; the negative button offers a rewarded ad;
     * the neutral button shows menuPrefix followed by the in_menu text, pointing to the purchase,
     * and just closes.
     */
    public void alertAdd(String heading, String message, final String menuPrefix, final int fragmentNumber, final int selectedButton){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(heading);
        builder.setMessage(message);
        builder.setIcon(R.drawable.baseline_lock_24);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.setNegativeButton(context.getResources().getString(R.string.Watch_ad_to_get_free_limit),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // MainActivity.get() decides whether the ad path runs; when it is false
                        // the user gets the ad-not-loaded notice instead. On the true path,
                        // context is cast to MainActivity to start the ad.
                        if(MainActivity.get()){
                            // Saves the destination category and list under REWARD before starting
                            // the ad; these are the locked destination's values, not the source
                            // list's.
                            SharedPreferences rewardPreferences = context.getSharedPreferences("REWARD", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = rewardPreferences.edit();
                            editor.putInt("fragmentNumber", fragmentNumber);
                            editor.putInt("selectedButton", selectedButton);
                            editor.apply();

                            ((MainActivity)context).showRewardedVideoAd();
                        } else {
                            // Uses the titled overload with an empty message, so only the heading
                            // text is shown.
                            alert(context.getResources().getString(R.string.Rewarded_ad_not_loaded), "");
                        }
                    }

        });
        builder.setNeutralButton(menuPrefix + context.getResources().getString(R.string.in_menu),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing
                    }

        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends a plain-text share through the system chooser. For example, a Hollywood title "Heat"
     * becomes the Hollywood label, ": " and "HEAT" in quotes.
     */
    private void share(String selectedTitle, int fragmentNumber){

        String category = "";

        if (fragmentNumber == 0) {
            category = context.getResources().getString(R.string.Hollywood);
        } else if (fragmentNumber == 1) {
            category = context.getResources().getString(R.string.Indian);
        } else if (fragmentNumber == 2) {
            category = context.getResources().getString(R.string.Others);
        } else if (fragmentNumber == 3) {
            category = context.getResources().getString(R.string.TV_Drama);
        } else if (fragmentNumber == 4) {
            category = context.getResources().getString(R.string.Documentary);
        }

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // toUpperCase without arguments uses the device's default locale.
        share.putExtra(Intent.EXTRA_TEXT, category + ": \"" + selectedTitle.toUpperCase() + "\"");
        share.setType("text/plain");
        context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share_via) + " ..."));

    }

    /**
     * Renames the record in place by id. An empty or whitespace-only entry is refused; a name
     * already in the same list asks for confirmation unless it differs from the old name only in
     * letter case.
     */
    private void rename(final String selectedTitle, final String id, final int fragmentNumber, final int selectedButton, final int sort){

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.alert_dialog_rename, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView heading = view.findViewById(R.id.heading);
        heading.setText(context.getResources().getString(R.string.Rename) + " \"" + selectedTitle + "\"");

        final EditText editTitle = view.findViewById(R.id.renamed);
        // Prefilled with the current title so small edits need no retyping.
        editTitle.setText(selectedTitle);

        builder.setView(view);
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String renamedTitle = editTitle.getText().toString();
                // trim is used only to test for content; the name stored is the text exactly as
                // typed, surrounding spaces included.
                if(renamedTitle.trim().length() > 0){

                    boolean titleExists = true;

                    // One instance serves both the check and the later rename, including the
                    // rename from the nested confirmation dialog.
                    final PerformActions pa = new PerformActions(context);

                    // Movie-style lists are checked by title; TV uses a rename-specific check that
                    // also receives the id.
                    if(fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
                        titleExists = pa.checkMovie(renamedTitle, fragmentNumber, selectedButton);
                    }else{
                        titleExists = pa.checkTVforRename(id, renamedTitle, fragmentNumber, selectedButton);
                    }

                    // Example: renaming "alien" to "Alien" skips the warning even if a match is
                    // found, because the names are equal ignoring case; renaming it to an existing
                    // "Aliens" warns first.
                    if(titleExists && !selectedTitle.equalsIgnoreCase(renamedTitle)){
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setTitle(context.getResources().getString(R.string.rename));
                        builder1.setMessage("\"" + renamedTitle + "\" " + context.getResources().getString(R.string.title_already_in_list));
                        builder1.setIcon(R.drawable.baseline_lock_24);
                        builder1.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){
                                // Do nothing
                            }
                        });
                        // The duplicate button renames anyway, leaving two entries with that name
                        // in the list.
                        builder1.setNegativeButton(context.getResources().getString(R.string.alert_dialog_duplicate), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){

                                long renamed = pa.rename(id, renamedTitle, fragmentNumber, selectedButton);

                                // rename returns a count; any value above 0 counts as success and
                                // triggers a refresh.
                                if(renamed > 0){
                                    getAllLists(sort);
                                    Toast.makeText(context, context.getResources().getString(R.string.rename_successful), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.rename_failed), Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        AlertDialog alertDialog1 = builder1.create();
                        alertDialog1.show();
                    } else {

                        // No conflict, or only a change of letter case: rename directly.
                        long renamed = pa.rename(id, renamedTitle, fragmentNumber, selectedButton);

                        if(renamed > 0){
                            getAllLists(sort);
                            Toast.makeText(context, context.getResources().getString(R.string.rename_successful), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.rename_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Blank input opens a plain notice; nothing is written.
                    showDialog(context.getResources().getString(R.string.rename), context.getResources().getString(R.string.no_title_for_rename));
                }
            }
        });
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id){
                // Do nothing
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Opens SearchActivity for the title only when a network connection is reported; the type is
     * "movie" for categories 0, 1, 2 and 4 and "tv" for TV drama.
     */
    private void search(final String selectedTitle, int fragmentNumber){

        // Offline, a titled network-error notice appears instead.
        if(NetworkConnection.isNetworkConnected(context)) {

            String type = "tv";

            if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
                type = "movie";
            }

            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("query", selectedTitle);
            intent.putExtra("code", 1);

            context.startActivity(intent);
        }
        else {
            alert(context.getResources().getString(R.string.Network_Error),
                    context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * Uses the same network check as search and passes the title unchanged.
     */
    private void youtube(String selectedTitle){
        if(NetworkConnection.isNetworkConnected(context)) {

            Intent intent = new Intent(context, YouTubeActivity.class);
            intent.putExtra("selectedTitle", selectedTitle);

            context.startActivity(intent);
        }
        else {
            alert(context.getResources().getString(R.string.Network_Error),
                    context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * Loads the full record and shows its fields in a dialog.
     */
    private void details(String id, int fragmentNumber, int selectedButton){

        PerformActions performActions = new PerformActions(context);
        // The record is read fresh by id and source list rather than taken from the adapter's
        // item.
        ObjectAll objectAll = performActions.getDetails(id, fragmentNumber, selectedButton);

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View detailsView = inflater.inflate(R.layout.alert_dialog_details, null);

        TextView Title = detailsView.findViewById(R.id.title);
        TextView Year = detailsView.findViewById(R.id.year1);
        TextView Date = detailsView.findViewById(R.id.date1);
        TextView Time = detailsView.findViewById(R.id.time1);
        TextView Season = detailsView.findViewById(R.id.season1);
        TextView Episode = detailsView.findViewById(R.id.episode1);
        TextView List = detailsView.findViewById(R.id.list1);

        LinearLayout layoutSeason = detailsView.findViewById(R.id.layout_season);
        LinearLayout layoutEpisode = detailsView.findViewById(R.id.layout_episode);

        // Non-TV categories leave the season and episode rows as the layout defines them; only the
        // TV branch makes those rows visible and fills them.
        if(fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4){
            Title.setText(objectAll.getTitle());
            Year.setText(objectAll.getYear());
            Date.setText(objectAll.getDate());
            Time.setText(objectAll.getTime());
            List.setText(objectAll.getList());
        }
        else if(fragmentNumber == 3){
            layoutSeason.setVisibility(View.VISIBLE);
            layoutEpisode.setVisibility(View.VISIBLE);
            Title.setText(objectAll.getTitle());
            Year.setText(objectAll.getYear());
            Date.setText(objectAll.getDate());
            Time.setText(objectAll.getTime());
            Season.setText(objectAll.getSeason());
            Episode.setText(objectAll.getEpisode());
            List.setText(objectAll.getList());
        }

        // The dialog has only an OK button, which just dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(detailsView);
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
                // Do nothing
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Public single-message notice with no title or icon.
     */
    public void alert(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.create().show();
    }

    /**
     * Private overload with a heading and the lock icon, used for network errors and the
     * ad-not-loaded notice; builder.show() creates and shows the dialog in one call.
     */
    private void alert(String heading, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(heading);
        builder.setMessage(message);
        builder.setIcon(R.drawable.baseline_lock_24);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }

    /**
     * Titled notice without an icon, used for the blank-rename case.
     */
    private void showDialog(final String title, final String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }
}
