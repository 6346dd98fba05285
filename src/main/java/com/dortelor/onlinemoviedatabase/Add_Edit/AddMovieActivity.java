/*
 * Collects a title, optional release year, date and time from a form and stores them through
 * PerformActions in the list chosen by the caller's fragmentNumber and selectedButton extras.
 * onCreate reads those extras, pre-fills the date and time fields with the current clock, labels
 * the screen, and sizes an adaptive banner whose loading waits for the network receiver's
 * networkAvailable callback and the purchase flags in the PRODUCTS preferences. Every button and
 * picker goes through onClick; a save runs the title checks, an optional duplicate prompt, then
 * proceed, which checks the year, adds the entry and finishes. Save, cancel and back all finish
 * with fragmentNumber as the result code and both extras echoed back.
 */
package com.dortelor.onlinemoviedatabase.Add_Edit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import com.dortelor.onlinemoviedatabase.NetworkStateReceiver;
import com.dortelor.onlinemoviedatabase.R;

import java.util.Calendar;

/**
 * Acts as its own click listener for all five controls and as the listener for connectivity
 * changes, so both roles share the fields below.
 */
public class AddMovieActivity extends AppCompatActivity implements View.OnClickListener, NetworkStateReceiver
        .NetworkStateReceiverListener {

    /**
     * Both are -1 when the launching intent lacks the extra, and then no heading or list branch
     * below matches.
     */
    private int fragmentNumber;
    private int selectedButton;

    /**
     * Shared calendar fields written by getCurrentDate and getCurrentTime and read to build
     * default strings and to open the pickers at a starting value.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSecond;

    /**
     * Hold the last chosen or defaulted date and time text; proceed overwrites them from the edit
     * fields just before saving.
     */
    private String currentTime;
    private String currentDate;

    private EditText editTitle;
    private EditText editYear;
    private EditText editDate;
    private EditText editTime;

    private TextView textHeading;
    private TextView textTitle;
    private TextView textYear;

    private Button btnCancel;
    private Button btnSave;
    private Button btnReset;

    private ImageView pickDate;
    private ImageView pickTime;

    /**
     * Reassigned on every click from the fragmentNumber and selectedButton pair and read later by
     * the duplicate dialog and the result toasts.
     */
    private String currentList;

    private FrameLayout adViewContainer;
    private AdView adView;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or the
     * activity leaks the receiver or fails on unregistering.
     */
    private NetworkStateReceiver networkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_movie);

        // setup on create values
        Intent intent = getIntent();
        // Only 0, 1, 2 and 4 are handled for fragmentNumber and 0, 1 and 2 for selectedButton by
        // the branches in this class.
        fragmentNumber = intent.getIntExtra("fragmentNumber", -1);
        selectedButton = intent.getIntExtra("selectedButton", -1);

        btnCancel = findViewById(R.id.buttonCancel);
        btnSave = findViewById(R.id.buttonSave);
        btnReset = findViewById(R.id.buttonReset);
        pickDate = findViewById(R.id.pickDate);
        pickTime = findViewById(R.id.pickTime);

        editTitle = findViewById(R.id.editTitle);
        editYear = findViewById(R.id.editYear);
        editDate = findViewById(R.id.editDate);
        editTime = findViewById(R.id.editTime);

        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        pickDate.setOnClickListener(this);
        pickTime.setOnClickListener(this);

        // Calendar months are zero-based, so one is added for display; day 7 of month index 2
        // becomes "7-3-" followed by the year, without zero padding.
        getCurrentDate();
        currentDate = mDay + "-" + (mMonth + 1) + "-" + mYear;
        editDate.setText(currentDate);

        // Minutes are not padded, so 14 hours and 5 minutes shows as "14:5".
        getCurrentTime();
        currentTime = mHour + ":" + mMinute;
        editTime.setText(currentTime);

        // Screen heading depends only on the category; a fragmentNumber of 3 or anything unlisted
        // leaves it null.
        String heading = null;
        if (fragmentNumber == 0) {
            heading = getResources().getString(R.string.Add_Hollywood_Movie);
        } else if (fragmentNumber == 1) {
            heading = getResources().getString(R.string.Add_Indian_Movie);
        } else if (fragmentNumber == 2) {
            heading = getResources().getString(R.string.Add_Other_Movie);
        } else if (fragmentNumber == 4) {
            heading = getResources().getString(R.string.Add_Documentary);
        }

        // Field label depends only on which list was selected, and a star is appended to it below.
        String fake_heading = null;
        if (selectedButton == 0) {
            fake_heading = getResources().getString(R.string.Watched_List);
        } else if (selectedButton == 1) {
            fake_heading = getResources().getString(R.string.Watch_List);
        } else if (selectedButton == 2) {
            fake_heading = getResources().getString(R.string.Ignore_List);
        }

        textHeading = findViewById(R.id.heading);
        textHeading.setText(heading);

        textTitle = findViewById(R.id.addTitle);
        textTitle.setText(fake_heading + " *");

        textYear = findViewById(R.id.addYear);

        // Banner is built in code and placed in a container so its size can be computed before it
        // is attached.
        adViewContainer = findViewById(R.id.adViewAddEditMovie); // Initiate a generic adaptive size AdView container

        adView = new AdView(this); // Create the AdView
        adView.setAdUnitId(getResources().getString(R.string.BANNER_6_ADD_EDIT));

        adViewContainer.removeAllViews(); // Remove all potential AdView views from the adViewContainer
        adViewContainer.addView(adView); // And add the current AdView instance to the container

        // Step 1 - Determine the screenwidth (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Before the first layout pass the container usually reports width 0, which the fallback
        // below replaces with the full screen width in pixels.
        float adWidthPixels = adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to density-independent units for the ad size call; 1080 pixels at
        // density 2.75 gives 392 after truncation.
        int adWidth = (int) (adWidthPixels / density);

        // Container is resized to the returned banner size so the layout reserves exactly that
        // space even before an ad arrives.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adSize.getWidthInPixels(this),
                adSize.getHeightInPixels(this));

        adViewContainer.setLayoutParams(params); // Size the container to the ad
        adView.setAdSize(adSize); // Set the ad size on the AdView as well

        //Step 2 - Perform network based check
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Listens for the platform connectivity broadcast; loading the ad is left to
        // networkAvailable rather than done here.
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    public void onResume() {
        super.onResume();
        // In the onResume() method of each Activity that contains an AdView,
        // call the AdView.resume() method
        if (adView != null) {
            // Resumes the banner whenever the activity returns to the foreground.
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // In the onPause() method of each Activity that contains an AdView,
        // call the AdView.pause() method
        if (adView != null) {
            // Pauses the banner before the superclass pause runs.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // In the onDestroy() method of each Activity that contains an AdView,
        // call the AdView.destroy() method before the Activity is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        //Mandatory cleanup
        networkStateReceiver.removeListener(this);
        // Listener is removed before unregistering so no callback reaches this activity once it is
        // being destroyed.
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {

        //Step 3 - Retrieve the user shared persistence and check product status
        SharedPreferences pref = getSharedPreferences("PRODUCTS", MODE_PRIVATE);
        // Both flags default to false, so a device with no saved purchase state loads ads.
        boolean config_full = pref.getBoolean("product_full", false);
        boolean config_remove_ads = pref.getBoolean("product_remove_ads", false);

        //Step 4 - Launch ad only if neither product has been purchased
        if (!config_full && !config_remove_ads) {
            // load an ad into the AdView
            AdRequest adRequest = new AdRequest.Builder().build();
            // Runs each time networkAvailable is called, so each call issues a new ad request.
            adView.loadAd(adRequest);
        } else {
            //Ensure the ad views are hidden if product has been bought
            adViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void networkUnavailable() {
        //Do nothing, just use default
    }

    @Override
    public void onClick(View v) {

        // Both stay null when no branch below matches, which then carries into dialog titles and
        // the missing-title message.
        String message = null;
        String fake_title = null;

        // Runs on every click, not just save, so currentList is current before the duplicate
        // dialog or toasts read it.
        if (fragmentNumber == 0 && selectedButton == 0) {
            currentList = getResources().getString(R.string.Hollywood_Watched_List);
            message = getResources().getString(R.string.Add_Hollywood_Movie);
            fake_title = getResources().getString(R.string.Movie);
        } else if (fragmentNumber == 0 && selectedButton == 1) {
            currentList = getResources().getString(R.string.Hollywood_Watch_List);
            message = getResources().getString(R.string.Add_Hollywood_Movie);
            fake_title = getResources().getString(R.string.Movie);
        } else if (fragmentNumber == 0 && selectedButton == 2) {
            currentList = getResources().getString(R.string.Hollywood_Ignore_List);
            message = getResources().getString(R.string.Add_Hollywood_Movie);
            fake_title = getResources().getString(R.string.Movie);
        } else if (fragmentNumber == 1 && selectedButton == 0) {
            currentList = getResources().getString(R.string.Indian_Watched_List);
            message = getResources().getString(R.string.Add_Indian_Movie);
            fake_title = getResources().getString(R.string.Movie);
        } else if (fragmentNumber == 1 && selectedButton == 1) {
            currentList = getResources().getString(R.string.Indian_Watch_List);
            message = getResources().getString(R.string.Add_Indian_Movie);
            fake_title = getResources().getString(R.string.Movie);
        } else if (fragmentNumber == 1 && selectedButton == 2) {
            currentList = getResources().getString(R.string.Indian_Ignore_List);
            message = getResources().getString(R.string.Add_Indian_Movie);
            fake_title = getResources().getString(R.string.Movie);
        } else if (fragmentNumber == 2 && selectedButton == 0) {
            currentList = getResources().getString(R.string.Others_Watched_List);
            message = getResources().getString(R.string.Add_Other_Movie);
            fake_title = getResources().getString(R.string.Movie);
        } else if (fragmentNumber == 2 && selectedButton == 1) {
            currentList = getResources().getString(R.string.Others_Watch_List);
            message = getResources().getString(R.string.Add_Other_Movie);
            fake_title = getResources().getString(R.string.Movie);
        } else if (fragmentNumber == 2 && selectedButton == 2) {
            currentList = getResources().getString(R.string.Others_Ignore_List);
            message = getResources().getString(R.string.Add_Other_Movie);
            fake_title = getResources().getString(R.string.Movie);
        } else if (fragmentNumber == 4 && selectedButton == 0) {
            currentList = getResources().getString(R.string.Documentaries_Watched_List);
            message = getResources().getString(R.string.Add_Documentary);
            fake_title = getResources().getString(R.string.Documentary);
        } else if (fragmentNumber == 4 && selectedButton == 1) {
            currentList = getResources().getString(R.string.Documentaries_Watch_List);
            message = getResources().getString(R.string.Add_Documentary);
            fake_title = getResources().getString(R.string.Documentary);
        } else if (fragmentNumber == 4 && selectedButton == 2) {
            currentList = getResources().getString(R.string.Documentaries_Ignore_List);
            message = getResources().getString(R.string.Add_Documentary);
            fake_title = getResources().getString(R.string.Documentary);
        }

        // save movie to specified database list
        if (v == btnSave) {

            // Title is kept untrimmed for the duplicate check and storage; only the emptiness test
            // trims it.
            String title = editTitle.getText().toString();

            // Spaces alone count as no title and fall to the please-enter message at the end of
            // this branch.
            if (title.trim().length() > 0) {

                // Rejects titles that equal, ignoring case, one of the app's own heading strings
                // or its no-match text, in any category, so those labels cannot be stored as
                // titles.
                if (title.equalsIgnoreCase((getResources().getString(R.string.Add_Hollywood_Movie)))) {

                    String message_invalid_title = getResources().getString(R.string.Invalid_title_try_again);
                    alert(message, message_invalid_title);

                } else if (title.equalsIgnoreCase((getResources().getString(R.string.Add_Indian_Movie)))) {

                    String message_invalid_title = getResources().getString(R.string.Invalid_title_try_again);
                    alert(message, message_invalid_title);

                } else if (title.equalsIgnoreCase((getResources().getString(R.string.Add_Other_Movie)))) {

                    String message_invalid_title = getResources().getString(R.string.Invalid_title_try_again);
                    alert(message, message_invalid_title);

                } else if (title.equalsIgnoreCase((getResources().getString(R.string.Add_Tv_Drama)))) {

                    String message_invalid_title = getResources().getString(R.string.Invalid_title_try_again);
                    alert(message, message_invalid_title);

                } else if (title.equalsIgnoreCase((getResources().getString(R.string.Add_Documentary)))) {
                    String message_invalid_title = getResources().getString(R.string.Invalid_title_try_again);
                    alert(message, message_invalid_title);
                } else if (title.equalsIgnoreCase((getResources().getString(R.string.no_match_found)))) {
                    String message_invalid_title = getResources().getString(R.string.Invalid_title_try_again);
                    alert(message, message_invalid_title);
                } else {

                    // Asks PerformActions whether this title is already in the target list for
                    // this category and list pair.
                    boolean checkMovie = new PerformActions(this).checkMovie(title, fragmentNumber, selectedButton);

                    if (checkMovie) {

                        AlertDialog.Builder alert = new AlertDialog.Builder(this);

                        // Dialog title follows the category: the general add-movie text for 0 to 2
                        // and the documentary text for 4.
                        if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2) {
                            alert.setTitle(getResources().getString(R.string.Add_Movie));
                        } else if (fragmentNumber == 4) {
                            alert.setTitle(getResources().getString(R.string.Add_Documentary));
                        }

                        // Message reads as the quoted title, the already-saved text and the list
                        // name.
                        alert.setMessage("\"" + title + "\" " + getResources().getString(R.string.is_already_saved_in) + " " + currentList);
                        // Choosing the duplicate option still saves through proceed; the anonymous
                        // listener reads the currentList field when the button is pressed.
                        alert.setPositiveButton(R.string.alert_dialog_duplicate, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                proceed(title, currentList);

                            }
                        });
                        alert.setNegativeButton(R.string.alert_dialog_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // If cancel is clicked then do nothing
                                    }
                                });
                        AlertDialog alertDialog = alert.create();
                        alertDialog.show();
                    } else {
                        // No existing entry found, so the save goes ahead without asking.
                        proceed(title, currentList);
                    }
                }
            } else {
                // Message is built from the please-enter text, the category word in fake_title and
                // the title word.
                String message_no_title = getResources().getString(R.string.please_enter_a) + " " + fake_title + " " + getResources().getString(R.string.title);
                alert(message, message_no_title);
            }
        }

        // return to called activity
        if (v == btnCancel) {
            // create new intent
            Intent intent = new Intent();
            // store values in intent object
            intent.putExtra("fragmentNumber", fragmentNumber);
            // Cancel returns the same extras as save and back so the caller can reopen the same
            // fragment and list.
            intent.putExtra("selectedButton", selectedButton);
            // set result from intent object
            setResult(fragmentNumber, intent);
            // finish
            finish();
        }

        // pick a date
        if (v == pickDate) {
            // Picker opens at the date last read by getCurrentDate, which is the creation time
            // unless a save attempt refreshed it.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Month from the picker is zero-based, hence the one added for display.
                    editDate.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                    currentDate = dayOfMonth + "-" + (month + 1) + "-" + year;
                }
            }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }

        // pick a time
        if (v == pickTime) {
            // Passing false opens a 12-hour picker, but the callback still gets hourOfDay from 0
            // to 23, so the field shows 24-hour text such as "14:5".
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Only text and currentTime change here; mHour and mMinute keep their earlier
                    // values, so the picker reopens at the original time.
                    editTime.setText(hourOfDay + ":" + minute);
                    currentTime = hourOfDay + ":" + minute;
                }
            }, mHour, mMinute, false);
            timePickerDialog.show();
        }

        // reset all fields
        if (v == btnReset) {
            // Clearing date and time is allowed because proceed refills empty fields with the
            // clock at save time.
            editTitle.setText("");
            editYear.setText("");
            editDate.setText("");
            editTime.setText("");
        }

    }

    /**
     * Checks the year, fills missing date and time, stores the entry, reports the outcome and
     * finishes; any year failure returns early and leaves the activity open.
     */
    private void proceed(String title, String currentList) {

        // check year
        String yr = editYear.getText().toString();

        // Empty year is allowed and saved as an empty string; anything else must be four
        // characters.
        if (yr.length() != 0) {
            if (yr.length() != 4) {
                String message_invalid_year = getResources().getString(R.string.Invalid_Year);
                String message_enter_valid_year = getResources().getString(R.string.Enter_valid_year);
                alert(message_invalid_year, message_enter_valid_year);
                return;
            } else {

                // A year that is not four digits reads as -1, which the range check rejects.
                int year = yr.matches("\\d{4}") ? Integer.parseInt(yr) : -1;

                // Accepted range is 1900 to 2099 inclusive, so "1899" and "2100" are refused, as
                // is a non-numeric entry turned into -1.
                if (year < 1900 || year > 2099) {
                    String message_invalid_year = getResources().getString(R.string.Invalid_Year);
                    String message_enter_valid_year = getResources().getString(R.string.Enter_valid_year);
                    alert(message_invalid_year, message_enter_valid_year);
                    return;
                }

            }
        }

        // Raw field text is read again and passed on, so a year reaching storage is either empty
        // or a checked four-digit string.
        String year = editYear.getText().toString();

        // setup date and time
        getCurrentDate();
        getCurrentTime();

        // Clock fields were just refreshed, so an empty date or time field takes the moment of
        // saving, not the moment the screen opened.
        if (editDate.getText().length() < 1) {
            currentDate = mDay + "-" + (mMonth + 1) + "-" + mYear;
        } else {
            currentDate = editDate.getText().toString();
        }

        if (editTime.getText().length() < 1) {
            currentTime = mHour + ":" + mMinute;
        } else {
            currentTime = editTime.getText().toString();
        }

        // try adding movie to database
        boolean result = new PerformActions(this).addMovie(title, year, currentDate, currentTime, fragmentNumber, selectedButton);

        // if success
        if (result) {

            // Toast names the title and the list; a failed add shows its own message but the
            // activity still finishes below.
            String item_added_toast_1 = "\"" + title + "\" " + getResources().getString(R.string.is_added_to) + " " + currentList;

            Toast.makeText(getBaseContext(), item_added_toast_1, Toast.LENGTH_SHORT).show();

            // if fail
        } else {

            String item_added_toast_2 = "\"" + title + "\" " + getResources().getString(R.string.is_not_added_to) + " " + currentList;

            Toast.makeText(getBaseContext(), item_added_toast_2, Toast.LENGTH_SHORT).show();

        }

        // create new intent
        Intent intent = new Intent();
        // store values in new intent
        intent.putExtra("fragmentNumber", fragmentNumber);
        // Same result intent as cancel and back, so the caller gets this result on success and on
        // failure alike.
        intent.putExtra("selectedButton", selectedButton);
        // set result from intent object
        setResult(fragmentNumber, intent);
        // finish
        finish();
    }

    // gets current date
    private void getCurrentDate() {
        // Stores year, zero-based month and day of month from the default calendar into the shared
        // fields.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    // gets current time
    private void getCurrentTime() {
        // HOUR_OF_DAY gives 0 to 23, matching the hourOfDay value the time picker hands back.
        Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        mSecond = c.get(Calendar.SECOND);
    }

    // alert method
    private void alert(String heading, String message) {
        // Shows a dialog whose only button has a null listener, so pressing it just dismisses the
        // dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(heading);
        alert.setMessage(message);
        alert.setPositiveButton(R.string.alert_dialog_ok, null);
        alert.show();
    }

    // if user taps back button
    @Override
    public void onBackPressed() {

        // create new intent
        Intent intent = new Intent();
        // store values in intent object
        intent.putExtra("fragmentNumber", fragmentNumber);
        // Back is handled like cancel, returning fragmentNumber as the result code so the caller
        // gets the same result whichever way the user leaves.
        intent.putExtra("selectedButton", selectedButton);
        // set result from intent object
        setResult(fragmentNumber, intent);
        // finish
        finish();
    }
}
