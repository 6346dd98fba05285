/*
 * Drives the user actions on the title-list screens. It fills a RecyclerView with a card adapter
 * for one list, picked by a category number (fragmentNumber) and a sub-list number
 * (selectedButton), and it builds the AlertDialogs for per-title options, adding, delete-by-name,
 * delete-all and sorting. Database work goes through a new PerformActions for each call. A choice
 * that must last from a dialog item tap to the dialog's OK tap is kept in SharedPreferences files
 * (MOVETO, DELETE) or in the arrayListM/arrayListD fields. A successful delete, copy, move or
 * rename reloads the list with getListView and then scrolls back using index() and top(), while
 * adding, copying and moving are capped per list by LIMITS values unless a PRODUCTS flag is set.
 */
package com.dortelor.onlinemoviedatabase.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.Add_Edit.AddMovieActivity;
import com.dortelor.onlinemoviedatabase.Add_Edit.AddTVActivity;
import com.dortelor.onlinemoviedatabase.Add_Edit.EditMovieActivity;
import com.dortelor.onlinemoviedatabase.Add_Edit.EditTVActivity;
import com.dortelor.onlinemoviedatabase.CardView.AdapterEmpty;
import com.dortelor.onlinemoviedatabase.CardView.AdapterMovie;
import com.dortelor.onlinemoviedatabase.CardView.AdapterTV;
import com.dortelor.onlinemoviedatabase.CardView.ObjectAll;
import com.dortelor.onlinemoviedatabase.CardView.ObjectDrama;
import com.dortelor.onlinemoviedatabase.CardView.ObjectEmpty;
import com.dortelor.onlinemoviedatabase.CardView.ObjectMovie;
import com.dortelor.onlinemoviedatabase.MainActivity;
import com.dortelor.onlinemoviedatabase.NetworkConnection;
import com.dortelor.onlinemoviedatabase.R;
import com.dortelor.onlinemoviedatabase.TMDB.Search.SearchActivity;
import com.dortelor.onlinemoviedatabase.YouTube.YouTubeActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Keeps only the views it was given, the adapter it last set and the last delete-search results.
 * Everything else is rebuilt on each call from PerformActions, resource strings and
 * SharedPreferences, so one instance can serve repeated calls for any of the category/list pairs
 * while its Context is alive.
 */
public class frag_operations {

    /**
     * Used for resource strings, dialogs, SharedPreferences and starting activities. add() and
     * alertAdd() cast it to MainActivity, so those two paths need an instance built with a
     * MainActivity as its context.
     */
    private Context context;

    private ListView list, emptyList;
    /**
     * The view whose adapter getListView and getSearchView replace. After a change, its layout
     * manager is cast to LinearLayoutManager to restore scroll, so it must already have one before
     * any delete, copy, move or rename completes.
     */
    private RecyclerView recyclerView;
    /**
     * Last adapter assigned. getSearchView sets it again unchanged when doSearch returns null, so
     * in that case the view keeps what it showed before.
     */
    private RecyclerView.Adapter rAdapter;

    /**
     * These hold the most recent pickTitleToDelete search results, so the dialog's item listener can
     * index into them.
     */
    private ArrayList<ObjectMovie> arrayListM = new ArrayList<>();
    private ArrayList<ObjectDrama> arrayListD = new ArrayList<>();

    /**
     * Only stores the references and does no view setup. The RecyclerView's layout manager must be
     * in place before the later reload paths cast it.
     */
    public frag_operations(Context context, ListView list, ListView emptyList, RecyclerView recyclerView) {
        this.context = context;
        this.list = list;
        this.emptyList = emptyList;
        this.recyclerView = recyclerView;
    }

    /**
     * Rebuilds the adapter for one list. It asks PerformActions for the row count first and loads
     * the rows with getAllList only when there is at least one. Otherwise it shows a single
     * placeholder card. Categories 0 to 2 and 4 share AdapterMovie and category 3 uses AdapterTV.
     * The false and null arguments mark a plain listing, as opposed to search results, which pass
     * true and the query.
     */
    public void getListView(int fragmentNumber, int selectedButton) {
        // Movies (categories 0 to 2), TV (3) and documentaries (4) each have their own empty-list
        // text. Any other category number keeps the message blank.
        String emptyMessage = "";
        if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2) {
            emptyMessage = context.getResources().getString(R.string.message_movies);
        } else if (fragmentNumber == 3) {
            emptyMessage = context.getResources().getString(R.string.message_tv);
        } else if (fragmentNumber == 4) {
            emptyMessage = context.getResources().getString(R.string.message_documentaries);
        }

        // A new PerformActions is made for each call here and in the other methods. No database
        // helper is held between calls.
        PerformActions performActions = new PerformActions(context);
        ArrayList arrayList;
        ArrayList<ObjectEmpty> arrayListE = new ArrayList<>();

        Long titleCount = performActions.getTitleCount(fragmentNumber, selectedButton);

        // A count of 0 skips getAllList entirely. An empty watch list, for example, shows one
        // ObjectEmpty card that holds the category's empty message, rendered by AdapterEmpty.
        if (titleCount < 1) {
            arrayListE.add(new ObjectEmpty(emptyMessage));
            rAdapter = new AdapterEmpty(arrayListE);
        } else {
            arrayList = performActions.getAllList(fragmentNumber, selectedButton);

            // The same category split as elsewhere in this class: documentaries (4) reuse the
            // movie adapter, and only category 3 gets the TV adapter with its season/episode rows.
            if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
                rAdapter = new AdapterMovie(arrayList, context, recyclerView, fragmentNumber, selectedButton, false, null);
            } else if (fragmentNumber == 3) {
                rAdapter = new AdapterTV(arrayList, context, recyclerView, fragmentNumber, selectedButton, false, null);
            }
        }
        // Callers that change data call this method and then scroll to the saved index/top pair,
        // so this line must run before any scroll restore.
        recyclerView.setAdapter(rAdapter);
    }

    /**
     * Chooses adapters the same way as getListView, but fills them from doSearch on the query,
     * with the search flag true and the query passed on to the adapter. An empty result becomes a
     * one-card "no match" list by adding an ObjectEmpty to that same raw list. A null result
     * assigns no new adapter and sets the current one again.
     */
    public void getSearchView(String query, int fragmentNumber, int selectedButton) {
        ArrayList arrayList = new PerformActions(context).doSearch(query, fragmentNumber, selectedButton);
        if (arrayList != null) {
            if (arrayList.isEmpty()) {
                // The raw ArrayList lets an ObjectEmpty be added to the list that doSearch
                // returned, so AdapterEmpty receives that same list object.
                arrayList.add(new ObjectEmpty(context.getResources().getString(R.string.no_match_found)));
                rAdapter = new AdapterEmpty(arrayList);
            } else if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
                rAdapter = new AdapterMovie(arrayList, context, recyclerView, fragmentNumber, selectedButton, true, query);
            } else if (fragmentNumber == 3) {
                rAdapter = new AdapterTV(arrayList, context, recyclerView, fragmentNumber, selectedButton, true, query);
            }
        }
        recyclerView.setAdapter(rAdapter);
    }

    /**
     * A long-press goes straight to the sort dialog for the given list.
     */
    public void longClick(int fragmentNumber, int selectedButton) {
        this.doSorting(fragmentNumber, selectedButton);
    }

    /**
     * Shows the per-title action menu. The tapped item's position selects the action, so the order
     * of the options array must match the if-chain in the listener; reordering one without the
     * other runs the wrong action. The id identifies the stored row, and selectedTitle is used for
     * display, calendar, share, search and YouTube text.
     */
    public void showOptions(String selectedTitle, String id, int fragmentNumber, int selectedButton) {

        // Ten entries, positions 0 to 9. Position 3 is Copy To and position 4 is Move To, matching
        // the flags passed to move() below.
        String[] options = {context.getResources().getString(R.string.delete),
                context.getResources().getString(R.string.Edit),
                context.getResources().getString(R.string.Alert),
                context.getResources().getString(R.string.Copy_To),
                context.getResources().getString(R.string.Move_To),
                context.getResources().getString(R.string.Share),
                context.getResources().getString(R.string.Rename),
                context.getResources().getString(R.string.Search),
                context.getResources().getString(R.string.YouTube),
                context.getResources().getString(R.string.Details),
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.options);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    delete(selectedTitle, id, fragmentNumber, selectedButton);     // Delete
                } else if (which == 1) {
                    edit(selectedTitle, id, fragmentNumber, selectedButton);       // Edit
                } else if (which == 2) {
                    alert(selectedTitle, fragmentNumber);                          // Alert
                } else if (which == 3) {
                    // Copy and Move share move(). The last argument is 0 for copy and 1 for move.
                    // move() passes it on to moveto, which uses it to choose copyTitle or
                    // moveTitle and the matching dialog and toast texts.
                    move(selectedTitle, id, fragmentNumber, selectedButton, 0);    // Copy To
                } else if (which == 4) {
                    move(selectedTitle, id, fragmentNumber, selectedButton, 1);    // Move To
                } else if (which == 5) {
                    share(selectedTitle, fragmentNumber);                          // Share
                } else if (which == 6) {
                    rename(selectedTitle, id, fragmentNumber, selectedButton);     // Rename
                } else if (which == 7) {
                    search(selectedTitle, fragmentNumber);                         // Search
                } else if (which == 8) {
                    youtube(selectedTitle);                                        // YouTube
                } else if (which == 9) {
                    details(id, fragmentNumber, selectedButton);                   // Details
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Asks for confirmation, then deletes by id in the current list. The title appears only in the
     * dialog title and the toasts. The confirmation text depends on the category: movie for 0 to
     * 2, TV drama for 3 and documentary for 4.
     */
    private void delete(String selectedTitle, String id, int fragmentNumber, int selectedButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.delete) + ": \"" + selectedTitle + "\"");
        if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2) {
            builder.setMessage(R.string.sure_delete_movie);
        } else if (fragmentNumber == 3) {
            builder.setMessage(R.string.sure_delete_tv_drama);
        } else if (fragmentNumber == 4) {
            builder.setMessage(R.string.sure_delete_documentary);
        }
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The result is treated as a count of deleted rows. 0 reports "not found" and
                // leaves the list as it is, and 1 or more triggers a reload.
                int deletedTitles = new PerformActions(context).deleteID(id, fragmentNumber, selectedButton);

                if (deletedTitles == 0) {
                    Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_not_found), Toast.LENGTH_SHORT).show();
                } else if (deletedTitles >= 1) {
                    // Reload first, then scroll: the scroll restore acts on the newly set adapter,
                    // using the saved position and offset that index() and top() return for this
                    // list.
                    getListView(fragmentNumber, selectedButton);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(index(fragmentNumber, selectedButton), top(fragmentNumber, selectedButton));
                    Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_deleted), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Opens the edit screen for this row: EditMovieActivity for categories 0 to 2 and 4,
     * EditTVActivity for category 3.
     */
    private void edit(String selectedTitle, String id, int fragmentNumber, int selectedButton) {
        Intent intent = null;
        if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
            intent = new Intent(context, EditMovieActivity.class);
        } else if (fragmentNumber == 3) {
            intent = new Intent(context, EditTVActivity.class);
        }
        // The edit screen gets the list coordinates plus the row id and current title under these
        // extra keys. Renaming a key here means renaming it where the edit activities read it.
        intent.putExtra("fragmentNumber", fragmentNumber);
        intent.putExtra("selectedButton", selectedButton);
        intent.putExtra("selectedTitle", selectedTitle);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Opens the calendar's event editor, prefilled as a reminder for the title. The event title is
     * the category's display string, a colon and a space, then the title. For category 1 that is
     * the R.string.Indian text followed by ": " and the title.
     */
    private void alert(String selectedTitle, int fragmentNumber) {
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
            category = context.getResources().getString(R.string.Documentaries);
        }

        // The event starts at the current time. The end is 10 * 60 * 1000 = 600,000 ms later, so
        // the event lasts ten minutes.
        Calendar calendar = Calendar.getInstance();
        Intent intent = new Intent(Intent.ACTION_EDIT);
        // ACTION_EDIT with the vnd.android.cursor.item/event MIME type is the platform's
        // calendar-event intent, and beginTime, endTime and title are the extras it reads.
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("beginTime", calendar.getTimeInMillis());
        intent.putExtra("endTime", calendar.getTimeInMillis() + 10 * 60 * 1000);
        intent.putExtra("title", category + ": " + selectedTitle);
        context.startActivity(intent);
    }

    /**
     * Builds a chooser of every other list of the same kind and, on OK, turns the chosen name back
     * into target category and list numbers for moveto. Movies offer all nine movie lists across
     * categories 0 to 2 minus the current one. TV and documentaries offer only their own three
     * lists minus the current one.
     */
    private void move(String selectedTitle, String id, int fragmentNumber, int selectedButton, int flag) {

        // The position of each name is the selectedItem value computed below for that list, which
        // is how the current list is found and left out.
        String[] listMovie = {
                context.getResources().getString(R.string.Hollywood_Watched_List),
                context.getResources().getString(R.string.Hollywood_Watch_List),
                context.getResources().getString(R.string.Hollywood_Ignore_List),
                context.getResources().getString(R.string.Indian_Watched_List),
                context.getResources().getString(R.string.Indian_Watch_List),
                context.getResources().getString(R.string.Indian_Ignore_List),
                context.getResources().getString(R.string.Others_Watched_List),
                context.getResources().getString(R.string.Others_Watch_List),
                context.getResources().getString(R.string.Others_Ignore_List),
        };

        // TV titles can only go to another TV list, and likewise for documentaries below, so each
        // of those choosers has two entries.
        String[] listTV = {
                context.getResources().getString(R.string.TV_Watched_List),
                context.getResources().getString(R.string.TV_Watch_List),
                context.getResources().getString(R.string.TV_Ignore_List),
        };

        String[] listDoc = {
                context.getResources().getString(R.string.Documentaries_Watched_List),
                context.getResources().getString(R.string.Documentaries_Watch_List),
                context.getResources().getString(R.string.Documentaries_Ignore_List),
        };

        String[] list = null;
        int selectedItem = 0;

        // selectedItem is the current list's position in the chosen array. For movies it equals
        // fragmentNumber * 3 + selectedButton; category 1 with button 2, for example, gives 5, the
        // Indian ignore list. For TV and documentaries it is just selectedButton.
        if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2) {
            list = listMovie;
            if (fragmentNumber == 0 && selectedButton == 0) {
                selectedItem = 0;
            } else if (fragmentNumber == 0 && selectedButton == 1) {
                selectedItem = 1;
            } else if (fragmentNumber == 0 && selectedButton == 2) {
                selectedItem = 2;
            } else if (fragmentNumber == 1 && selectedButton == 0) {
                selectedItem = 3;
            } else if (fragmentNumber == 1 && selectedButton == 1) {
                selectedItem = 4;
            } else if (fragmentNumber == 1 && selectedButton == 2) {
                selectedItem = 5;
            } else if (fragmentNumber == 2 && selectedButton == 0) {
                selectedItem = 6;
            } else if (fragmentNumber == 2 && selectedButton == 1) {
                selectedItem = 7;
            } else if (fragmentNumber == 2 && selectedButton == 2) {
                selectedItem = 8;
            }
        } else if (fragmentNumber == 3) {
            list = listTV;
            if (fragmentNumber == 3 && selectedButton == 0) {
                selectedItem = 0;
            } else if (fragmentNumber == 3 && selectedButton == 1) {
                selectedItem = 1;
            } else if (fragmentNumber == 3 && selectedButton == 2) {
                selectedItem = 2;
            }
        } else if (fragmentNumber == 4) {
            list = listDoc;
            if (fragmentNumber == 4 && selectedButton == 0) {
                selectedItem = 0;
            } else if (fragmentNumber == 4 && selectedButton == 1) {
                selectedItem = 1;
            } else if (fragmentNumber == 4 && selectedButton == 2) {
                selectedItem = 2;
            }
        }

        // j turns to 1 once the loop reaches the current list, so every later name is read one
        // slot further on.
        int j = 0;
        //  fragmentNumber: 0: Hollywood, 1: Indian, 2: Others, 3: TV Drama, 4: Documentaries
        //  selectedButton. 0: Watched List, 1: Watch List, 2: Ignore List

        // Target lists without the current one
        String[] lists = new String[list.length - 1];

        // Copies every name except list[selectedItem]. With three names and selectedItem 1: i=0
        // copies list[0], i=1 sets j=1 and copies list[2], and i=2 is the last index and is
        // skipped, giving {Watched, Ignore}. When selectedItem is the last index, nothing shifts
        // and the last name is dropped.
        for (int i = 0; i < list.length; i++) {
            if (i != list.length - 1) {
                if (i == selectedItem) {
                    j = 1;
                }
                lists[i] = list[i + j];
            }
        }

        // The title names the action, copy for flag 0 and move otherwise, and quotes the title
        // being handled.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (flag == 0) {
            builder.setTitle("\"" + selectedTitle + "\" " + context.getResources().getString(R.string.Copy_To) + ":");
        } else {
            builder.setTitle("\"" + selectedTitle + "\" " + context.getResources().getString(R.string.Move_To) + ":");
        }

        // Starts with nothing checked (-1). Tapping an entry only records the chosen list name in
        // the MOVETO preferences. The copy or move happens later, in the OK handler, which reads
        // this value back. A pick left from a cancelled dialog is cleared first.
        context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE).edit().putBoolean("moveto_selected", false).apply();
        builder.setSingleChoiceItems(lists, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE);
                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                // Stores the displayed name, not a position in the array. The OK handler compares
                // it against the same resource strings to recover the target list.
                sharedPreferencesEditor.putString("moveto_which_list", lists[which]);
                sharedPreferencesEditor.putBoolean("moveto_selected", true);
                sharedPreferencesEditor.apply();
            }
        });
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Reads the pick back. If no item was tapped since the dialog opened,
                // moveto_selected is still false from the reset above and OK does nothing.
                SharedPreferences sharedPreferences = context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE);
                String whichList = sharedPreferences.getString("moveto_which_list", "none");
                boolean selected = sharedPreferences.getBoolean("moveto_selected", false);

                int moveToFragmentNumber = 0;
                int moveToSelectedButton = 0;

                if (selected) {
                    // Maps the chosen name back to coordinates, mirroring the tables in moveto and
                    // add. The TV watch list name, for example, becomes category 3, list 1.
                    if (whichList.equals(context.getResources().getString(R.string.Hollywood_Watched_List))) {
                        moveToFragmentNumber = 0;
                        moveToSelectedButton = 0;
                    } else if (whichList.equals(context.getResources().getString(R.string.Hollywood_Watch_List))) {
                        moveToFragmentNumber = 0;
                        moveToSelectedButton = 1;
                    } else if (whichList.equals(context.getResources().getString(R.string.Hollywood_Ignore_List))) {
                        moveToFragmentNumber = 0;
                        moveToSelectedButton = 2;
                    } else if (whichList.equals(context.getResources().getString(R.string.Indian_Watched_List))) {
                        moveToFragmentNumber = 1;
                        moveToSelectedButton = 0;
                    } else if (whichList.equals(context.getResources().getString(R.string.Indian_Watch_List))) {
                        moveToFragmentNumber = 1;
                        moveToSelectedButton = 1;
                    } else if (whichList.equals(context.getResources().getString(R.string.Indian_Ignore_List))) {
                        moveToFragmentNumber = 1;
                        moveToSelectedButton = 2;
                    } else if (whichList.equals(context.getResources().getString(R.string.Others_Watched_List))) {
                        moveToFragmentNumber = 2;
                        moveToSelectedButton = 0;
                    } else if (whichList.equals(context.getResources().getString(R.string.Others_Watch_List))) {
                        moveToFragmentNumber = 2;
                        moveToSelectedButton = 1;
                    } else if (whichList.equals(context.getResources().getString(R.string.Others_Ignore_List))) {
                        moveToFragmentNumber = 2;
                        moveToSelectedButton = 2;
                    } else if (whichList.equals(context.getResources().getString(R.string.TV_Watched_List))) {
                        moveToFragmentNumber = 3;
                        moveToSelectedButton = 0;
                    } else if (whichList.equals(context.getResources().getString(R.string.TV_Watch_List))) {
                        moveToFragmentNumber = 3;
                        moveToSelectedButton = 1;
                    } else if (whichList.equals(context.getResources().getString(R.string.TV_Ignore_List))) {
                        moveToFragmentNumber = 3;
                        moveToSelectedButton = 2;
                    } else if (whichList.equals(context.getResources().getString(R.string.Documentaries_Watched_List))) {
                        moveToFragmentNumber = 4;
                        moveToSelectedButton = 0;
                    } else if (whichList.equals(context.getResources().getString(R.string.Documentaries_Watch_List))) {
                        moveToFragmentNumber = 4;
                        moveToSelectedButton = 1;
                    } else if (whichList.equals(context.getResources().getString(R.string.Documentaries_Ignore_List))) {
                        moveToFragmentNumber = 4;
                        moveToSelectedButton = 2;
                    } else {
                        moveToFragmentNumber = -1;
                        moveToSelectedButton = -1;
                    }

                    // The flag is cleared before the copy or move runs, so a later OK with no new
                    // tap cannot act on this pick again.
                    SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                    sharedPreferencesEditor.putBoolean("moveto_selected", false);
                    sharedPreferencesEditor.apply();

                    moveto(selectedTitle, id, moveToFragmentNumber, moveToSelectedButton, fragmentNumber, selectedButton, flag);
                }
            }
        });
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Copies or moves the title into the target list after a per-list cap check. The target pair
     * selects the LIMITS key, the display name, the purchase message and the PRODUCTS key. A title
     * already in the target stops the action with a toast. On success, the source list
     * (fragmentNumber/selectedButton) is reloaded and scrolled back, not the target list.
     */
    private void moveto(String selectedTitle, String id, int toFragmentNumber, int toSelectedButton, int fragmentNumber, int selectedButton, int flag) {
        String limitKey = "";
        String listName = null;
        int limitValue = 0;
        String buyMessage = null;
        String productId = null;

        // Per-list caps are stored in LIMITS, one key per list. A missing key falls back to 25
        // titles.
        SharedPreferences limitsPrefs = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);

        // One branch per target pair, 15 in all. Each category's three lists share one purchase
        // message and one PRODUCTS key, and only the limit key and list name differ per list.
        if (toFragmentNumber == 0 && toSelectedButton == 0) {
            limitKey = "limit_hollywood_watched_list";
            listName = context.getResources().getString(R.string.Hollywood_Watched_List);
            buyMessage = context.getResources().getString(R.string.Hollywood);
            buyMessage = context.getResources().getString(R.string.Buy_Hollywood);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_hollywood";
        } else if (toFragmentNumber == 0 && toSelectedButton == 1) {
            limitKey = "limit_hollywood_watch_list";
            listName = context.getResources().getString(R.string.Hollywood_Watch_List);
            buyMessage = context.getResources().getString(R.string.Hollywood);
            buyMessage = context.getResources().getString(R.string.Buy_Hollywood);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_hollywood";
        } else if (toFragmentNumber == 0 && toSelectedButton == 2) {
            limitKey = "limit_hollywood_ignore_list";
            listName = context.getResources().getString(R.string.Hollywood_Ignore_List);
            buyMessage = context.getResources().getString(R.string.Hollywood);
            buyMessage = context.getResources().getString(R.string.Buy_Hollywood);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_hollywood";
        } else if (toFragmentNumber == 1 && toSelectedButton == 0) {
            limitKey = "limit_indian_watched_list";
            listName = context.getResources().getString(R.string.Indian_Watched_List);
            buyMessage = context.getResources().getString(R.string.Indian);
            buyMessage = context.getResources().getString(R.string.Buy_Indian);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_indian";
        } else if (toFragmentNumber == 1 && toSelectedButton == 1) {
            limitKey = "limit_indian_watch_list";
            listName = context.getResources().getString(R.string.Indian_Watch_List);
            buyMessage = context.getResources().getString(R.string.Indian);
            buyMessage = context.getResources().getString(R.string.Buy_Indian);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_indian";
        } else if (toFragmentNumber == 1 && toSelectedButton == 2) {
            limitKey = "limit_indian_ignore_list";
            listName = context.getResources().getString(R.string.Indian_Ignore_List);
            buyMessage = context.getResources().getString(R.string.Indian);
            buyMessage = context.getResources().getString(R.string.Buy_Indian);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_indian";
        } else if (toFragmentNumber == 2 && toSelectedButton == 0) {
            limitKey = "limit_others_watched_list";
            listName = context.getResources().getString(R.string.Others_Watched_List);
            buyMessage = context.getResources().getString(R.string.Others);
            buyMessage = context.getResources().getString(R.string.Buy_Others);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_others";
        } else if (toFragmentNumber == 2 && toSelectedButton == 1) {
            limitKey = "limit_others_watch_list";
            listName = context.getResources().getString(R.string.Others_Watch_List);
            buyMessage = context.getResources().getString(R.string.Others);
            buyMessage = context.getResources().getString(R.string.Buy_Others);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_others";
        } else if (toFragmentNumber == 2 && toSelectedButton == 2) {
            limitKey = "limit_others_ignore_list";
            listName = context.getResources().getString(R.string.Others_Ignore_List);
            buyMessage = context.getResources().getString(R.string.Others);
            buyMessage = context.getResources().getString(R.string.Buy_Others);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_others";
        } else if (toFragmentNumber == 3 && toSelectedButton == 0) {
            limitKey = "limit_tv_watched_list";
            listName = context.getResources().getString(R.string.TV_Watched_List);
            buyMessage = context.getResources().getString(R.string.TV_Drama);
            buyMessage = context.getResources().getString(R.string.Buy_TV);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_tv";
        } else if (toFragmentNumber == 3 && toSelectedButton == 1) {
            limitKey = "limit_tv_watch_list";
            listName = context.getResources().getString(R.string.TV_Watch_List);
            buyMessage = context.getResources().getString(R.string.TV_Drama);
            buyMessage = context.getResources().getString(R.string.Buy_TV);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_tv";
        } else if (toFragmentNumber == 3 && toSelectedButton == 2) {
            limitKey = "limit_tv_ignore_list";
            listName = context.getResources().getString(R.string.TV_Ignore_List);
            buyMessage = context.getResources().getString(R.string.TV_Drama);
            buyMessage = context.getResources().getString(R.string.Buy_TV);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_tv";
        } else if (toFragmentNumber == 4 && toSelectedButton == 0) {
            limitKey = "limit_documentaries_watched_list";
            listName = context.getResources().getString(R.string.Documentaries_Watched_List);
            buyMessage = context.getResources().getString(R.string.Documentaries);
            buyMessage = context.getResources().getString(R.string.Buy_Documentaries);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_documentaries";
        } else if (toFragmentNumber == 4 && toSelectedButton == 1) {
            limitKey = "limit_documentaries_watch_list";
            listName = context.getResources().getString(R.string.Documentaries_Watch_List);
            buyMessage = context.getResources().getString(R.string.Documentaries);
            buyMessage = context.getResources().getString(R.string.Buy_Documentaries);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_documentaries";
        } else if (toFragmentNumber == 4 && toSelectedButton == 2) {
            limitKey = "limit_documentaries_ignore_list";
            listName = context.getResources().getString(R.string.Documentaries_Ignore_List);
            buyMessage = context.getResources().getString(R.string.Documentaries);
            buyMessage = context.getResources().getString(R.string.Buy_Documentaries);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_documentaries";
        }

        // Actual Limit Check
        PerformActions performActions = null;
        Long titleCount = null;
        boolean present = false;
        boolean success = false;

        // One PerformActions instance serves the count, the presence check and the copy or move
        // that follow.
        performActions = new PerformActions(context);

        // Limits Applicable to Free Version
        SharedPreferences productsPrefs = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        // product_full unlocks every list, and the per-category key, such as product_tv for
        // category 3, unlocks that category's three lists. Both default to false when absent.
        boolean productFull = productsPrefs.getBoolean("product_full", false);
        boolean product = productsPrefs.getBoolean(productId, false);

        // With either purchase flag set, no count is taken and the cap is never consulted.
        if (productFull || product) {
            if (toFragmentNumber == 0 || toFragmentNumber == 1 || toFragmentNumber == 2 || toFragmentNumber == 4) {
                // Movies and documentaries are checked by title alone in the target list. For TV,
                // checkTV also receives the row id and the source coordinates.
                present = performActions.checkMovie(selectedTitle, toFragmentNumber, toSelectedButton);
            } else {
                present = performActions.checkTV(id, selectedTitle, toFragmentNumber, toSelectedButton, fragmentNumber, selectedButton);
            }

            if (present) {
                Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_already_present_in) + " " + listName, Toast.LENGTH_LONG).show();
            } else {
                // flag 0 calls copyTitle and any other value calls moveTitle, both with the same
                // target-then-source argument order.
                if (flag == 0) {
                    success = performActions.copyTitle(id, selectedTitle, toFragmentNumber, toSelectedButton, fragmentNumber, selectedButton);
                } else {
                    success = performActions.moveTitle(id, selectedTitle, toFragmentNumber, toSelectedButton, fragmentNumber, selectedButton);
                }

                // Only a true result reloads the source list, restores its scroll and shows the
                // toast. A false result shows no message.
                if (success) {
                    getListView(fragmentNumber, selectedButton);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(index(fragmentNumber, selectedButton), top(fragmentNumber, selectedButton));

                    if (flag == 0) {
                        Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_copied_to) + " " + listName, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_moved_to) + " " + listName, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            try {
                // The count for the target list, not the current one, decides whether the copy or
                // move may proceed.
                titleCount = performActions.getTitleCount(toFragmentNumber, toSelectedButton);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cap counts titles already in the target. With the default of 25, a target that
            // holds 24 titles accepts one more, and one that holds 25 opens the lock dialog.
            if (titleCount < limitValue) {
                if (toFragmentNumber == 0 || toFragmentNumber == 1 || toFragmentNumber == 2 || toFragmentNumber == 4) {
                    present = performActions.checkMovie(selectedTitle, toFragmentNumber, toSelectedButton);
                } else {
                    present = performActions.checkTV(id, selectedTitle, toFragmentNumber, toSelectedButton, fragmentNumber, selectedButton);
                }

                if (present) {
                    Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_already_present_in) + " " + listName, Toast.LENGTH_LONG).show();
                } else {
                    if (flag == 0) {
                        success = performActions.copyTitle(id, selectedTitle, toFragmentNumber, toSelectedButton, fragmentNumber, selectedButton);
                    } else {
                        success = performActions.moveTitle(id, selectedTitle, toFragmentNumber, toSelectedButton, fragmentNumber, selectedButton);
                    }

                    if (success) {
                        getListView(fragmentNumber, selectedButton);
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(index(fragmentNumber, selectedButton), top(fragmentNumber, selectedButton));

                        if (flag == 0) {
                            Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_copied_to) + " " + listName, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_moved_to) + " " + listName, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else {
                // Chooses the "cannot copy" or "cannot move" wording from the same flag.
                String message = "";
                if (flag == 0) {
                    message = context.getResources().getString(R.string.Cannot_Copy);
                } else {
                    message = context.getResources().getString(R.string.Cannot_Move);
                }

                // The lock dialog title names the target list. The message gives the action, the
                // quoted title and the cap. The target coordinates are passed on, and alertAdd
                // writes them to REWARD if the ad button is used.
                alertAdd(listName + " " + context.getResources().getString(R.string.is_locked), message + " \"" + selectedTitle + "\"\n\n" + context.getResources().getString(R.string.limit_is_reached) + " : " + limitValue, buyMessage, toFragmentNumber, toSelectedButton);
            }
        }
    }

    /**
     * Sends the category name and the title as plain text through the system chooser. The title is
     * upper-cased with the default locale, so for category 3 and the title "abc" the text is the
     * TV drama string followed by ": \"ABC\"".
     */
    private void share(String selectedTitle, int fragmentNumber) {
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
            category = context.getResources().getString(R.string.Documentaries);
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, category + ": " + "\"" + selectedTitle.toUpperCase() + "\"");
        intent.setType("text/plain");
        // createChooser makes the share sheet appear each time, headed by the share_via text and
        // "...", instead of using a remembered default app.
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_via) + " ..."));
    }

    /**
     * Shows an edit box prefilled with the current title. On OK, a blank or whitespace-only entry
     * shows an error dialog and changes nothing. Otherwise it checks the same list for the new
     * title: a match asks for confirmation, and no match renames at once. A row count above 0
     * reloads the list and restores scroll, and 0 shows a failure toast.
     */
    private void rename(String selectedTitle, String id, int fragmentNumber, int selectedButton) {
        LayoutInflater factory = LayoutInflater.from(context);
        final View alertDialogView = factory.inflate(R.layout.alert_dialog_rename, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView heading = alertDialogView.findViewById(R.id.heading);
        final EditText editTitle = alertDialogView.findViewById(R.id.renamed);
        heading.setText(context.getResources().getString(R.string.Rename) + " " + "\"" + selectedTitle + "\"");
        editTitle.setText(selectedTitle);
        builder.setView(alertDialogView);

        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String renamedTitle = editTitle.getText().toString();

                // trim() makes an entry of spaces count as empty, so "   " is rejected just like
                // "".
                if (renamedTitle == null || renamedTitle.trim().length() <= 0) {
                    showDialog(context.getResources().getString(R.string.rename), context.getResources().getString(R.string.no_title_for_rename));
                } else {
                    final PerformActions performActions = new PerformActions(context);
                    boolean present = false;
                    // The check targets the current list. Movies and documentaries use checkMovie
                    // by title, and TV uses checkTVforRename, which also gets the row id.
                    if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
                        present = performActions.checkMovie(renamedTitle, fragmentNumber, selectedButton);
                    } else {
                        present = performActions.checkTVforRename(id, renamedTitle, fragmentNumber, selectedButton);
                    }

                    // The warning appears only when a match exists and the new title differs from
                    // the old one ignoring case. A change of case only, such as "alien" to
                    // "Alien", skips the warning even if a match is reported.
                    if (present && !selectedTitle.equalsIgnoreCase(renamedTitle)) {
                        AlertDialog.Builder builder_duplicate = new AlertDialog.Builder(context);
                        builder_duplicate.setTitle(context.getResources().getString(R.string.rename));
                        builder_duplicate.setMessage("\"" + renamedTitle + "\" " + context.getResources().getString(R.string.title_already_in_list));
                        builder_duplicate.setIcon(R.drawable.baseline_lock_24);
                        builder_duplicate.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        // On the duplicate warning, OK only closes the dialog, and this second
                        // button is the one that renames despite the match.
                        builder_duplicate.setNegativeButton(context.getResources().getString(R.string.alert_dialog_duplicate), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int rowCount = performActions.rename(id, renamedTitle, fragmentNumber, selectedButton);

                                if (rowCount > 0) {
                                    getListView(fragmentNumber, selectedButton);
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    layoutManager.scrollToPositionWithOffset(index(fragmentNumber, selectedButton), top(fragmentNumber, selectedButton));
                                    Toast.makeText(context, context.getResources().getString(R.string.rename_successful), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.rename_failed), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        AlertDialog dialog_duplicate = builder_duplicate.create();
                        dialog_duplicate.show();
                    } else {
                        // No clash, or only a change of case: rename by id straight away.
                        int rowCount = performActions.rename(id, renamedTitle, fragmentNumber, selectedButton);
                        if (rowCount > 0) {
                            getListView(fragmentNumber, selectedButton);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            layoutManager.scrollToPositionWithOffset(index(fragmentNumber, selectedButton), top(fragmentNumber, selectedButton));
                            Toast.makeText(context, context.getResources().getString(R.string.rename_successful), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.rename_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Opens SearchActivity for the title when a network connection is present. The type is "movie"
     * for categories 0 to 2 and 4 and "tv" for anything else. Without a connection, it shows the
     * two-string alert dialog instead.
     */
    private void search(String selectedTitle, int fragmentNumber) {
        // Internet Connection
        if (NetworkConnection.isNetworkConnected(context)) {
            String type = "";
            if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
                type = "movie";
            } else {
                type = "tv";
            }

            // The query is the stored title as it is. The int extra code is set to 1 next to type
            // and query.
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("query", selectedTitle);
            intent.putExtra("code", 1);
            context.startActivity(intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * Uses the same network check as search, then opens YouTubeActivity with the title. Offline,
     * it shows the same network-error alert.
     */
    private void youtube(String selectedTitle) {
        // Internet Connection
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent intent = new Intent(context, YouTubeActivity.class);
            intent.putExtra("selectedTitle", selectedTitle);
            context.startActivity(intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * Loads one row by id as an ObjectAll and fills the details layout from it. Movie-like
     * categories set title, year, date, time and list. Only category 3 also sets season and
     * episode and makes their rows visible. Other categories leave those rows as the layout
     * defines them.
     */
    private void details(String id, int fragmentNumber, int selectedButton) {
        ObjectAll objectAll = new PerformActions(context).getDetails(id, fragmentNumber, selectedButton);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View alertDialogView = layoutInflater.inflate(R.layout.alert_dialog_details, null);
        TextView txtTitle = alertDialogView.findViewById(R.id.title);
        TextView txtYear = alertDialogView.findViewById(R.id.year1);
        TextView txtDate = alertDialogView.findViewById(R.id.date1);
        TextView txtTime = alertDialogView.findViewById(R.id.time1);
        TextView txtSeason = alertDialogView.findViewById(R.id.season1);
        TextView txtEpisode = alertDialogView.findViewById(R.id.episode1);
        TextView txtList = alertDialogView.findViewById(R.id.list1);

        LinearLayout seasonLayout = alertDialogView.findViewById(R.id.layout_season);
        LinearLayout episodeLayout = alertDialogView.findViewById(R.id.layout_episode);

        // objectAll is used without a null check, so getDetails must return an object for this id.
        if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
            txtTitle.setText(objectAll.getTitle());
            txtYear.setText(objectAll.getYear());
            txtDate.setText(objectAll.getDate());
            txtTime.setText(objectAll.getTime());
            txtList.setText(objectAll.getList());
        } else if (fragmentNumber == 3) {
            seasonLayout.setVisibility(View.VISIBLE);
            episodeLayout.setVisibility(View.VISIBLE);

            txtTitle.setText(objectAll.getTitle());
            txtYear.setText(objectAll.getYear());
            txtDate.setText(objectAll.getDate());
            txtTime.setText(objectAll.getTime());
            txtSeason.setText(objectAll.getSeason());
            txtEpisode.setText(objectAll.getEpisode());
            txtList.setText(objectAll.getList());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(alertDialogView);

        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Entry point for adding a title to the current list. It resolves the list's cap, name,
     * purchase message and PRODUCTS key with the same table as moveto. It then launches the add
     * screen through MainActivity's result launcher, or, when nothing is purchased and the list
     * already holds the cap or more, shows the lock dialog.
     */
    public void add(int fragmentNumber, int selectedButton) {
        String limitKey = "";
        String listName = "";
        int limitValue = 0;
        String buyMessage = "";
        String productId = "";

        // Absent LIMITS keys give a cap of 25 titles, the same default as moveto.
        SharedPreferences limitsPrefs = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);

        if (fragmentNumber == 0 && selectedButton == 0) {
            limitKey = "limit_hollywood_watched_list";
            listName = context.getResources().getString(R.string.Hollywood_Watched_List);
            buyMessage = context.getResources().getString(R.string.Hollywood);
            buyMessage = context.getResources().getString(R.string.Buy_Hollywood);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_hollywood";
        } else if (fragmentNumber == 0 && selectedButton == 1) {
            limitKey = "limit_hollywood_watch_list";
            listName = context.getResources().getString(R.string.Hollywood_Watch_List);
            buyMessage = context.getResources().getString(R.string.Hollywood);
            buyMessage = context.getResources().getString(R.string.Buy_Hollywood);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_hollywood";
        } else if (fragmentNumber == 0 && selectedButton == 2) {
            limitKey = "limit_hollywood_ignore_list";
            listName = context.getResources().getString(R.string.Hollywood_Ignore_List);
            buyMessage = context.getResources().getString(R.string.Hollywood);
            buyMessage = context.getResources().getString(R.string.Buy_Hollywood);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_hollywood";
        } else if (fragmentNumber == 1 && selectedButton == 0) {
            limitKey = "limit_indian_watched_list";
            listName = context.getResources().getString(R.string.Indian_Watched_List);
            buyMessage = context.getResources().getString(R.string.Indian);
            buyMessage = context.getResources().getString(R.string.Buy_Indian);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_indian";
        } else if (fragmentNumber == 1 && selectedButton == 1) {
            limitKey = "limit_indian_watch_list";
            listName = context.getResources().getString(R.string.Indian_Watch_List);
            buyMessage = context.getResources().getString(R.string.Indian);
            buyMessage = context.getResources().getString(R.string.Buy_Indian);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_indian";
        } else if (fragmentNumber == 1 && selectedButton == 2) {
            limitKey = "limit_indian_ignore_list";
            listName = context.getResources().getString(R.string.Indian_Ignore_List);
            buyMessage = context.getResources().getString(R.string.Indian);
            buyMessage = context.getResources().getString(R.string.Buy_Indian);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_indian";
        } else if (fragmentNumber == 2 && selectedButton == 0) {
            limitKey = "limit_others_watched_list";
            listName = context.getResources().getString(R.string.Others_Watched_List);
            buyMessage = context.getResources().getString(R.string.Others);
            buyMessage = context.getResources().getString(R.string.Buy_Others);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_others";
        } else if (fragmentNumber == 2 && selectedButton == 1) {
            limitKey = "limit_others_watch_list";
            listName = context.getResources().getString(R.string.Others_Watch_List);
            buyMessage = context.getResources().getString(R.string.Others);
            buyMessage = context.getResources().getString(R.string.Buy_Others);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_others";
        } else if (fragmentNumber == 2 && selectedButton == 2) {
            limitKey = "limit_others_ignore_list";
            listName = context.getResources().getString(R.string.Others_Ignore_List);
            buyMessage = context.getResources().getString(R.string.Others);
            buyMessage = context.getResources().getString(R.string.Buy_Others);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_others";
        } else if (fragmentNumber == 3 && selectedButton == 0) {
            limitKey = "limit_tv_watched_list";
            listName = context.getResources().getString(R.string.TV_Watched_List);
            buyMessage = context.getResources().getString(R.string.TV_Drama);
            buyMessage = context.getResources().getString(R.string.Buy_TV);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_tv";
        } else if (fragmentNumber == 3 && selectedButton == 1) {
            limitKey = "limit_tv_watch_list";
            listName = context.getResources().getString(R.string.TV_Watch_List);
            buyMessage = context.getResources().getString(R.string.TV_Drama);
            buyMessage = context.getResources().getString(R.string.Buy_TV);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_tv";
        } else if (fragmentNumber == 3 && selectedButton == 2) {
            limitKey = "limit_tv_ignore_list";
            listName = context.getResources().getString(R.string.TV_Ignore_List);
            buyMessage = context.getResources().getString(R.string.TV_Drama);
            buyMessage = context.getResources().getString(R.string.Buy_TV);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_tv";
        } else if (fragmentNumber == 4 && selectedButton == 0) {
            limitKey = "limit_documentaries_watched_list";
            listName = context.getResources().getString(R.string.Documentaries_Watched_List);
            buyMessage = context.getResources().getString(R.string.Documentaries);
            buyMessage = context.getResources().getString(R.string.Buy_Documentaries);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_documentaries";
        } else if (fragmentNumber == 4 && selectedButton == 1) {
            limitKey = "limit_documentaries_watch_list";
            listName = context.getResources().getString(R.string.Documentaries_Watch_List);
            buyMessage = context.getResources().getString(R.string.Documentaries);
            buyMessage = context.getResources().getString(R.string.Buy_Documentaries);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_documentaries";
        } else if (fragmentNumber == 4 && selectedButton == 2) {
            limitKey = "limit_documentaries_ignore_list";
            listName = context.getResources().getString(R.string.Documentaries_Ignore_List);
            buyMessage = context.getResources().getString(R.string.Documentaries);
            buyMessage = context.getResources().getString(R.string.Buy_Documentaries);
            limitValue = limitsPrefs.getInt(limitKey, 25);
            productId = "product_documentaries";
        }

        // Actual Limit Check
        PerformActions performActions = null;
        Long titleCount = null;

        // Limits Applicable to Free Version
        SharedPreferences productsPrefs = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean productFull = productsPrefs.getBoolean("product_full", false);
        boolean product = productsPrefs.getBoolean(productId, false);

        // A purchase skips counting entirely. The add screen opens however many titles the list
        // holds.
        if (productFull || product) {
            Intent intent = null;
            if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
                intent = new Intent(context, AddMovieActivity.class);
            } else if (fragmentNumber == 3) {
                intent = new Intent(context, AddTVActivity.class);
            }
            // Add screens receive the target list coordinates. AddMovieActivity serves categories
            // 0 to 2 and 4, and AddTVActivity serves 3. The launch on the next line casts the
            // context to MainActivity.
            intent.putExtra("fragmentNumber", fragmentNumber);
            intent.putExtra("selectedButton", selectedButton);
            ((MainActivity) context).activityResultLaunchInterstitialAdd.launch(intent);
        } else {
            performActions = new PerformActions(context);
            // Counts the current list, since adding always targets the list on screen.
            titleCount = performActions.getTitleCount(fragmentNumber, selectedButton);

            // With the default cap of 25, a list holding 0 to 24 titles opens the add screen, and
            // 25 or more shows the lock dialog.
            if (titleCount < limitValue) {
                Intent intent = null;
                if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
                    intent = new Intent(context, AddMovieActivity.class);
                } else if (fragmentNumber == 3) {
                    intent = new Intent(context, AddTVActivity.class);
                }
                intent.putExtra("fragmentNumber", fragmentNumber);
                intent.putExtra("selectedButton", selectedButton);
                ((MainActivity) context).activityResultLaunchInterstitialAdd.launch(intent);
            } else {
                // Unlike moveto's lock message, this one gives only the cap, with no title or
                // action text.
                alertAdd(listName + " " + context.getResources().getString(R.string.is_locked), context.getResources().getString(R.string.limit_is_reached) + " : " + limitValue, buyMessage, fragmentNumber, selectedButton);
            }
        }
    }

    /**
     * Lock dialog shared by add and moveto. OK and the neutral button only close it, and the
     * neutral label joins buyMessage with the in_menu text. The negative button offers a rewarded
     * video ad for the list given by the two numbers.
     */
    public void alertAdd(String title, String message, String buyMessage, int fragmentNumber, int selectedButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(R.drawable.baseline_lock_24);
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.Watch_ad_to_get_free_limit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // When MainActivity.get() returns true, the list coordinates are written to REWARD
                // and then showRewardedVideoAd is called on the context cast to MainActivity.
                // Otherwise a two-string alert reports that the ad is not loaded, with an empty
                // message.
                if (MainActivity.get()) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("REWARD", Context.MODE_PRIVATE);
                    SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                    sharedPreferencesEditor.putInt("fragmentNumber", fragmentNumber);
                    sharedPreferencesEditor.putInt("selectedButton", selectedButton);
                    sharedPreferencesEditor.apply();
                    ((MainActivity) context).showRewardedVideoAd();
                } else {
                    alert(context.getResources().getString(R.string.Rewarded_ad_not_loaded), "");
                }
            }
        });
        builder.setNeutralButton(buyMessage + context.getResources().getString(R.string.in_menu), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * First step of delete-by-name. It asks for a title in a text box and, on OK, passes a
     * non-blank entry to pickTitleToDelete. A blank entry shows an error whose title names the
     * kind: Movie for categories 0 to 2, TV drama for 3 and documentaries for 4.
     */
    public void deleteTitle(final String alertTitle, String message, final int fragmentNumber, final int selectedButton) {
        LayoutInflater factory = LayoutInflater.from(context);
        final View textEntryView = factory.inflate(R.layout.alert_dialog_delete_title, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(alertTitle);
        builder.setMessage(message);
        builder.setView(textEntryView);

        String category = "";
        if (fragmentNumber == 0) {
            category = context.getResources().getString(R.string.Movie);
        } else if (fragmentNumber == 1) {
            category = context.getResources().getString(R.string.Movie);
        } else if (fragmentNumber == 2) {
            category = context.getResources().getString(R.string.Movie);
        } else if (fragmentNumber == 3) {
            category = context.getResources().getString(R.string.TV_Drama);
        } else if (fragmentNumber == 4) {
            category = context.getResources().getString(R.string.Documentaries);
        }

        // Copied into a final local so the OK listener can use it in its error title.
        final String type = category;

        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The text box is found when OK is pressed, so it reads what the user typed, not
                // the empty initial text.
                EditText editTitle = textEntryView.findViewById(R.id.delete_title);
                String deleteTitle = editTitle.getText().toString();

                if (deleteTitle == null || deleteTitle.trim().length() <= 0) {
                    showDialog(context.getResources().getString(R.string.delete) + " " + type, context.getResources().getString(R.string.no_title_to_delete));
                } else {
                    pickTitleToDelete(alertTitle, deleteTitle, fragmentNumber, selectedButton);
                }
            }
        });

        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Second step of delete-by-name. It searches the current list for the typed text, offers the
     * matches as a single-choice list, and deletes the picked row by id on OK. Movie-like results
     * go to arrayListM and TV results to arrayListD. The item listener reads the same list by
     * position, so the labels must be built in the same order as the list.
     */
    private void pickTitleToDelete(String alertTitle, String deleteTitle, final int fragmentNumber, final int selectedButton) {
        String[] list = null;

        if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
            // A null or empty search result shows a "not found" toast and returns before any
            // dialog is built.
            arrayListM = new PerformActions(context).doSearch(deleteTitle, fragmentNumber, selectedButton);
            if (arrayListM == null || arrayListM.isEmpty()) {
                Toast.makeText(context, "\"" + deleteTitle + "\" " + context.getResources().getString(R.string.is_not_found), Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (arrayListM.size() > 0) {
                    list = new String[arrayListM.size()];
                    // Movie and documentary labels are just the titles, one per result in result
                    // order.
                    for (int i = 0; i < arrayListM.size(); i++) {
                        list[i] = arrayListM.get(i).getTitle();
                    }
                }
            }
        } else if (fragmentNumber == 3) {
            arrayListD = new PerformActions(context).doSearch(deleteTitle, fragmentNumber, selectedButton);
            if (arrayListD == null || arrayListD.isEmpty()) {
                Toast.makeText(context, "\"" + deleteTitle + "\" " + context.getResources().getString(R.string.is_not_found), Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (arrayListD.size() > 0) {
                    list = new String[arrayListD.size()];
                    for (int i = 0; i < arrayListD.size(); i++) {
                        String season = arrayListD.get(i).getSeason();
                        // TV labels add the episode, and the season when one is set. Season "2"
                        // and episode "5" give "Title (Season:2 Episode:5)" using the season and
                        // episode resource words. A null or empty season gives "Title
                        // (Episode:5)".
                        if (season == null || season.equals("")) {
                            list[i] = arrayListD.get(i).getTitle() + " (" + context.getResources().getString(R.string.episode) + ":" + arrayListD.get(i).getEpisode() + ")";
                        } else {
                            list[i] = arrayListD.get(i).getTitle() + " (" + context.getResources().getString(R.string.season) + ":" + season + " " + context.getResources().getString(R.string.episode) + ":" + arrayListD.get(i).getEpisode() + ")";
                        }
                    }
                }
            }
        }

        // A row picked in an earlier delete is cleared, so OK without a pick deletes nothing.
        context.getSharedPreferences("DELETE", Context.MODE_PRIVATE).edit().remove("delete_id").remove("delete_title").apply();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(alertTitle);
        // Nothing is checked at first. A tap stores the row's id and title in DELETE, and nothing
        // is deleted until OK.
        builder.setSingleChoiceItems(list, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("DELETE", Context.MODE_PRIVATE);
                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

                // The category decides which results list is read. It must be the same list that
                // built the labels, or the position would point at a different row.
                if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
                    sharedPreferencesEditor.putString("delete_id", arrayListM.get(which).getID());
                    sharedPreferencesEditor.putString("delete_title", arrayListM.get(which).getTitle());
                } else if (fragmentNumber == 3) {
                    sharedPreferencesEditor.putString("delete_id", arrayListD.get(which).getID());
                    sharedPreferencesEditor.putString("delete_title", arrayListD.get(which).getTitle());
                }

                sharedPreferencesEditor.apply();
            }
        });

        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("DELETE", Context.MODE_PRIVATE);
                // The stored id and title from the last tap. The reset before the dialog opened
                // keeps a pick from an earlier delete out of this one.
                String delete_id = sharedPreferences.getString("delete_id", "");
                String delete_title = sharedPreferences.getString("delete_title", "");

                int deletedTitles = new PerformActions(context).deleteID(delete_id, fragmentNumber, selectedButton);
                // Only a result of 1 or more reloads, restores scroll and shows the deleted toast.
                // A result of 0 closes silently.
                if (deletedTitles >= 1) {
                    getListView(fragmentNumber, selectedButton);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(index(fragmentNumber, selectedButton), top(fragmentNumber, selectedButton));
                    Toast.makeText(context, "\"" + delete_title + "\" " + context.getResources().getString(R.string.is_deleted), Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Confirms, then clears the whole current list in one call. If no rows are removed, a "nothing
     * deleted" toast appears. Otherwise the list is reloaded and the "all deleted" toast is shown,
     * without the scroll restore the other paths use.
     */
    public void deleteAllTitles(String alertTitle, String message, final int fragmentNumber, final int selectedButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(alertTitle);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                int rowCount = new PerformActions(context).deleteAllTitles(fragmentNumber, selectedButton);
                if (rowCount == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.no_title_deleted), Toast.LENGTH_SHORT).show();
                } else {
                    getListView(fragmentNumber, selectedButton);
                    Toast.makeText(context, context.getResources().getString(R.string.all_titles_deleted), Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The sort direction is one boolean per category in SORTING, shared by that category's three
     * lists, and defaults to true, shown as Ascending. A tap saves the choice at once, and OK only
     * reloads the list. Cancel therefore closes without reloading but keeps any tapped choice for
     * the next load.
     */
    public void doSorting(int fragmentNumber, int selectedButton) {
        String[] options = {context.getResources().getString(R.string.Ascending),
                context.getResources().getString(R.string.Descending),
        };

        String key = null;
        if (fragmentNumber == 0) {
            key = "sorting_hollywood";
        } else if (fragmentNumber == 1) {
            key = "sorting_indian";
        } else if (fragmentNumber == 2) {
            key = "sorting_others";
        } else if (fragmentNumber == 3) {
            key = "sorting_tv";
        } else if (fragmentNumber == 4) {
            key = "sorting_documentaries";
        }

        // A missing key reads as true, so a category never sorted before opens with Ascending
        // checked.
        boolean asc = context.getSharedPreferences("SORTING", Context.MODE_PRIVATE).getBoolean(key, true);

        int selectedItem = -1;
        if (asc) {
            selectedItem = 0;
        } else if (!asc) {
            selectedItem = 1;
        }

        // Copied to an effectively final local so the item listener can write to the same key.
        String finalKey = key;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.Sort));
        builder.setSingleChoiceItems(options, selectedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = context.getSharedPreferences("SORTING", Context.MODE_PRIVATE).edit();
                if (which == 0) {
                    // Position 0 stores true (ascending) and position 1 stores false (descending),
                    // matching the options array order.
                    editor.putBoolean(finalKey, true);
                } else if (which == 1) {
                    editor.putBoolean(finalKey, false);
                }
                editor.apply();
            }
        });

        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getListView(fragmentNumber, selectedButton);
            }
        });

        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns the saved first-visible position for the list, read from a static field of the
     * matching fragment class, or -1 when the pair matches no list. It is used with top() as the
     * two arguments of scrollToPositionWithOffset.
     */
    private int index(int fragmentNumber, int selectedButton) {
        int index = -1;
        if (fragmentNumber == 0 && selectedButton == 0) {
            index = frag_0hollywood.hollywoodWatchedIndex;
        } else if (fragmentNumber == 0 && selectedButton == 1) {
            index = frag_0hollywood.hollywoodWatchIndex;
        } else if (fragmentNumber == 0 && selectedButton == 2) {
            index = frag_0hollywood.hollywoodIgnoreIndex;
        } else if (fragmentNumber == 1 && selectedButton == 0) {
            index = frag_1indian.indianWatchedIndex;
        } else if (fragmentNumber == 1 && selectedButton == 1) {
            index = frag_1indian.indianWatchIndex;
        } else if (fragmentNumber == 1 && selectedButton == 2) {
            index = frag_1indian.indianIgnoreIndex;
        } else if (fragmentNumber == 2 && selectedButton == 0) {
            index = frag_2others.othersWatchedIndex;
        } else if (fragmentNumber == 2 && selectedButton == 1) {
            index = frag_2others.othersWatchIndex;
        } else if (fragmentNumber == 2 && selectedButton == 2) {
            index = frag_2others.othersIgnoreIndex;
        } else if (fragmentNumber == 3 && selectedButton == 0) {
            index = frag_3tv.tvDramaWatchedIndex;
        } else if (fragmentNumber == 3 && selectedButton == 1) {
            index = frag_3tv.tvDramaWatchIndex;
        } else if (fragmentNumber == 3 && selectedButton == 2) {
            index = frag_3tv.tvDramaIgnoreIndex;
        } else if (fragmentNumber == 4 && selectedButton == 0) {
            index = frag_4documentaries.documentariesWatchedIndex;
        } else if (fragmentNumber == 4 && selectedButton == 1) {
            index = frag_4documentaries.documentariesWatchIndex;
        } else if (fragmentNumber == 4 && selectedButton == 2) {
            index = frag_4documentaries.documentariesIgnoreIndex;
        }
        return index;
    }

    /**
     * Partner of index(): returns the saved offset for the same list from the same fragment
     * classes, or -1 for an unknown pair. It is passed as the offset argument of
     * scrollToPositionWithOffset.
     */
    private int top(int fragmentNumber, int selectedButton) {
        int top = -1;
        if (fragmentNumber == 0 && selectedButton == 0) {
            top = frag_0hollywood.hollywoodWatchedTop;
        } else if (fragmentNumber == 0 && selectedButton == 1) {
            top = frag_0hollywood.hollywoodWatchTop;
        } else if (fragmentNumber == 0 && selectedButton == 2) {
            top = frag_0hollywood.hollywoodIgnoreTop;
        } else if (fragmentNumber == 1 && selectedButton == 0) {
            top = frag_1indian.indianWatchedTop;
        } else if (fragmentNumber == 1 && selectedButton == 1) {
            top = frag_1indian.indianWatchTop;
        } else if (fragmentNumber == 1 && selectedButton == 2) {
            top = frag_1indian.indianIgnoreTop;
        } else if (fragmentNumber == 2 && selectedButton == 0) {
            top = frag_2others.othersWatchedTop;
        } else if (fragmentNumber == 2 && selectedButton == 1) {
            top = frag_2others.othersWatchTop;
        } else if (fragmentNumber == 2 && selectedButton == 2) {
            top = frag_2others.othersIgnoreTop;
        } else if (fragmentNumber == 3 && selectedButton == 0) {
            top = frag_3tv.tvDramaWatchedTop;
        } else if (fragmentNumber == 3 && selectedButton == 1) {
            top = frag_3tv.tvDramaWatchTop;
        } else if (fragmentNumber == 3 && selectedButton == 2) {
            top = frag_3tv.tvDramaIgnoreTop;
        } else if (fragmentNumber == 4 && selectedButton == 0) {
            top = frag_4documentaries.documentariesWatchedTop;
        } else if (fragmentNumber == 4 && selectedButton == 1) {
            top = frag_4documentaries.documentariesWatchTop;
        } else if (fragmentNumber == 4 && selectedButton == 2) {
            top = frag_4documentaries.documentariesIgnoreTop;
        }
        return top;
    }

    /**
     * The two-string overload of alert, distinct from alert(String, int) above: a simple message
     * dialog with the lock icon and an OK that only closes it. It is used for network errors and
     * for an ad that is not loaded.
     */
    private void alert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(R.drawable.baseline_lock_24);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }

    /**
     * Same as alert(String, String) but without the icon. It is used for blank-input errors in
     * rename and delete-by-name.
     */
    private void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }
}
