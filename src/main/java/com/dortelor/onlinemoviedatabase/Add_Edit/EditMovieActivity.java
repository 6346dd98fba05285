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
 * Edit screen for one movie or documentary row. The caller passes the section (fragmentNumber 0,
 * 1, 2 or 4), the list (selectedButton 0, 1 or 2), the title shown in the list (selectedTitle) and
 * the row id (id, a String). The fields open filled from that row and are saved back by id.
 */
public class EditMovieActivity extends AppCompatActivity implements View.OnClickListener, NetworkStateReceiver
        .NetworkStateReceiverListener {

    private int fragmentNumber;
    private int selectedButton;
    private String selectedTitle;
    private String id;

    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSecond;

    private String currentTime;
    private String currentDate;

    // title stored in the row when the screen opened, to tell an unchanged title from a duplicate
    private String originalTitle;

    private EditText editTitle;
    private EditText editYear;
    private EditText editDate;
    private EditText editTime;

    private TextView textHeading;
    private TextView textTitle;

    private Button btnCancel;
    private Button btnSave;
    private Button btnReset;

    private ImageView pickDate;
    private ImageView pickTime;

    private String currentList;

    private FrameLayout adViewContainer;
    private AdView adView;
    private NetworkStateReceiver networkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_movie);

        // setup on create values
        Intent intent = getIntent();
        fragmentNumber = intent.getIntExtra("fragmentNumber", -1);
        selectedButton = intent.getIntExtra("selectedButton", -1);
        selectedTitle = intent.getStringExtra("selectedTitle");
        id = intent.getStringExtra("id");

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

        // the pickers open on today, as on the add screen
        getCurrentDate();
        getCurrentTime();

        // fill the fields from the row (columns 1 title, 2 year, 3 date, 4 time); an unknown id
        // gives null, and the title then falls back to the one shown in the list
        PerformActions performActions = new PerformActions(this);
        originalTitle = performActions.getMovieColumn(id, 1, fragmentNumber, selectedButton);
        if (originalTitle == null) {
            originalTitle = selectedTitle;
        }
        editTitle.setText(originalTitle);
        editYear.setText(performActions.getMovieColumn(id, 2, fragmentNumber, selectedButton));
        editDate.setText(performActions.getMovieColumn(id, 3, fragmentNumber, selectedButton));
        editTime.setText(performActions.getMovieColumn(id, 4, fragmentNumber, selectedButton));

        String fake_heading = null;
        if (selectedButton == 0) {
            fake_heading = getResources().getString(R.string.Watched_List);
        } else if (selectedButton == 1) {
            fake_heading = getResources().getString(R.string.Watch_List);
        } else if (selectedButton == 2) {
            fake_heading = getResources().getString(R.string.Ignore_List);
        }

        textHeading = findViewById(R.id.heading);
        textHeading.setText(getResources().getString(R.string.Edit) + " \"" + selectedTitle + "\"");

        textTitle = findViewById(R.id.addTitle);
        textTitle.setText(fake_heading + " *");

        currentList = performActions.getListName(fragmentNumber, selectedButton);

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

        float adWidthPixels = adViewContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adSize.getWidthInPixels(this),
                adSize.getHeightInPixels(this));

        adViewContainer.setLayoutParams(params); // Size the container to the ad
        adView.setAdSize(adSize); // Set the ad size on the AdView as well

        //Step 2 - Perform network based check
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        //Mandatory cleanup
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void networkAvailable() {

        //Step 3 - Retrieve the user shared persistence and check product status
        SharedPreferences pref = getSharedPreferences("PRODUCTS", MODE_PRIVATE);
        boolean config_full = pref.getBoolean("product_full", false);
        boolean config_remove_ads = pref.getBoolean("product_remove_ads", false);

        //Step 4 - Launch ad only if neither product has been purchased
        if (!config_full && !config_remove_ads) {
            // load an ad into the AdView
            AdRequest adRequest = new AdRequest.Builder().build();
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

        String message = getResources().getString(R.string.Edit);
        String fake_title = null;

        if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2) {
            fake_title = getResources().getString(R.string.Movie);
        } else if (fragmentNumber == 4) {
            fake_title = getResources().getString(R.string.Documentary);
        }

        // save the changes to the row
        if (v == btnSave) {

            String title = editTitle.getText().toString();

            if (title.trim().length() > 0) {

                // the same reserved titles as on the add screens
                if (title.equalsIgnoreCase((getResources().getString(R.string.Add_Hollywood_Movie)))
                        || title.equalsIgnoreCase((getResources().getString(R.string.Add_Indian_Movie)))
                        || title.equalsIgnoreCase((getResources().getString(R.string.Add_Other_Movie)))
                        || title.equalsIgnoreCase((getResources().getString(R.string.Add_Tv_Drama)))
                        || title.equalsIgnoreCase((getResources().getString(R.string.Add_Documentary)))
                        || title.equalsIgnoreCase((getResources().getString(R.string.no_match_found)))) {

                    String message_invalid_title = getResources().getString(R.string.Invalid_title_try_again);
                    alert(message, message_invalid_title);

                } else {

                    // checkMovie also finds the row being edited, so a hit counts as a duplicate
                    // only when the title is not the row's own (case changes included)
                    boolean checkMovie = new PerformActions(this).checkMovie(title, fragmentNumber, selectedButton);

                    if (checkMovie && !title.equalsIgnoreCase(originalTitle)) {

                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                        alert.setTitle(message);
                        alert.setMessage("\"" + title + "\" " + getResources().getString(R.string.is_already_saved_in) + " " + currentList);
                        alert.setPositiveButton(R.string.alert_dialog_duplicate, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                proceed(title);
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
                        proceed(title);
                    }
                }
            } else {
                String message_no_title = getResources().getString(R.string.please_enter_a) + " " + fake_title + " " + getResources().getString(R.string.title);
                alert(message, message_no_title);
            }
        }

        // return without saving
        if (v == btnCancel) {
            finish();
        }

        // pick a date
        if (v == pickDate) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    editDate.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
                    currentDate = dayOfMonth + "-" + (month + 1) + "-" + year;
                }
            }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }

        // pick a time
        if (v == pickTime) {
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    editTime.setText(hourOfDay + ":" + minute);
                    currentTime = hourOfDay + ":" + minute;
                }
            }, mHour, mMinute, false);
            timePickerDialog.show();
        }

        // reset all fields
        if (v == btnReset) {
            editTitle.setText("");
            editYear.setText("");
            editDate.setText("");
            editTime.setText("");
        }

    }

    /**
     * Validates the optional year as the add screen does, fills in a missing date or time, saves
     * the row by id, reports the outcome in a toast and closes the screen.
     */
    private void proceed(String title) {

        // check year
        String yr = editYear.getText().toString();

        if (yr.length() != 0) {
            if (yr.length() != 4) {
                String message_invalid_year = getResources().getString(R.string.Invalid_Year);
                String message_enter_valid_year = getResources().getString(R.string.Enter_valid_year);
                alert(message_invalid_year, message_enter_valid_year);
                return;
            } else {

                // A year that is not four digits reads as -1, which the range check rejects.
                int year = yr.matches("\\d{4}") ? Integer.parseInt(yr) : -1;

                if (year < 1900 || year > 2099) {
                    String message_invalid_year = getResources().getString(R.string.Invalid_Year);
                    String message_enter_valid_year = getResources().getString(R.string.Enter_valid_year);
                    alert(message_invalid_year, message_enter_valid_year);
                    return;
                }

            }
        }

        String year = editYear.getText().toString();

        // setup date and time
        getCurrentDate();
        getCurrentTime();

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

        // try updating the row
        int rows = new PerformActions(this).updateMovie(id, title, year, currentDate, currentTime, "", fragmentNumber, selectedButton);

        if (rows > 0) {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.edit_successful), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.edit_failed), Toast.LENGTH_SHORT).show();
        }

        finish();
    }

    // gets current date
    private void getCurrentDate() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    // gets current time
    private void getCurrentTime() {
        Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        mSecond = c.get(Calendar.SECOND);
    }

    // alert method
    private void alert(String heading, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(heading);
        alert.setMessage(message);
        alert.setPositiveButton(R.string.alert_dialog_ok, null);
        alert.show();
    }
}
