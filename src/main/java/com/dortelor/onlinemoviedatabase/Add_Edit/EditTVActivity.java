/*
 * Edits one TV drama row, picked by the caller's extras, and shows a banner ad unless a purchase
 * flag is stored. onCreate reads the extras, fills the fields from the row through
 * PerformActions.getTvColumn, and keeps the title, season and episode as originals for the
 * duplicate test. A save click runs its checks in order (empty or reserved title, episode, year,
 * season), asks PerformActions.checkTV for a match, confirms a changed duplicate in a dialog, and
 * then proceed writes the row with updateTV and closes the screen. onCreate also registers a
 * NetworkStateReceiver with this activity as listener, and onDestroy unregisters it.
 */
package com.dortelor.onlinemoviedatabase.Add_Edit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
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
 * Screen for editing one TV drama row, chosen by the caller's "selectedButton" (0, 1 or 2) and
 * "id" extras. The fields open filled from that row and are saved back by id.
 */
public class EditTVActivity extends AppCompatActivity implements View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener{
    private ImageView pickDate,pickTime;
    private EditText editTitle,editYear,editDate,editTime,editSeason,editEpisode;
    private Button btnCancel,btnSave,btnReset;
    /**
     * Calendar fields from the last getCurrentDate or getCurrentTime call; mMonth is zero-based as
     * Calendar returns it, so every date string adds 1 to it.
     */
    private int mYear,mMonth,mDay,mHour,mMinute,mSecond;
    /**
     * currentDate and currentTime are written by the picker callbacks and overwritten in proceed
     * before the update; currentList is the list name shown in the duplicate dialog.
     */
    private String currentDate,currentList,currentTime;
    /**
     * Both are -1 when the extra is missing, and both are passed unchanged to every PerformActions
     * call.
     */
    private int fragmentNumber,selectedButton;
    private String selectedTitle,id;
    /*values stored in the row when the screen opened*/
    private String originalTitle,originalSeason,originalEpisode;
    private TextView textTitle,textHeading;
    private NetworkStateReceiver networkStateReceiver;
    private AdView adView;
    private FrameLayout adViewContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_edit_tv_drama);
        Intent intent=getIntent();
        fragmentNumber=intent.getIntExtra("fragmentNumber",-1);
        selectedButton=intent.getIntExtra("selectedButton",-1);
        selectedTitle=intent.getStringExtra("selectedTitle");
        id=intent.getStringExtra("id");
        btnCancel=findViewById(R.id.buttonCancel);
        btnSave=findViewById(R.id.buttonSave);
        btnReset=findViewById(R.id.buttonReset);
        pickDate=findViewById(R.id.pickDate);
        pickTime=findViewById(R.id.pickTime);

        /*edit text*/
        editTitle=findViewById(R.id.editTitle);
        editYear=findViewById(R.id.editYear);
        editSeason=findViewById(R.id.editSeason);
        editEpisode=findViewById(R.id.editEpisode);
        editDate=findViewById(R.id.editDate);
        editTime=findViewById(R.id.editTime);

        /*OnClickListener*/
        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        pickDate.setOnClickListener(this);
        pickTime.setOnClickListener(this);

        /*the pickers open on today, as on the add screen*/
        getCurrentDate();
        getCurrentTime();

        /*Fill from the row: 1 title, 2 year, 3 date, 4 time, 5 season, 6 episode. An unknown id
          gives null, and the title then falls back to the one shown in the list.*/
        PerformActions performActions=new PerformActions(EditTVActivity.this);
        originalTitle=performActions.getTvColumn(id,1,fragmentNumber,selectedButton);
        if (originalTitle==null){
            originalTitle=selectedTitle;
        }
        // Kept for the unchanged test on save. equalsIgnoreCase against a null original returns
        // false, so a missing value always counts as changed.
        originalSeason=performActions.getTvColumn(id,5,fragmentNumber,selectedButton);
        originalEpisode=performActions.getTvColumn(id,6,fragmentNumber,selectedButton);
        editTitle.setText(originalTitle);
        editYear.setText(performActions.getTvColumn(id,2,fragmentNumber,selectedButton));
        editDate.setText(performActions.getTvColumn(id,3,fragmentNumber,selectedButton));
        editTime.setText(performActions.getTvColumn(id,4,fragmentNumber,selectedButton));
        editSeason.setText(originalSeason);
        editEpisode.setText(originalEpisode);
        // Used only in the duplicate dialog message.
        currentList=performActions.getListName(fragmentNumber,selectedButton);

        // A selectedButton outside 0 to 2 leaves list null.
        String list;
        if (selectedButton==0){
            list=getResources().getString(R.string.Watched_List);
        }else if (selectedButton==1){
            list=getResources().getString(R.string.Watch_List);
        }else if (selectedButton==2){
            list=getResources().getString(R.string.Ignore_List);
        } else {
            list=null;
        }
        /*Heading and Text Title*/
        textHeading=findViewById(R.id.heading);
        textHeading.setText(getResources().getString(R.string.Edit)+" \""+selectedTitle+"\"");
        textTitle=findViewById(R.id.addTitle);
        textTitle.setText(list +" *");
        /*ads configuration*/

        adViewContainer=findViewById(R.id.adViewAddEditTvDrama);
        adView=new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_6_ADD_EDIT));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        Display display=getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics=new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density=outMetrics.density;
        // getWidth is 0 before the first layout pass, and onCreate runs before it, so the screen
        // width is used instead.
        float adWidthPixels=adViewContainer.getWidth();
        if (adWidthPixels==0){
            adWidthPixels=outMetrics.widthPixels;
        }
        // Converts pixels to dp for the adaptive size; for example, 1080 px at density 2.75 gives
        // 392 dp.
        int adWidth=(int) (adWidthPixels/density);
        AdSize adSize=AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
        // Sizes the container to the ad's pixel width and height so the banner fits exactly.
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(adSize.getWidthInPixels(this),adSize.getHeightInPixels(this));
        adViewContainer.setLayoutParams(params);
        adView.setAdSize(adSize);
        // The receiver listens for connectivity broadcasts and is kept in a field so onDestroy can
        // unregister this same instance.
        networkStateReceiver=new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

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
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        // title is the heading of every save dialog; buttonType fills the empty-title message.
        String title=getResources().getString(R.string.Edit);
        String buttonType=getResources().getString(R.string.TV_Drama);
        if (v==btnSave){
            String name=editTitle.getText().toString();
            // A whitespace-only title is rejected, but a non-empty title is checked and saved as
            // typed, without trimming.
            if (name.trim().length()>0){
                // The same reserved titles as on the add screens.
                if (name.equalsIgnoreCase(getResources().getString(R.string.Add_Hollywood_Movie))
                        || name.equalsIgnoreCase(getResources().getString(R.string.Add_Indian_Movie))
                        || name.equalsIgnoreCase(getResources().getString(R.string.Add_Other_Movie))
                        || name.equalsIgnoreCase(getResources().getString(R.string.Add_Tv_Drama))
                        || name.equalsIgnoreCase(getResources().getString(R.string.Add_Documentary))
                        || name.equalsIgnoreCase(getResources().getString(R.string.no_match_found))){
                    alert(title,getResources().getString(R.string.Invalid_title_try_again));
                }else {
                    // Final copies so the duplicate dialog's callback can pass the same values to
                    // proceed later.
                    final String movieTitle=name;
                    final String movieYear=editYear.getText().toString();
                    final String movieSeason=editSeason.getText().toString();
                    final String movieEpisode=editEpisode.getText().toString();

                    // Each check below clears its own flag and shows an alert; the save goes ahead
                    // only if all three stay true.
                    boolean episodeFlag = true;
                    boolean yearFlag = true;
                    boolean seasonFlag = true;
                    /*validation: episode 1 to 999, year 1900 to 2099, season 1 to 99, each optional*/
                    if (movieEpisode.trim().length() > 0) {
                        // A parse failure leaves -1, which the range check rejects: "12a" gives -1
                        // and an alert, "0" and "1000" are rejected, and "999" passes.
                        int episode = -1;
                        try {
                            episode = Integer.parseInt(movieEpisode.trim());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (episode <= 0 || episode >= 1000) {
                            alert(getResources().getString(R.string.Invalid_Episode), getResources().getString(R.string.Enter_valid_episode));
                            episodeFlag = false;
                        }
                    }
                    // The year is checked only after the episode passes, and the season only after
                    // the year passes, so one save shows at most one alert.
                    if (episodeFlag) {
                        if (movieYear.length() == 0) {
                            yearFlag = true;
                        } else if (movieYear.length() !=4) {
                            yearFlag = false;
                            alert(getResources().getString(R.string.Invalid_Year),getResources().getString(R.string.Enter_valid_year));
                            return;
                        } else {
                            // A year that is not four digits reads as -1, which the range check rejects.
                            int year = movieYear.matches("\\d{4}") ? Integer.parseInt(movieYear) : -1;
                            if (year < 1900 || year > 2099) {
                                yearFlag = false;
                                alert(getResources().getString(R.string.Invalid_Year),getResources().getString(R.string.Enter_valid_year));
                            }
                        }
                        /*check season*/
                        if (yearFlag && movieSeason.trim().length() > 0) {
                            int season = -1;
                            try {
                                season = Integer.parseInt(movieSeason.trim());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (season <= 0 || season >= 100) {
                                seasonFlag = false;
                                alert(getResources().getString(R.string.Invalid_Season), getResources().getString(R.string.Enter_valid_season));
                            }
                        }
                    }
                    if (episodeFlag && yearFlag && seasonFlag) {
                        PerformActions checkExistence=new PerformActions(EditTVActivity.this);
                        // checkTV also finds the row being edited, so a hit counts as a duplicate
                        // only when title, season or episode differ from the row's own.
                        boolean unchanged=movieTitle.equalsIgnoreCase(originalTitle) && movieSeason.equalsIgnoreCase(originalSeason) && movieEpisode.equalsIgnoreCase(originalEpisode);
                        // Looks for a row with this title, season and episode in the list chosen
                        // by fragmentNumber and selectedButton.
                        boolean status=checkExistence.checkTV(movieTitle,movieSeason,movieEpisode, fragmentNumber,selectedButton);
                        if (status && !unchanged){
                            AlertDialog.Builder builder=new AlertDialog.Builder(EditTVActivity.this);
                            builder.setTitle(title);
                            builder.setMessage("\""+movieTitle+"\" "+getResources().getString(R.string.is_already_saved_in)+" "+currentList);
                            builder.setPositiveButton(R.string.alert_dialog_duplicate, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    /*continue to save*/
                                    proceed(movieTitle,movieYear,movieSeason,movieEpisode);
                                }
                            });
                            // Cancel only closes the dialog; the screen stays open with the fields
                            // as typed.
                            builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            AlertDialog dialog=builder.create();
                            dialog.show();
                        }else {
                            proceed(movieTitle,movieYear,movieSeason,movieEpisode);
                        }
                    }
                }
            }else{
                alert(title, getResources().getString(R.string.please_enter_a)+" "+buttonType+" "+getResources().getString(R.string.title));
            }
        }
        // These checks are independent ifs; only the one whose view matches v runs.
        if (v==btnCancel){
            /*return without saving*/
            finish();
        }if (v==pickDate){
            // The picker opens on the date read in onCreate. The result has no zero padding:
            // dayOfMonth 5 and monthOfYear 2 give "5-3-" followed by the year.
            DatePickerDialog datePickerDialog=new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    editDate.setText(dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                    currentDate=dayOfMonth+"-"+(monthOfYear+1)+"-"+year;
                }
            },mYear,mMonth,mDay);
            datePickerDialog.show();
        }
        if (v==pickTime){
            TimePickerDialog timePickerDialog=new TimePickerDialog(this,new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Stored as 24-hour values without padding (hour 9, minute 5 gives "9:5"),
                    // even though the dialog shows a 12-hour clock.
                    editTime.setText(hourOfDay+":"+minute);
                    currentTime=hourOfDay+":"+minute;
                }
            },mHour,mMinute,false);
            timePickerDialog.show();
        }
        /*Reset*/
        if (v==btnReset){
            // Clears the fields only; the originals stay as read, so a later save still compares
            // against the stored row.
            editTitle.setText("");
            editYear.setText("");
            editSeason.setText("");
            editEpisode.setText("");
            editDate.setText("");
            editTime.setText("");
        }
    }

    /**
     * Saves the row by id with the date and time fields as they are now (empty ones become now),
     * shows a toast, and closes the screen whether or not the update succeeded.
     */
    private void proceed(String movieTitle, String movieYear, String movieSeason, String movieEpisode) {
        // An empty date or time becomes the current one, in the same format the pickers use.
        if (editDate.getText().length()<1){
            getCurrentDate();
            currentDate=mDay+"-"+(mMonth+1)+"-"+mYear;
        }else {
            currentDate=editDate.getText().toString();
        }
        if (editTime.getText().length()<1){
            getCurrentTime();
            currentTime=mHour+":"+mMinute;
        }else {
            currentTime=editTime.getText().toString();
        }
        PerformActions updateTV=new PerformActions(EditTVActivity.this);
        // updateTV returns a row count; anything above 0 counts as success.
        int rows=updateTV.updateTV(id,movieTitle,movieYear,currentDate,currentTime,movieSeason,movieEpisode,fragmentNumber,selectedButton);
        if (rows>0){
            Toast.makeText(getBaseContext(),getResources().getString(R.string.edit_successful),Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(getBaseContext(),getResources().getString(R.string.edit_failed),Toast.LENGTH_SHORT).show();
        }
        // Closes the screen after either toast, so a failed update also leaves the screen.
        finish();
    }

    private void getCurrentDate(){
        final Calendar calendar=Calendar.getInstance();
        mYear=calendar.get(Calendar.YEAR);
        mMonth=calendar.get(Calendar.MONTH);
        mDay=calendar.get(Calendar.DAY_OF_MONTH);
    }
    private void getCurrentTime(){
        final Calendar calendar=Calendar.getInstance();
        mHour=calendar.get(Calendar.HOUR_OF_DAY);
        mMinute=calendar.get(Calendar.MINUTE);
        mSecond=calendar.get(Calendar.SECOND);
    }
    /**
     * One OK button with no listener; tapping it only closes the dialog.
     */
    private void alert(String title,String message){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }

    @Override
    public void networkAvailable() {
        // Mode 0 is MODE_PRIVATE. Both flags default to false, so the ad loads unless a purchase
        // has been stored.
        SharedPreferences preferences=getSharedPreferences("PRODUCTS",0);
        boolean product_full=preferences.getBoolean("product_full",false);
        boolean product_remove_ads=preferences.getBoolean("product_remove_ads",false);
        if (product_full || product_remove_ads){
            adViewContainer.setVisibility(View.GONE);
        }else {
            AdRequest adRequest=new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * With no network the ad is not requested and the container keeps its layout size.
     */
    @Override
    public void networkUnavailable() {

    }

}
