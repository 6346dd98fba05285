/*
 * Runs a form screen for adding a TV drama entry (title, year, season, episode, date, time) to the
 * watched, watch or ignore list that the launching intent picks through fragmentNumber and
 * selectedButton. onCreate reads those extras, fills the date and time fields from the clock,
 * wires every button to onClick, sizes an adaptive banner and registers a connectivity receiver.
 * On save, onClick validates the input, asks PerformActions.checkTV whether the entry exists, and
 * calls proceed either directly or after a duplicate dialog; proceed stores the entry through
 * addTV, shows a toast and finishes with a result. The mYear to mSecond fields are shared scratch
 * state written by getCurrentDate and getCurrentTime. The receiver registered in onCreate is
 * released in onDestroy, and networkAvailable loads the ad.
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

public class AddTVActivity extends AppCompatActivity implements View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener{
    private ImageView pickDate,pickTime;
    private EditText editTitle,editYear,editDate,editTime,editSeason,editEpisode;
    private Button btnCancel,btnSave,btnReset;
    /**
     * Last calendar reading; mMonth is zero-based like Calendar.MONTH, so every displayed date
     * adds 1 to it.
     */
    private int mYear,mMonth,mDay,mHour,mMinute,mSecond;
    /**
     * currentList is assigned in onClick and then read by the duplicate dialog and by proceed's
     * toasts; currentDate and currentTime hold the texts that get saved.
     */
    private String currentDate,currentList,currentTime;
    /**
     * Both come from the launching intent with -1 as the default, are passed to PerformActions
     * unchanged, and are echoed back in every result intent.
     */
    private int fragmentNumber,selectedButton;
    private TextView textTitle;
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

        /*Set Date*/
        getCurrentDate();
        // Neither part is zero-padded, so day 5 with month index 2 becomes "5-3-" followed by the
        // year.
        currentDate=mDay+"-"+(mMonth+1)+"-"+mYear;
        editDate.setText(currentDate);
        /*Set Time*/
        getCurrentTime();
        // Minutes are not padded either, so 9:05 is shown as "9:5".
        currentTime=mHour+":"+mMinute;
        editTime.setText(currentTime);
        String list;
        // Values 0, 1 and 2 pick the watched, watch and ignore headings; any other value leaves
        // list null.
        if (selectedButton==0){
            list=getResources().getString(R.string.Watched_List);
        }else if (selectedButton==1){
            list=getResources().getString(R.string.Watch_List);
        }else if (selectedButton==2){
            list=getResources().getString(R.string.Ignore_List);
        } else {
            list=null;
        }
        /*Text Title*/
        textTitle=findViewById(R.id.addTitle);
        textTitle.setText(list +" *");
        /*ads configuration*/

        adViewContainer=findViewById(R.id.adViewAddEditTvDrama);
        // The banner is built in code and is the only child of the container, since removeAllViews
        // clears the container first.
        adView=new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.BANNER_6_ADD_EDIT));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        Display display=getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics=new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density=outMetrics.density;
        // Before the first layout pass the container reports a width of 0, so the full screen
        // width is used instead.
        float adWidthPixels=adViewContainer.getWidth();
        if (adWidthPixels==0){
            adWidthPixels=outMetrics.widthPixels;
        }
        // Gives the banner width in dp. For example, 1080 px at density 2.75 gives 392 dp.
        int adWidth=(int) (adWidthPixels/density);
        // The adaptive size sets the height for this width in the current orientation, and the
        // container is resized to the exact pixel size.
        AdSize adSize=AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(adSize.getWidthInPixels(this),adSize.getHeightInPixels(this));
        adViewContainer.setLayoutParams(params);
        adView.setAdSize(adSize);
        // No ad is requested here; the request happens in networkAvailable, which this activity
        // receives as a listener of the connectivity receiver.
        networkStateReceiver=new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to the banner so that it only refreshes while the screen
        // is visible.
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
        // This must pair with the registration in onCreate, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        // The list name, dialog title and content type are resolved on every click before the view
        // is matched. Only fragmentNumber 3 with selectedButton 0 to 2 sets them.
        String title=null;
        String buttonType=null;
        if (fragmentNumber==3 && selectedButton==0){
            currentList=getResources().getString(R.string.TV_Watched_List);
            title= getResources().getString(R.string.Add_Tv_Drama);
            buttonType=getResources().getString(R.string.TV_Drama);
        }else if (fragmentNumber==3 && selectedButton==1){
            currentList=getResources().getString(R.string.TV_Watch_List);
            title=getResources().getString(R.string.Add_Tv_Drama);
            buttonType=getResources().getString(R.string.TV_Drama);
        }
        else if (fragmentNumber==3 && selectedButton==2){
            currentList=getResources().getString(R.string.TV_Ignore_List);
            title=getResources().getString(R.string.Add_Tv_Drama);
            buttonType=getResources().getString(R.string.TV_Drama);
        }else {
            title=null;
        }
        if (v==btnSave){
            String name=editTitle.getText().toString();
            // A title that is empty or only whitespace falls to the final else branch and prompts
            // for a title.
            if (name.trim().length()>0){
                // A title that matches one of these resource strings, ignoring case, is refused
                // with the same invalid-title alert.
                if (name.equalsIgnoreCase(getResources().getString(R.string.Add_Hollywood_Movie))){
                    alert(title, getResources().getString(R.string.Invalid_title_try_again));
                }else if (name.equalsIgnoreCase(getResources().getString(R.string.Add_Indian_Movie))){
                    alert(title,getResources().getString(R.string.Invalid_title_try_again));
                }else if (name.equalsIgnoreCase(getResources().getString(R.string.Add_Other_Movie))){
                    alert(title,getResources().getString(R.string.Invalid_title_try_again));
                }else if (name.equalsIgnoreCase(getResources().getString(R.string.Add_Tv_Drama))){
                    alert(title,getResources().getString(R.string.Invalid_title_try_again));
                }else if (name.equalsIgnoreCase(getResources().getString(R.string.Add_Documentary))){
                    alert(title,getResources().getString(R.string.Invalid_title_try_again));
                }else if (name.equalsIgnoreCase(getResources().getString(R.string.no_match_found))){
                    alert(title,getResources().getString(R.string.Invalid_title_try_again));
                }else {
                    final String movieTitle=name;
                    final String movieYear=editYear.getText().toString();
                    final String movieSeason=editSeason.getText().toString();
                    final String movieEpisode=editEpisode.getText().toString();

                    // Each check clears only its own flag, and saving needs all three to stay
                    // true.
                    boolean episodeFlag = true;
                    boolean yearFlag = true;
                    boolean seasonFlag = true;
                    /*validation*/
                    if (movieEpisode.trim().length() == 0) {
                    } else if (movieEpisode.trim().length() > 0) {
                        // If parsing fails, episode stays -1, so the range check below
                        // rejects the text and clears episodeFlag. Episodes 1 to 999 are accepted.
                        int episode = -1;
                        // An empty episode is accepted. For example, "12" passes, while "0",
                        // "1000" and "x" are each rejected.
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
                    // Year and season are only checked once the episode has passed, so at most one
                    // episode alert appears.
                    if (episodeFlag) {
                        // An empty year is accepted. A length other than 4, such as "99", alerts
                        // and returns at once, so the season is never checked.
                        if (movieYear.length() == 0) {
                            yearFlag = true;
                        } else if (movieYear.length() !=4) {
                            yearFlag = false;
                            alert(getResources().getString(R.string.Invalid_Year),getResources().getString(R.string.Enter_valid_year));
                            return;
                        } else {
                            // A year that is not four digits reads as -1, which the range check rejects.
                            int year = movieYear.matches("\\d{4}") ? Integer.parseInt(movieYear) : -1;
                            // Accepts 1900 to 2099: "2100" and "20a4" are both rejected.
                            if (year < 1900 || year > 2099) {
                                yearFlag = false;
                                alert(getResources().getString(R.string.Invalid_Year),getResources().getString(R.string.Enter_valid_year));
                            }
                        }
                        /*check season*/
                        if (movieSeason.trim().length() > 0) {
                            // Seasons 1 to 99 are accepted; "0", "100" or text that fails to parse
                            // leaves season out of range, so it is rejected.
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
                        PerformActions checkExistence=new PerformActions(AddTVActivity.this);
                        // A true result means a matching entry already exists. The dialog then
                        // lets the user save anyway through proceed or cancel without saving.
                        boolean status=checkExistence.checkTV(movieTitle,movieSeason,movieEpisode, fragmentNumber,selectedButton);
                        if (status){
                            AlertDialog.Builder builder=new AlertDialog.Builder(AddTVActivity.this);
                            builder.setTitle(getResources().getString(R.string.Add_Tv_Drama));
                            builder.setMessage("\""+movieTitle+"\" "+getResources().getString(R.string.is_already_saved_in)+" "+currentList);
                            builder.setPositiveButton(R.string.alert_dialog_duplicate, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    /*continue to save*/
                                    proceed(movieTitle,movieYear,movieSeason,movieEpisode);
                                }
                            });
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
                // This path runs when the title is blank; buttonType is null unless fragmentNumber
                // is 3.
                alert(title, getResources().getString(R.string.please_enter_a)+" "+buttonType+" "+getResources().getString(R.string.title));
            }
        }
        if (v==btnCancel){
            // The result code is fragmentNumber itself, and both extras go back unchanged.
            Intent data=new Intent();
            data.putExtra("fragmentNumber",fragmentNumber);
            data.putExtra("selectedButton",selectedButton);
            setResult(fragmentNumber,data);
            finish();
        }if (v==pickDate){
            // The picker opens at the last clock reading in mYear, mMonth and mDay, not at the
            // text in editDate, and monthOfYear is zero-based, hence the +1.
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
                    // hourOfDay is 0 to 23 even though the picker below shows a 12-hour clock
                    // (is24HourView false).
                    editTime.setText(hourOfDay+":"+minute);
                    currentTime=hourOfDay+":"+minute;
                }
            },mHour,mMinute,false);
            timePickerDialog.show();
        }
        /*Reset*/
        if (v==btnReset){
            // Clearing date and time is allowed; proceed then saves the current clock values
            // instead.
            editTitle.setText("");
            editYear.setText("");
            editSeason.setText("");
            editEpisode.setText("");
            editDate.setText("");
            editTime.setText("");
        }
    }

    /**
     * Saves the validated fields together with the date and time, then shows the outcome as a
     * toast and closes with the same result that Cancel returns.
     */
    private void proceed(String movieTitle, String movieYear, String movieSeason, String movieEpisode) {
        /*fall back to the current date and time when the fields are empty*/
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
        PerformActions insertTV=new PerformActions(AddTVActivity.this);
        // addTV's boolean only picks which toast to show; the activity finishes in either case.
        boolean status=insertTV.addTV(movieTitle,movieYear, currentDate,currentTime,movieSeason,movieEpisode,fragmentNumber,selectedButton);
        if (status){
            Toast.makeText(getBaseContext(),"\""+movieTitle+"\" "+getResources().getString(R.string.is_added_to)+" "+currentList,Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(getBaseContext(),"\""+movieTitle+"\" "+getResources().getString(R.string.is_not_added_to)+" "+currentList,Toast.LENGTH_SHORT).show();
        }
        Intent data=new Intent();
        data.putExtra("fragmentNumber",fragmentNumber);
        data.putExtra("selectedButton",selectedButton);
        setResult(fragmentNumber,data);
        finish();
    }

    /**
     * Both helpers overwrite the shared fields, so the pickers' starting values move to the time
     * of the latest call.
     */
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
     * Shows a dialog whose OK button has no listener, so tapping it only dismisses the dialog.
     */
    private void alert(String title,String message){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alert_dialog_ok, null);
        builder.show();
    }
    @Override
    public void onBackPressed() {
        // Back behaves like Cancel, so the caller gets the same result code and extras.
        Intent data=new Intent();
        data.putExtra("fragmentNumber",fragmentNumber);
        data.putExtra("selectedButton",selectedButton);
        setResult(fragmentNumber,data);
        finish();
    }

    @Override
    public void networkAvailable() {
        // Mode 0 is MODE_PRIVATE. If either purchase flag is set, the banner container is hidden
        // and no request is made.
        SharedPreferences preferences=getSharedPreferences("PRODUCTS",0);
        boolean product_full=preferences.getBoolean("product_full",false);
        boolean product_remove_ads=preferences.getBoolean("product_remove_ads",false);
        if (product_full || product_remove_ads){
            adViewContainer.setVisibility(View.GONE);
        }else {
            // A new request is sent on every network-available callback while no purchase flag is
            // set.
            AdRequest adRequest=new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void networkUnavailable() {

    }

}
