/*
 * Runs the app once on the JVM against a local web API. The API base addresses are written to
 * preferences before MainActivity starts. A connectivity broadcast is then sent and the main
 * looper drained, after which the screen is drawn to a file and its visible texts are printed.
 */
package com.dortelor.onlinemoviedatabase;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.webapi.WebApiServer;

/**
 * The app's start here: Robolectric stands in for the phone. Starts the web API stand-in from
 * stubs/, points the app at it, launches MainActivity as the launcher would, saves a picture of the
 * screen to target/start/main-screen.png and prints the texts shown on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port, and port() reads the chosen one back.
        WebApiServer server = WebApiServer.start(0);
        try {
            Context context = RuntimeEnvironment.getApplication();
            String address = "http://127.0.0.1:" + server.port() + "/";
            // commit writes the preferences synchronously, so the addresses are in place before
            // the activity or its loaders read them.
            context.getSharedPreferences(Constants.PREF_SETTINGS, Context.MODE_PRIVATE).edit()
                    .putString(Constants.SETTINGS_TMDB_BASE_URL, address + "3/")
                    .putString(Constants.SETTINGS_YOUTUBE_BASE_URL, address + "youtube/v3/")
                    .commit();

            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // This sends the broadcast NetworkStateReceiver registers for, so its listeners, such
            // as networkAvailable, run.
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Draining the main looper delivers the broadcast and runs any posted work before the
            // screen is captured.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            // The qualifiers give a 720 by 1280 px screen, 360 by 640 dp at density 2.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File("target/start/main-screen.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to " + file.getAbsolutePath());
            System.out.println("Texts on the screen:");
            printTexts(screen);
        } finally {
            // The server is stopped even when launching, drawing or saving throws.
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked depth-first, so texts print in layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
