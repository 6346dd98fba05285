package com.dortelor.onlinemoviedatabase;

import android.database.Cursor;
import com.dortelor.onlinemoviedatabase.Database.DatabaseHelper;
import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackupProbeTmpTest {
    @Test
    public void probe() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        DatabaseHelper open = new DatabaseHelper(c);
        Cursor cur = open.getWritableDatabase().rawQuery("PRAGMA journal_mode", null);
        cur.moveToFirst();
        System.out.println("PROBE journal_mode=" + cur.getString(0));
        cur.close();
        new PerformActions(c).addMovie("Alien", "1979", "1-2-2020", "10:5", 0, 0);
        File dir = c.getDatabasePath("onlinemoviedatabase.db").getParentFile();
        for (File f : dir.listFiles()) System.out.println("PROBE " + f.getName() + " " + f.length());
    }
}
