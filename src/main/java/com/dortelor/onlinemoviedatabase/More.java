/*
 * Builds and launches the intents behind the drawer's feedback, rate, share, legal-page and FAQ
 * items; each method stands alone and uses only the stored context. Feedback and rate catch
 * ActivityNotFoundException and show a toast instead, while the other methods start their intent
 * without a catch.
 */
package com.dortelor.onlinemoviedatabase;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class More {
    private Context context;

    public More(Context context) {
        this.context = context;
    }

    public void feedback() {

        // The mail_to resource is parsed as the URI, so ACTION_SENDTO addresses whatever recipient
        // that resource holds; the subject comes from the feedback_version resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(context.getResources().getString(R.string.mail_to)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.feedback_version));

        try {
            // The chooser lets the user pick a mail app each time; if no app can take the intent,
            // the catch logs the error and tells the user that no email client is installed.
            context.startActivity(
                    Intent.createChooser(intent, context.getResources().getString(R.string.send_mail))
            );
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.email_clients_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    public void rate() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market scheme opens the store app's page directly; with no app to handle it, the
        // catch only shows a toast asking the user to install the store.
        intent.setData(Uri.parse("market://details?id=com.dortelor.onlinemovietvdatabase.com.khan.onlinemovietvdatabase"));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.install_play_store), Toast.LENGTH_SHORT).show();
        }
    }

    public void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the download_app resource, a blank line, and then the app's store
        // page address.
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.download_app) + "\n\n" + "https://play.google.com/store/apps/details?id=com.dortelor.onlinemovietvdatabase.com.khan.onlinemovietvdatabase");
        sendIntent.setType("text/plain");
        context.startActivity(
                Intent.createChooser(sendIntent, context.getResources().getString(R.string.invite_via))
        );
    }

    public void terms_of_use() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opened by whatever app handles ACTION_VIEW for http links, normally a browser.
        intent.setData(Uri.parse("http://appmaker.example/terms.html"));
        context.startActivity(intent);
    }

    public void privacy_policy() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://appmaker.example/omd2_privacy.html"));
        context.startActivity(intent);
    }

    public void show_faq() {
        // The FAQ is an in-app screen, started explicitly by class.
        Intent intent = new Intent(context, ActivityFAQ.class);
        context.startActivity(intent);
    }
}
