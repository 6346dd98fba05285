/*
 * Lets the user file a movie or TV title into one of nine movie lists or three TV lists, and
 * enforces per-list size limits unless a purchase flag is set. addToList shows a single-choice
 * dialog and turns the chosen row into a (fragmentNumber, selectedButton) pair for selectList.
 * selectList reads the "PRODUCTS" and "LIMITS" preference files and then either calls add or shows
 * the lock dialog from alertAdd. add asks PerformActions whether the title is already in the list,
 * and asks for confirmation before saving a second copy with the current date and time. The lock
 * dialog can store the target list in "REWARD" preferences and ask MainActivity to play a rewarded
 * ad.
 */
package com.dortelor.onlinemoviedatabase.Add_Edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import com.dortelor.onlinemoviedatabase.MainActivity;
import com.dortelor.onlinemoviedatabase.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Has no state other than the context, so a new instance can be made wherever a title needs
 * adding; each step builds its own PerformActions.
 */
public class Add {

    /**
     * Used for resources, preferences, dialogs and toasts. In alertAdd it is also cast to
     * MainActivity, so that path needs a MainActivity context.
     */
    private Context context;

    // Constructor for class
    public Add(Context context) {

        this.context = context;

    }
    // Alert with choices
    public void addToList(final String selectedtitle, final String releaseDate, final int identifier){

        // Row order matters: row i maps to fragment i / 3 and button i % 3 in the Add handler. For
        // example, row 4 is fragment 1, button 1, the Indian watch list.
        final String[] List = {
                // Movie Fragment 0
                context.getResources().getString(R.string.Hollywood_Watched_List),
                context.getResources().getString(R.string.Hollywood_Watch_List),
                context.getResources().getString(R.string.Hollywood_Ignore_List),
                // Movie Fragment 1
                context.getResources().getString(R.string.Indian_Watched_List),
                context.getResources().getString(R.string.Indian_Watch_List),
                context.getResources().getString(R.string.Indian_Ignore_List),
                // Movie Fragment 2
                context.getResources().getString(R.string.Others_Watched_List),
                context.getResources().getString(R.string.Others_Watch_List),
                context.getResources().getString(R.string.Others_Ignore_List),
        };
        // TV rows map straight to selectedButton, with the fragment fixed at 3.
        final String[] tvList = {
                // Tv Fragment 0
                context.getResources().getString(R.string.TV_Watched_List),
                context.getResources().getString(R.string.TV_Watch_List), 
                context.getResources().getString(R.string.TV_Ignore_List),
        };

        AlertDialog.Builder builder = new AlertDialog.Builder((context));
        builder.setTitle(selectedtitle);
        // Only identifier 1 shows the movie lists; any other value is treated as TV, here and in
        // add.
        if (identifier == 1) {

            // A checkedItem of -1 preselects nothing, so the ListView tag stays null until the
            // user taps a row.
            builder.setSingleChoiceItems(List, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // save the selected item in the ListView's tag property to be used outside the dialog
                    ((AlertDialog) dialog).getListView().setTag(new Integer(item));
                }
            });

        } else { // TV lists
            // Same tag trick as the movie branch, so the shared Add handler below can read the
            // choice from either list.
            builder.setSingleChoiceItems(tvList, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // save the selected item in the ListView's tag property to be used outside the dialog
                    ((AlertDialog) dialog).getListView().setTag(new Integer(item));
                }
            });
        }
        // The choice is read from the ListView tag rather than from `which`, because a
        // positive-button click does not report the selected row.
        builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Integer selectedList = (Integer) ((AlertDialog) dialog).getListView().getTag();
                // If the user presses Add without picking a row, the tag is null and the dialog
                // just closes without adding anything.
                if (selectedList != null) {
                    if (identifier == 1) {
                        // Movie Fragments
                        // Fragment 0
                        if (selectedList == 0) {
                            // Hollywood lists: rows 0, 1 and 2 become fragment 0 with buttons 0
                            // (watched), 1 (watch) and 2 (ignore).
                            selectList(selectedtitle, releaseDate, 0, 0, identifier);
                        } else if (selectedList == 1) {
                            selectList(selectedtitle, releaseDate, 0, 1, identifier);
                        } else if (selectedList == 2) {
                            selectList(selectedtitle, releaseDate, 0, 2, identifier);
                        // Fragment 1
                        } else if (selectedList == 3) {
                            // Rows 3 to 5 are the Indian lists, so the button is the row minus 3.
                            selectList(selectedtitle, releaseDate, 1, 0, identifier);
                        } else if (selectedList == 4) {
                            selectList(selectedtitle, releaseDate, 1, 1, identifier);
                        } else if (selectedList == 5) {
                            selectList(selectedtitle, releaseDate, 1, 2, identifier);
                        // Fragment 2
                        } else if (selectedList == 6) {
                            // Rows 6 to 8 are the Others lists, fragment 2.
                            selectList(selectedtitle, releaseDate, 2, 0, identifier);
                        } else if (selectedList == 7) {
                            selectList(selectedtitle, releaseDate, 2, 1, identifier);
                        } else if (selectedList == 8) {
                            selectList(selectedtitle, releaseDate, 2, 2, identifier);
                        }
                    // Tv Fragment
                    } else {
                        // Fragment 0
                        if (selectedList == 0) {
                            // All TV lists use fragment number 3, which selectList and
                            // PerformActions take to mean the TV table.
                            selectList(selectedtitle, releaseDate, 3, 0, identifier);
                        } else if (selectedList == 1) {
                            selectList(selectedtitle, releaseDate, 3, 1, identifier);
                        } else if (selectedList == 2) {
                            selectList(selectedtitle, releaseDate, 3, 2, identifier);
                        }
                    }
                }
            }
        });
        // Cancel Button
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            // Empty handler; the button only dismisses the dialog.
            public void onClick(DialogInterface dialog, int which) {
                // to remove warning
            }
        });

        // show() returns at once; all further work happens in the button callbacks.
        AlertDialog addToList = builder.create();
        addToList.show();
    }
    // Checks purchases and list limits, then adds the title or shows the lock alert
    public void selectList(String selectedTitle, String releaseDate, int fragmentNumber, int selectedButton, int identifier) {

        // Stays empty when the release date cannot be parsed, and the title is then saved with an
        // empty year.
        String year = "";
        // "yyyy" reads only the leading digits of the date. For example, "2019-05-03" parses up to
        // the first '-' and gives a year of "2019", so any text after the year is ignored.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");

        try {

            // A null releaseDate makes parse throw a NullPointerException, which the generic catch
            // below handles the same way as a ParseException.
            Date date = simpleDateFormat.parse(releaseDate);
            year = simpleDateFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }

        // "PRODUCTS" holds one boolean per purchase, and "LIMITS" holds one int cap per list; both
        // are only read here.
        SharedPreferences sharedPreferences = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences2 = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE);

        // When set, the full-access flag unlocks every list, whatever the per-list flag or count
        // says.
        boolean full_access = sharedPreferences.getBoolean("product_full", false);
        String productKey = "";
        String listName = "";
        String productId = "";
        // Each branch below sets the purchase key, the display name, the product label and the cap
        // for one of the twelve (fragment, button) pairs.
        int listLimit = 0;
        String total = "";

        // Movie
        if (fragmentNumber == 0 && selectedButton == 0) {

            productKey = "product_hollywood";
            listName = this.context.getResources().getString(R.string.Hollywood_Watched_List);
            total = this.context.getResources().getString(R.string.Movies);
            productId = this.context.getResources().getString(R.string.Buy_Hollywood);
            // When no limit has been saved for this list, a default of 25 titles applies.
            listLimit = sharedPreferences2.getInt("limit_hollywood_watched_list", 25);

        } else if (fragmentNumber == 0 && selectedButton == 1) {

            productKey = "product_hollywood";
            listName = this.context.getResources().getString(R.string.Hollywood_Watch_List);
            total = this.context.getResources().getString(R.string.Movies);
            productId = this.context.getResources().getString(R.string.Buy_Hollywood);
            // Each list has its own limit key, so raising one list's cap, for example after a
            // rewarded ad, leaves the others as they are.
            listLimit = sharedPreferences2.getInt("limit_hollywood_watch_list", 25);

        } else if (fragmentNumber == 0 && selectedButton == 2) {

            productKey = "product_hollywood";
            listName = this.context.getResources().getString(R.string.Hollywood_Ignore_List);
            total = this.context.getResources().getString(R.string.Movies);
            productId = this.context.getResources().getString(R.string.Buy_Hollywood);
            listLimit = sharedPreferences2.getInt("limit_hollywood_ignore_list", 25);

        } else if (fragmentNumber == 1 && selectedButton == 0) {

            productKey = "product_indian";
            listName = this.context.getResources().getString(R.string.Indian_Watched_List);
            total = this.context.getResources().getString(R.string.Movies);
            productId = this.context.getResources().getString(R.string.Buy_Indian);
            listLimit = sharedPreferences2.getInt("limit_indian_watched_list", 25);

        } else if (fragmentNumber == 1 && selectedButton == 1) {

            productKey = "product_indian";
            listName = this.context.getResources().getString(R.string.Indian_Watch_List);
            total = this.context.getResources().getString(R.string.Movies);
            productId = this.context.getResources().getString(R.string.Buy_Indian);
            listLimit = sharedPreferences2.getInt("limit_indian_watch_list", 25);

        } else if (fragmentNumber == 1 && selectedButton == 2) {

            productKey = "product_indian";
            listName = this.context.getResources().getString(R.string.Indian_Ignore_List);
            total = this.context.getResources().getString(R.string.Movies);
            productId = this.context.getResources().getString(R.string.Buy_Indian);
            listLimit = sharedPreferences2.getInt("limit_indian_ignore_list", 25);

        } else if (fragmentNumber == 2 && selectedButton == 0) {

            productKey = "product_others";
            listName = this.context.getResources().getString(R.string.Others_Watched_List);
            total = this.context.getResources().getString(R.string.Movies);
            productId = this.context.getResources().getString(R.string.Buy_Others);
            listLimit = sharedPreferences2.getInt("limit_others_watched_list", 25);

        } else if (fragmentNumber == 2 && selectedButton == 1) {

            productKey = "product_others";
            listName = this.context.getResources().getString(R.string.Others_Watch_List);
            total = this.context.getResources().getString(R.string.Movies);
            productId = this.context.getResources().getString(R.string.Buy_Others);
            listLimit = sharedPreferences2.getInt("limit_others_watch_list", 25);

        } else if (fragmentNumber == 2 && selectedButton == 2) {

            productKey = "product_others";
            listName = this.context.getResources().getString(R.string.Others_Ignore_List);
            total = this.context.getResources().getString(R.string.Movies);
            productId = this.context.getResources().getString(R.string.Buy_Others);
            listLimit = sharedPreferences2.getInt("limit_others_ignore_list", 25);

            // TV SHOW
        } else if (fragmentNumber == 3 && selectedButton == 0) {

            // TV lists share the single "product_tv" purchase key across all three buttons.
            productKey = "product_tv";
            listName = this.context.getResources().getString(R.string.TV_Watched_List);
            total = this.context.getResources().getString(R.string.TV_Drama);
            productId = this.context.getResources().getString(R.string.Buy_TV);
            listLimit = sharedPreferences2.getInt("limit_tv_watched_list", 25);

        } else if (fragmentNumber == 3 && selectedButton == 1) {

            productKey = "product_tv";
            listName = this.context.getResources().getString(R.string.TV_Watch_List);
            total = this.context.getResources().getString(R.string.TV_Drama);
            productId = this.context.getResources().getString(R.string.Buy_TV);
            listLimit = sharedPreferences2.getInt("limit_tv_watch_list", 25);

        } else if (fragmentNumber == 3 && selectedButton == 2) {

            productKey = "product_tv";
            listName = this.context.getResources().getString(R.string.TV_Ignore_List);
            total = this.context.getResources().getString(R.string.TV_Drama);
            productId = this.context.getResources().getString(R.string.Buy_TV);
            listLimit = sharedPreferences2.getInt("limit_tv_ignore_list", 25);

        }

        // A purchase for the matching group unlocks all three of that group's lists.
        boolean isPurchased = sharedPreferences.getBoolean(productKey, false);

        if (full_access || isPurchased) {
            add(selectedTitle, year, fragmentNumber, selectedButton, identifier);
        } else {
            PerformActions performActions = new PerformActions(this.context);
            // The title count is only queried for users without a purchase, which saves a database
            // read for paying users.
            long count = performActions.getTitleCount(fragmentNumber, selectedButton);
            // The check is strict. With a cap of 25, a list holding 24 titles accepts one more,
            // while a list holding 25 shows the lock dialog.
            if (count < listLimit) {
                add(selectedTitle, year, fragmentNumber, selectedButton, identifier);
            } else {
                // The message shows the current cap, for example "limit_is_reached text : 25".
                String limitReached = this.context.getResources().getString(R.string.limit_is_reached) + " : " + listLimit;
                // The product label is passed on so the lock dialog's neutral button can name what
                // to buy.
                alertAdd(listName + " " + this.context.getResources().getString(R.string.is_locked), limitReached, productId, fragmentNumber, selectedButton);
            }
        }

    }
    /**
     * Shows a confirmation dialog when the title is already in the chosen list; otherwise it saves
     * at once. Either way a toast reports the result.
     */
    private void add(final String selectedTitle, final String year, final int fragmentNumber, final int selectedButton, final int identifier){

        // Final so the duplicate-confirmation callbacks can use the same instance after this
        // method has returned.
        final PerformActions performActions = new PerformActions(context);

        // Checking if Movie / TV is already present in list
        if (identifier == 1) {

            // The duplicate check is per list, so the same title can sit in another list without a
            // prompt.
            boolean present = performActions.checkMovie(selectedTitle, fragmentNumber, selectedButton);

            // Duplicates are not refused. The user can still save a second copy by pressing the
            // duplicate button.
            if (present) {
                // Alert for adding duplicates
                AlertDialog.Builder builder = new AlertDialog.Builder((context));

                builder.setTitle(this.context.getResources().getString(R.string.Add_Movie));
                // Names the list the title is already in, using PerformActions' own list name
                // rather than the local strings.
                builder.setMessage("\"" + selectedTitle + "\" " + this.context.getResources().getString(R.string.is_already_saved_in) + " " + performActions.getListName(fragmentNumber, selectedButton));

                // Save Button
                builder.setPositiveButton(R.string.alert_dialog_duplicate, new DialogInterface.OnClickListener() {
                    // The timestamp is taken when the user confirms, not when the dialog opened.
                    public void onClick(DialogInterface dialog, int which) {

                        // Getting Date and Time in DD-MM-YYYY HH:mm
                        Calendar cal = Calendar.getInstance();
                        int day = cal.get(cal.DAY_OF_MONTH);
                        // Calendar months run from 0 to 11, so 1 is added to get the usual month
                        // number.
                        int month = cal.get(cal.MONTH) + 1; // + 1 to get correct month
                        int currentYear = cal.get(cal.YEAR);

                        // Parts are not zero-padded, so day 3 of month 5 gives "3-5-" followed by
                        // the year, and string sorting of these values will not match date order.
                        String date = day + "-" + month + "-" + currentYear;

                        int hour = cal.get(cal.HOUR_OF_DAY); // 24 hour format | for 12 hour format'cal.HOUR';
                        int minute = cal.get(cal.MINUTE);

                        // Minutes are not padded either, so 9 hours and 7 minutes gives "9:7".
                        String time = hour + ":" + minute;

                        // Adding to Database
                        if (performActions.addMovie(selectedTitle, year, date, time, fragmentNumber, selectedButton)) {

                            // addMovie returns true on success, and the toast wording follows that
                            // result.
                            Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_added_to) + " " + performActions.getListName(fragmentNumber, selectedButton), Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_not_added_to) + " " + performActions.getListName(fragmentNumber, selectedButton), Toast.LENGTH_SHORT).show();

                        }

                    }
                });
                // Cancel Button
                builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // to remove warning
                    }
                });

                // As in addToList, the save happens later inside the button callback, after add
                // has returned.
                AlertDialog saveDuplicateAlert = builder.create();
                saveDuplicateAlert.show();

            } else {

                // Getting Date and Time in DD-MM-YYYY HH:mm
                Calendar cal = Calendar.getInstance();
                // Same timestamp layout as the duplicate path, taken at the moment of the call.
                int day = cal.get(cal.DAY_OF_MONTH);
                int month = cal.get(cal.MONTH) + 1; // + 1 to get correct month
                int currentYear = cal.get(cal.YEAR);

                String date = day + "-" + month + "-" + currentYear;

                int hour = cal.get(cal.HOUR_OF_DAY); // 24 hour format | for 12 hour format'cal.HOUR';
                int minute = cal.get(cal.MINUTE);

                String time = hour + ":" + minute;

                // Adding to Database
                if (performActions.addMovie(selectedTitle, year, date, time, fragmentNumber, selectedButton)) {

                    // Uses this.context; inside the anonymous listeners above, the outer field is
                    // reached as plain context instead.
                    Toast.makeText(this.context, "\"" + selectedTitle + "\" " + this.context.getResources().getString(R.string.is_added_to) + " " + performActions.getListName(fragmentNumber, selectedButton), Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(this.context, "\"" + selectedTitle + "\" " + this.context.getResources().getString(R.string.is_not_added_to) + " " + performActions.getListName(fragmentNumber, selectedButton), Toast.LENGTH_SHORT).show();

                }
            }

        } else {

            // The two empty strings fill PerformActions' extra TV fields, so matching depends on
            // title, fragment and button here.
            boolean present = performActions.checkTV(selectedTitle, "", "", fragmentNumber, selectedButton);

            if (present) {
                // Alert for adding duplicates
                AlertDialog.Builder builder = new AlertDialog.Builder((context));

                // The TV duplicate dialog follows the movie one, apart from its title and the
                // addTV call.
                builder.setTitle(this.context.getResources().getString(R.string.Add_Tv));
                builder.setMessage("\"" + selectedTitle + "\" " + this.context.getResources().getString(R.string.is_already_saved_in) + " " + performActions.getListName(fragmentNumber, selectedButton));

                // Save Button
                builder.setPositiveButton(R.string.alert_dialog_duplicate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Getting Date and Time in DD-MM-YYYY HH:mm
                        Calendar cal = Calendar.getInstance();
                        int day = cal.get(cal.DAY_OF_MONTH);
                        int month = cal.get(cal.MONTH) + 1; // + 1 to get correct month
                        int currentYear = cal.get(cal.YEAR);

                        String date = day + "-" + month + "-" + currentYear;

                        int hour = cal.get(cal.HOUR_OF_DAY); // 24 hour format | for 12 hour format'cal.HOUR';
                        int minute = cal.get(cal.MINUTE);

                        String time = hour + ":" + minute;

                        // Stored in both extra TV columns when a show is first added from this
                        // dialog.
                        String empty = "";

                        // Adding to Database
                        if (performActions.addTV(selectedTitle, year, date, time, empty, empty, fragmentNumber, selectedButton)) {

                            Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_added_to) + " " + performActions.getListName(fragmentNumber, selectedButton), Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_not_added_to) + " " + performActions.getListName(fragmentNumber, selectedButton), Toast.LENGTH_SHORT).show();

                        }

                    }
                });
                // Cancel Button
                builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // to remove warning
                    }
                });

                AlertDialog saveDuplicateAlert = builder.create();
                saveDuplicateAlert.show();

            } else {

                // Getting Date and Time in DD-MM-YYYY HH:mm
                Calendar cal = Calendar.getInstance();
                int day = cal.get(cal.DAY_OF_MONTH);
                int month = cal.get(cal.MONTH) + 1; // + 1 to get correct month
                int currentYear = cal.get(cal.YEAR);

                String date = day + "-" + month + "-" + currentYear;

                int hour = cal.get(cal.HOUR_OF_DAY); // 24 hour format | for 12 hour format'cal.HOUR';
                int minute = cal.get(cal.MINUTE);

                String time = hour + ":" + minute;

                // Same empty values for the extra TV fields as in the duplicate path, so both
                // kinds of save store matching rows.
                String empty = "";

                // Adding to Database
                if (performActions.addTV(selectedTitle, year, date, time, empty, empty, fragmentNumber, selectedButton)) {

                    Toast.makeText(this.context, "\"" + selectedTitle + "\" " + this.context.getResources().getString(R.string.is_added_to) + " " + performActions.getListName(fragmentNumber, selectedButton), Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(this.context, "\"" + selectedTitle + "\" " + this.context.getResources().getString(R.string.is_not_added_to) + " " + performActions.getListName(fragmentNumber, selectedButton), Toast.LENGTH_SHORT).show();

                }
            }

        }

    }
    /**
     * Lock dialog. `list` is the product label shown on the neutral button; fragmentNumber and
     * selectedButton say which list a rewarded ad should unlock.
     */
    public void alertAdd(String title, String Message, final String list, final int fragmentNumber, final int selectedButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(Message);
        // The lock icon marks this dialog as the limit prompt rather than an error.
        builder.setIcon(R.drawable.baseline_lock_24);
        // OK Button
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // to remove warning
            }
        });
        // Watch a rewarded ad for a free limit
        builder.setNegativeButton(context.getResources().getString(R.string.Watch_ad_to_get_free_limit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // When MainActivity.get() returns true the ad is started; otherwise a "not loaded"
                // message is shown and no state is written.
                if (MainActivity.get()) {

                    // The target list is written before the ad starts, so whatever handles the
                    // reward can read which list to raise.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("REWARD", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("fragmentNumber", fragmentNumber);
                    editor.putInt("selectedButton", selectedButton);
                    // apply() writes in the background; the values are already visible in memory
                    // to later reads of "REWARD" in this process.
                    editor.apply();

                    // Throws ClassCastException if this Add was made with any context other than
                    // MainActivity.
                    MainActivity activity = (MainActivity) context;
                    activity.showRewardedVideoAd();

                } else {

                    // The message text is used as the title, and the body is left empty.
                    alert(context.getResources().getString(R.string.Rewarded_ad_not_loaded), "");

                }


            }
        });
        // Only labels where to buy the unlock; pressing it just closes the dialog.
        builder.setNeutralButton(list + this.context.getResources().getString(R.string.in_menu), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // to remove warning
            }
        });

        AlertDialog alertImage = builder.create();
        alertImage.show();
    }
    /**
     * Small one-button notice used when no rewarded ad is ready.
     */
    private void alert(String Title, String Message){

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(Title);
        builder.setMessage(Message);
        // A null listener means OK only dismisses the dialog.
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        // Builder.show() creates the dialog and shows it in one step.
        builder.show();

    }


}
