/*
 * Gives the main screen's pager one new category fragment per tab. FragmentStateAdapter calls
 * createFragment when a page is first needed, and getItemCount limits positions to 0 through 4.
 */
package com.dortelor.onlinemoviedatabase;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dortelor.onlinemoviedatabase.Fragments.frag_0hollywood;
import com.dortelor.onlinemoviedatabase.Fragments.frag_1indian;
import com.dortelor.onlinemoviedatabase.Fragments.frag_2others;
import com.dortelor.onlinemoviedatabase.Fragments.frag_3tv;
import com.dortelor.onlinemoviedatabase.Fragments.frag_4documentaries;

/**
 * The five category pages of the main screen, in tab order (the position is each fragment's
 * fragmentNumber).
 */
public class ViewPagerAdapter extends FragmentStateAdapter {

    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return new frag_1indian();
            case 2:
                return new frag_2others();
            case 3:
                return new frag_3tv();
            case 4:
                return new frag_4documentaries();
            // Position 0 lands here, and so would any number outside 1 to 4.
            default:
                return new frag_0hollywood();
        }
    }

    @Override
    public int getItemCount() {
        // This must match the cases above. A larger count without a matching case would show
        // frag_0hollywood at the extra positions.
        return 5;
    }
}
