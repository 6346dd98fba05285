package com.dortelor.onlinemoviedatabase.Database;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import com.dortelor.onlinemoviedatabase.MainActivity;
import com.dortelor.onlinemoviedatabase.R;

//class for back up database using Storage Access Framework
public class BackUp {
    /**
     * Every dialog, preference and inflater call in this class goes through context, so it must be
     * an Activity that can show dialogs.
     */
    private Context context;
    private Activity activity;

    //constructor
    public BackUp(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    //method export
    public void exportToSAF() {
        // Export hands 203 to the check, and import hands 103; these are the two values that end
        // up stored under "fragmentNumber" in the REWARD preferences.
        checkExportAD(203);
    }

    //method check rewarded video Ad for export to Storage Access Framework
    public void checkExportAD(int fragmentNumber) {
        // Either purchase flag on its own skips the ad dialog. Both default to false when never
        // written, so a fresh install goes through the dialog.
        SharedPreferences shared_products = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean product_full = shared_products.getBoolean("product_full", false);
        boolean product_back_up = shared_products.getBoolean("product_back_up", false);
        // Built on every call, before the branch, even when only the dialog is shown.
        DatabaseImportExport databaseImportExport = new DatabaseImportExport(context);
        //Ads are shown when neither the "product_full" nor the "product_back_up" product is purchased
        if (!product_full && !product_back_up) {
            //check whether the ad has been seen recently
            SharedPreferences shared_back_up = context.getSharedPreferences("BACK_UP", Context.MODE_PRIVATE);
            // A missing key reads as false, so the dialog is shown until something sets this flag.
            // When it is true, the exporter opens with no dialog.
            boolean back_up_export3 = shared_back_up.getBoolean("back_up_export3", false);
            if (back_up_export3) {
                //show Storage Access Framework exporter
                databaseImportExport.exportToSAF();
            } else {
                //show alert dialog to watch an ad
                alertExport(fragmentNumber);
            }
        } else {
            //show Storage Access Framework exporter
            databaseImportExport.exportToSAF();
        }
    }

    //method to show alert dialog to watch rewarded video ad for export from database using Storage Access Framework
    public void alertExport(int fragmentNumber) {
        //Create alert dialog
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with no parent, so layout params on the root of the layout file are
        // ignored. The builder sizes it.
        View subView = inflater.inflate(R.layout.alert_dialog_export, null);
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setView(subView);
        //to watch ad
        adb.setPositiveButton(R.string.alert_dialog_watch_ad, new DialogInterface.OnClickListener() {
            // Runs on the UI thread when the button is pressed. The cast below needs context to be
            // a MainActivity, or it throws ClassCastException.
            public void onClick(DialogInterface dialog, int which) {
                //check if the reward ad is loaded
                if (MainActivity.isRewardedVideoAdLoaded) {
                    //save fragment number variable in shared preferences
                    SharedPreferences.Editor editor = context.getSharedPreferences("REWARD", Context.MODE_PRIVATE).edit();
                    // The value is written before the ad is shown. apply() writes to disk later,
                    // but reads of the same SharedPreferences in this process see the new value at
                    // once.
                    editor.putInt("fragmentNumber", 203);
                    editor.apply();
                    //show rewarded video ad
                    ((MainActivity) context).showRewardedVideoAd();
                } else {
                    //show an alert that the rewarded video ad is not loaded
                    alert(context.getResources().getString(R.string.Rewarded_ad_not_loaded));
                }
            }
        });
        //Cancel button
        adb.setNeutralButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            // Left empty on purpose: any AlertDialog button already dismisses the dialog, so
            // Cancel just closes it.
            public void onClick(DialogInterface d, int n) {
            }
        });
        //show alert dialog
        adb.create().show();
    }

    //method import
    public void importFromSAF() {
        checkImportAD(103);
    }

    //method check rewarded video Ad for import from Storage Access Framework
    private void checkImportAD(int fragmentNumber) {
        // Same purchase check as for export. Either flag skips the ad dialog.
        SharedPreferences shared_products = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        boolean product_full = shared_products.getBoolean("product_full", false);
        boolean product_back_up = shared_products.getBoolean("product_back_up", false);
        DatabaseImportExport databaseImportExport = new DatabaseImportExport(context);
        //Ads are shown when neither the "product_full" nor the "product_back_up" product is purchased
        if (!product_full && !product_back_up) {
            //check whether the ad has been seen recently
            SharedPreferences shared_back_up = context.getSharedPreferences("BACK_UP", Context.MODE_PRIVATE);
            // This is the import version of the flag. A missing key reads as false and leads to
            // the dialog.
            boolean back_up_import3 = shared_back_up.getBoolean("back_up_import3", false);
            if (back_up_import3) {
                //show Storage Access Framework importer
                databaseImportExport.importFromSAF();
            } else {
                //show alert dialog to watch an ad
                alertImport(fragmentNumber);
            }
        } else {
            //show Storage Access Framework importer
            databaseImportExport.importFromSAF();
        }
    }

    //method to show alert dialog to watch rewarded video ad for import into database using Storage Access Framework
    private void alertImport(int fragmentNumber) {
        //Create alert dialog
        LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.alert_dialog_import, null);
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setView(subView);
        //to watch ad
        adb.setPositiveButton(R.string.alert_dialog_watch_ad, new DialogInterface.OnClickListener() {
            // The cast below needs context to be a MainActivity.
            public void onClick(DialogInterface dialog, int which) {
                //check if the reward ad is loaded
                if (MainActivity.isRewardedVideoAdLoaded) {
                    //save fragment number variable in shared preferences
                    SharedPreferences.Editor editor = context.getSharedPreferences("REWARD", Context.MODE_PRIVATE).edit();
                    // As for export, the value is written before the ad is shown, so in-process
                    // reads see it at once.
                    editor.putInt("fragmentNumber", 103);
                    editor.apply();
                    //show rewarded video ad
                    ((MainActivity) context).showRewardedVideoAd();
                } else {
                    //show an alert that the rewarded video ad is not loaded
                    alert(context.getResources().getString(R.string.Rewarded_ad_not_loaded));
                }
            }
        });
        //Cancel button
        adb.setNeutralButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int n) {
            }
        });
        //show alert dialog
        adb.create().show();
    }

    //method to show alert message
    public void alert(String message) {
        // Plain message box. A null listener on OK just dismisses it.
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(message);
        adb.setPositiveButton(R.string.alert_dialog_ok, null);
        adb.create().show();
    }
}
