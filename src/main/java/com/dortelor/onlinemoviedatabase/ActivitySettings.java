/*
 * Shows a settings screen with five two-choice radio groups and keeps each choice in the private
 * "SETTINGS" preferences as one boolean per category. onCreate binds the views, reads each stored
 * flag and checks the matching button, then attaches one listener per group that writes the flag
 * back whenever the selection changes. The listeners are attached only after the initial
 * setChecked calls, so restoring the saved state does not trigger any writes. The toolbar's up
 * arrow closes the screen through onOptionsItemSelected.
 */
package com.dortelor.onlinemoviedatabase;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ActivitySettings extends AppCompatActivity {

	private Toolbar toolbar;
	/**
	 * Each group is paired with its two buttons below; the groups get change listeners, while the
	 * buttons are checked directly from code.
	 */
	private RadioGroup radioHollywood, radioIndian, radioOthers, radioTV, radioDocumentaries;
	private RadioButton hollywoodLocal, hollywoodOnline, indianLocal, indianOnline, othersLocal, othersOnline, tvLocal, tvOnline, documentariesLocal, documentariesOnline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		toolbar = findViewById(R.id.settings_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);	//setting up back button
		setTitle(R.string.Settings);
		radioHollywood = findViewById(R.id.radioHollywood);
		radioIndian = findViewById(R.id.radioIndian);
		radioOthers = findViewById(R.id.radioOthers);
		radioTV = findViewById(R.id.radioTV);
		radioDocumentaries = findViewById(R.id.radioDocumentaries);
		hollywoodLocal = findViewById(R.id.hollywood_local);
		hollywoodOnline = findViewById(R.id.hollywood_online);
		indianLocal = findViewById(R.id.indian_local);
		indianOnline = findViewById(R.id.indian_online);
		othersLocal = findViewById(R.id.others_local);
		othersOnline = findViewById(R.id.others_online);
		tvLocal = findViewById(R.id.tv_local);
		tvOnline = findViewById(R.id.tv_online);
		documentariesLocal = findViewById(R.id.documentaries_local);
		documentariesOnline = findViewById(R.id.documentaries_online);

		//variables to read settings
		SharedPreferences sharedSettings = getSharedPreferences("SETTINGS", MODE_PRIVATE);

		// A missing key reads as false, so on first launch every category shows its online button
		// checked.
		boolean flagHollywood = sharedSettings.getBoolean("settings_hollywood", false);
		boolean flagIndian = sharedSettings.getBoolean("settings_indian", false);
		boolean flagOthers = sharedSettings.getBoolean("settings_others", false);
		boolean flagTV = sharedSettings.getBoolean("settings_tv", false);
		boolean flagDocumentaries = sharedSettings.getBoolean("settings_documentaries", false);

		//show radiobutton for system default settings, false = online, true = local
		if (flagHollywood){
			// Both buttons of a pair are set explicitly so the shown choice matches the stored
			// flag whichever button the layout checked by default.
			hollywoodLocal.setChecked(true);
			hollywoodOnline.setChecked(false);
		}else{
			hollywoodLocal.setChecked(false);
			hollywoodOnline.setChecked(true);
		}

		if (flagIndian){
			indianLocal.setChecked(true);
			indianOnline.setChecked(false);
		}else{
			indianLocal.setChecked(false);
			indianOnline.setChecked(true);
		}

		if (flagOthers){
			othersLocal.setChecked(true);
			othersOnline.setChecked(false);
		}else{
			othersLocal.setChecked(false);
			othersOnline.setChecked(true);
		}

		if (flagTV){
			tvLocal.setChecked(true);
			tvOnline.setChecked(false);
		}else{
			tvLocal.setChecked(false);
			tvOnline.setChecked(true);
		}

		if (flagDocumentaries){
			documentariesLocal.setChecked(true);
			documentariesOnline.setChecked(false);
		}else{
			documentariesLocal.setChecked(false);
			documentariesOnline.setChecked(true);
		}

		//Write settings to SharedPreferences
		radioHollywood.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			//variables to save settings
			SharedPreferences sharedSettings = getSharedPreferences("SETTINGS", MODE_PRIVATE);

			// Runs on every selection change in the Hollywood group, for example tapping
			// hollywood_local stores true, so the next onCreate checks hollywoodLocal again.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// find which radio button is selected
				switch(checkedId) {
					case R.id.hollywood_local:
						// A fresh editor is taken per change; apply updates the in-memory
						// preferences at once and writes to disk in the background without
						// blocking the UI thread.
						SharedPreferences.Editor editor = sharedSettings.edit();
						editor.putBoolean("settings_hollywood", true);
						editor.apply();
						hollywoodLocal.setChecked(true);
						hollywoodOnline.setChecked(false);
						break;
					// Any other id, such as -1 when the group is cleared, matches no case and
					// leaves the stored flag unchanged.
					case R.id.hollywood_online:
						editor = sharedSettings.edit();
						editor.putBoolean("settings_hollywood", false);
						editor.apply();
						hollywoodLocal.setChecked(false);
						hollywoodOnline.setChecked(true);
						break;
				}
			}
		});

		// Same scheme as the Hollywood listener, keyed by "settings_indian".
		radioIndian.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			//variables to save settings
			SharedPreferences sharedSettings = getSharedPreferences("SETTINGS", MODE_PRIVATE);

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// find which radio button is selected
				switch(checkedId) {
					case R.id.indian_local:
						SharedPreferences.Editor editor = sharedSettings.edit();
						editor.putBoolean("settings_indian", true);
						editor.apply();
						indianLocal.setChecked(true);
						indianOnline.setChecked(false);
						break;
					case R.id.indian_online:
						editor = sharedSettings.edit();
						editor.putBoolean("settings_indian", false);
						editor.apply();
						indianLocal.setChecked(false);
						indianOnline.setChecked(true);
						break;
				}
			}
		});

		// Same scheme as the Hollywood listener, keyed by "settings_others".
		radioOthers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			//variables to save settings
			SharedPreferences sharedSettings = getSharedPreferences("SETTINGS", MODE_PRIVATE);

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// find which radio button is selected
				switch(checkedId) {
					case R.id.others_local:
						SharedPreferences.Editor editor = sharedSettings.edit();
						editor.putBoolean("settings_others", true);
						editor.apply();
						othersLocal.setChecked(true);
						othersOnline.setChecked(false);
						break;
					case R.id.others_online:
						editor = sharedSettings.edit();
						editor.putBoolean("settings_others", false);
						editor.apply();
						othersLocal.setChecked(false);
						othersOnline.setChecked(true);
						break;
				}
			}
		});

		radioTV.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			//variables to save settings
			SharedPreferences sharedSettings = getSharedPreferences("SETTINGS", MODE_PRIVATE);

			// Unlike the Hollywood, Indian and Others listeners, this one and the documentaries
			// listener only store the flag and leave the button states to the radio group itself.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// find which radio button is selected
				switch(checkedId) {
					case R.id.tv_local:
						SharedPreferences.Editor editor = sharedSettings.edit();
						editor.putBoolean("settings_tv", true);
						editor.apply();
						break;
					case R.id.tv_online:
						editor = sharedSettings.edit();
						editor.putBoolean("settings_tv", false);
						editor.apply();
						break;
				}
			}
		});

		radioDocumentaries.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			//variables to save settings
			SharedPreferences sharedSettings = getSharedPreferences("SETTINGS", MODE_PRIVATE);

			// Stores the documentaries choice under "settings_documentaries", true for the local
			// button and false for the online one.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// find which radio button is selected
				switch(checkedId) {
					case R.id.documentaries_local:
						SharedPreferences.Editor editor = sharedSettings.edit();
						editor.putBoolean("settings_documentaries", true);
						editor.apply();
						break;
					case R.id.documentaries_online:
						editor = sharedSettings.edit();
						editor.putBoolean("settings_documentaries", false);
						editor.apply();
						break;
				}
			}
		});
	}
	
	/**
	 * Handles the toolbar up arrow enabled in onCreate by finishing this activity, which returns
	 * to whatever screen started it.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		// The superclass is still consulted for every item, including home after finish, and its
		// result is what the menu system receives.
		return super.onOptionsItemSelected(item);
	}

}
