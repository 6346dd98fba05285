/*
 * Launches ActivityStatistics12 for a given list, passing its fragment number and selected button
 * as intent extras.
 */
package com.dortelor.onlinemoviedatabase.Statistics;

import android.content.Context;
import android.content.Intent;

// Opens the statistics screen for a list

public class Statistics {
    private Context context;

    public Statistics(Context context) {
        this.context = context;
    }

    /**
     * Uses the same two extra keys as the card clicks in AdapterStatistics11, so both paths open
     * the screen the same way.
     */
    public void statistics(int fragmentNumber, int selectedButton) {
        Intent intent = new Intent(context, ActivityStatistics12.class);
        intent.putExtra("fragmentNumber", fragmentNumber);
        intent.putExtra("selectedButton", selectedButton);
        context.startActivity(intent);
    }
}
