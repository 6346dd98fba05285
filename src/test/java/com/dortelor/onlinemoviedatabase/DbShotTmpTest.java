package com.dortelor.onlinemoviedatabase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import com.dortelor.onlinemoviedatabase.MyDatabase.MyDatabaseActivity;
import com.dortelor.onlinemoviedatabase.SearchDatabase.SearchDatabaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DbShotTmpTest {
    static void shot(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/dbshots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        PerformActions a = new PerformActions(RuntimeEnvironment.getApplication());
        a.addMovie("Alien", "1979", "", "", 0, 0);
        a.addMovie("Lagaan", "2001", "", "", 1, 2);
        a.addTV("Dark", "2017", "", "", "2", "5", 3, 1);
        a.addTV("Chernobyl", "2019", "", "", "", "", 3, 0);
        a.addMovie("Earth", "2007", "", "", 4, 2);
        MyDatabaseActivity m = Robolectric.buildActivity(MyDatabaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shot(m.getWindow().getDecorView(), "mydb");
        shadowOf(m).clickMenuItem(R.id.limits_of_tv);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowAlertDialog.getLatestDialog();
        shot(d.getWindow().getDecorView(), "limits");
        Intent i = new Intent(m, SearchDatabaseActivity.class);
        i.putExtra("title", "Search Entire Database"); i.putExtra("message", "Enter\n\nEntire"); i.putExtra("code", 100);
        SearchDatabaseActivity s = Robolectric.buildActivity(SearchDatabaseActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shot(s.getWindow().getDecorView(), "sdb0");
        Toolbar t = s.findViewById(R.id.toolbar_search_database);
        SearchView sv = (SearchView) t.getMenu().findItem(R.id.action_search).getActionView();
        sv.setIconified(false);
        sv.setQuery("a", false);
        shadowOf(Looper.getMainLooper()).idle();
        shot(s.getWindow().getDecorView(), "sdb1");
    }
}
