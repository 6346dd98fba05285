/*
 * Runs one scenario end to end. Two movies are stored through PerformActions and the Indian tab is
 * made current through FRAGMENT. Settings is then opened from MainActivity's drawer, and its
 * Indian radio buttons are toggled while the main toolbar's search view is driven. The SETTINGS
 * key settings_indian decides how search behaves: true filters the tab's list as the text changes,
 * false makes a submitted query start SearchActivity. shownTitles lays out the tab fragment's
 * RecyclerView and reads each row's title so the filter result can be compared.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import com.dortelor.onlinemoviedatabase.TMDB.Search.SearchActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings, reached from the drawer: Local makes a tab's search filter its list, Online makes it
 * open the online search.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscSettingsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ViewPager2's fragment adapter tags each page f plus its item id, so f1 is the fragment for
     * tab 1, the one FRAGMENT selects here.
     */
    private static List<String> shownTitles(MainActivity main) {
        RecyclerView recyclerView = main.getSupportFragmentManager().findFragmentByTag("f1").requireView()
                .findViewById(R.id.recycler_view_fragment);
        // Measured and laid out by hand at 1080 by 4000 pixels so every row gets a view holder;
        // without a layout, findViewHolderForAdapterPosition returns null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            // Relies on every adapter position having been bound by the layout above.
            titles.add(((TextView) recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void localFiltersTheTabsListAndOnlineOpensTheOnlineSearch() {
        Context context = RuntimeEnvironment.getApplication();
        // Two titles of which only one matches the query lag, so the filter's effect shows in the
        // list.
        new PerformActions(context).addMovie("Lagaan", "2001", "1-2-2020", "10:5", 1, 0);
        new PerformActions(context).addMovie("Sholay", "1975", "1-2-2020", "10:5", 1, 0);
        // Index 1 is the Indian tab, so the search view acts on that tab.
        context.getSharedPreferences("FRAGMENT", Context.MODE_PRIVATE).edit().putInt("fragment_selected", 1).commit();
        MainActivity.isBillingClientReady = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.settings, 0);
        idle();
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, toSettings).setup().get();
        assertEquals(main.getString(R.string.Settings), settings.getTitle().toString());
        // Online is the default before any choice is stored.
        assertTrue(((RadioButton) settings.findViewById(R.id.indian_online)).isChecked());

        // Local: the Indian tab's search filters the list as one types
        settings.findViewById(R.id.indian_local).performClick();
        // Choosing Local stores true under the Indian key only; the Hollywood key stays false.
        assertTrue(context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("settings_indian", false));
        assertFalse(context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("settings_hollywood", false));
        // A fresh settings screen reads the stored choice back.
        ActivitySettings reopened = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        assertTrue(((RadioButton) reopened.findViewById(R.id.indian_local)).isChecked());

        Toolbar toolbar = main.findViewById(R.id.main_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // With submit false only the text-change path runs, which in Local mode filters the list.
        search.setQuery("lag", false);
        idle();
        assertEquals(Arrays.asList("Lagaan"), shownTitles(main));
        // Clearing the query restores the full list before the mode is switched.
        search.setQuery("", false);
        idle();

        // Online: submitting opens the online search with the query
        settings.findViewById(R.id.indian_online).performClick();
        assertFalse(context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("settings_indian", true));
        // With submit true the submit path runs, which in Online mode starts SearchActivity.
        search.setQuery("Sholay", true);
        idle();
        Intent online = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), online.getComponent().getClassName());
        // The query reaches SearchActivity in the extra named query.
        assertEquals("Sholay", online.getStringExtra("query"));

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
