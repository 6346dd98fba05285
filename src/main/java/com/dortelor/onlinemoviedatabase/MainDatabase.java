/*
 * Opens the local list search screen for one chosen scope. Each public method builds an Intent for
 * SearchDatabaseActivity that carries a title, a prompt message and an integer code, then hands it
 * to the host MainActivity's activityResultLaunchInterstitialMid launcher. The fifteen list
 * searches use codes 0 to 14 and the whole-database search uses 100, so the code is the one extra
 * that names the scope without depending on translated text. The only state is the Context given
 * at construction, which every method casts to MainActivity. Nothing, not even the network, is
 * checked before launching.
 */
package com.dortelor.onlinemoviedatabase;

import android.content.Context;
import android.content.Intent;

import com.dortelor.onlinemoviedatabase.SearchDatabase.SearchDatabaseActivity;

/**
 * All the Database search button methods handled in this class.
 */
public class MainDatabase {

    /**
     * Used for the resource lookups and for the launch. It must be a MainActivity, because each
     * search method casts it to reach the launcher, and any other Context would throw
     * ClassCastException there.
     */
    private Context context;

    /**
     * Only keeps the reference; strings are resolved from it each time a search runs, so the text
     * follows the locale in effect at that moment.
     */
    public MainDatabase(Context context) {
        this.context = context;
    }


    /*************************************************************************************************
        AAA - SEARCH THE ENTIRE DATABASE BUTTON
     *************************************************************************************************/
    public void searchEntireDatabase() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        // Unlike the list searches, the title names the action itself and the message ends with a
        // separate Entire_Database string instead of repeating the title.
        searchIntent.putExtra("title", context.getResources().getString(R.string.Search_Entire_Database));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.Entire_Database));
        // 100 stays distinct from every list code as long as the list numbering stays below 100.
        searchIntent.putExtra("code", 100);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        AAA - SEARCH IN THE WATCHED LIST BUTTON STARTS HERE
     *************************************************************************************************/
    public void searchHollywoodWatchedList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        // The title and the end of the message use the same resource, so the heading and the
        // prompt name the same list.
        searchIntent.putExtra("title", context.getResources().getString(R.string.Hollywood_Watched_List));
        // The prompt and the list name are joined by two newlines, which leaves a blank line
        // between them.
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.Hollywood_Watched_List));
        // List codes follow 3 × category + list, with categories Hollywood 0, Indian 1, Others 2,
        // TV 3 and Documentaries 4, and lists watched 0, watch 1 and ignore 2; here 3 × 0 + 0 = 0.
        searchIntent.putExtra("code", 0);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        BBB - SEARCH IN THE WATCH LIST BUTTON
     *************************************************************************************************/
    public void searchHollywoodWatchList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        // Each list search has the same three-extra shape; only the string resource and the code
        // change.
        searchIntent.putExtra("title", context.getResources().getString(R.string.Hollywood_Watch_List));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.Hollywood_Watch_List));
        // Hollywood watch list: 3 × 0 + 1 = 1.
        searchIntent.putExtra("code", 1);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        CCC - SEARCH IN THE IGNORE LIST BUTTON
     *************************************************************************************************/
    public void searchHollywoodIgnoreList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        searchIntent.putExtra("title", context.getResources().getString(R.string.Hollywood_Ignore_List));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.Hollywood_Ignore_List));
        // Hollywood ignore list: 3 × 0 + 2 = 2, closing the first block of three.
        searchIntent.putExtra("code", 2);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        DDD - SEARCH IN THE WATCHED LIST BUTTON STARTS HERE
     *************************************************************************************************/
    public void searchIndianWatchedList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        // When copying one of these methods for another list, the title, the message and the code
        // must change together, or the screen would show one list's name while carrying another
        // list's code.
        searchIntent.putExtra("title", context.getResources().getString(R.string.Indian_Watched_List));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.Indian_Watched_List));
        // Indian opens the second block of three: 3 × 1 + 0 = 3.
        searchIntent.putExtra("code", 3);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        EEE - SEARCH IN THE WATCH LIST BUTTON
     *************************************************************************************************/
    public void searchIndianWatchList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        searchIntent.putExtra("title", context.getResources().getString(R.string.Indian_Watch_List));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.Indian_Watch_List));
        // Indian watch list: 3 × 1 + 1 = 4.
        searchIntent.putExtra("code", 4);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        FFF - SEARCH IN THE IGNORE LIST BUTTON
     *************************************************************************************************/
    public void searchIndianIgnoreList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        searchIntent.putExtra("title", context.getResources().getString(R.string.Indian_Ignore_List));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.Indian_Ignore_List));
        // Indian ignore list: 3 × 1 + 2 = 5.
        searchIntent.putExtra("code", 5);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        GGG - SEARCH IN THE WATCHED LIST BUTTON STARTS HERE
     *************************************************************************************************/
    public void searchOthersWatchedList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        searchIntent.putExtra("title", context.getResources().getString(R.string.Others_Watched_List));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.Others_Watched_List));
        // Others is category 2: 3 × 2 + 0 = 6.
        searchIntent.putExtra("code", 6);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        HHH - SEARCH IN THE WATCH LIST BUTTON
     *************************************************************************************************/
    public void searchOthersWatchList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        searchIntent.putExtra("title", context.getResources().getString(R.string.Others_Watch_List));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.Others_Watch_List));
        // Others watch list: 3 × 2 + 1 = 7.
        searchIntent.putExtra("code", 7);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        III - SEARCH IN THE IGNORE LIST BUTTON
     *************************************************************************************************/
    public void searchOthersIgnoreList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        searchIntent.putExtra("title", context.getResources().getString(R.string.Others_Ignore_List));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.Others_Ignore_List));
        // Others ignore list: 3 × 2 + 2 = 8.
        searchIntent.putExtra("code", 8);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        JJJ - SEARCH IN THE WATCHED LIST BUTTON STARTS HERE
     *************************************************************************************************/
    public void searchTvWatchedList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        searchIntent.putExtra("title", context.getResources().getString(R.string.TV_Watched_List));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.TV_Watched_List));
        // TV is category 3: 3 × 3 + 0 = 9.
        searchIntent.putExtra("code", 9);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        KKK - SEARCH IN THE WATCH LIST BUTTON
     *************************************************************************************************/
    public void searchTvWatchList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        searchIntent.putExtra("title", context.getResources().getString(R.string.TV_Watch_List));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.TV_Watch_List));
        // TV watch list: 3 × 3 + 1 = 10.
        searchIntent.putExtra("code", 10);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        LLL - SEARCH IN THE IGNORE LIST BUTTON
     *************************************************************************************************/
    public void searchTvIgnoreList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        searchIntent.putExtra("title", context.getResources().getString(R.string.TV_Ignore_List));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.TV_Ignore_List));
        // TV ignore list: 3 × 3 + 2 = 11.
        searchIntent.putExtra("code", 11);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        MMM - SEARCH IN THE WATCHED LIST BUTTON STARTS HERE
     *************************************************************************************************/
    public void searchDocumentariesWatchedList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        // The documentaries searches mirror the other four categories exactly, with their own
        // resources and the last three codes.
        searchIntent.putExtra("title", context.getResources().getString(R.string.Documentaries_Watched_List));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.Documentaries_Watched_List));
        // Documentaries is category 4: 3 × 4 + 0 = 12.
        searchIntent.putExtra("code", 12);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        NNN - SEARCH IN THE WATCH LIST BUTTON
     *************************************************************************************************/
    public void searchDocumentariesWatchList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        searchIntent.putExtra("title", context.getResources().getString(R.string.Documentaries_Watch_List));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.Documentaries_Watch_List));
        // Documentaries watch list: 3 × 4 + 1 = 13.
        searchIntent.putExtra("code", 13);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }

    /*************************************************************************************************
        OOO - SEARCH IN THE IGNORE LIST BUTTON
     *************************************************************************************************/
    public void searchDocumentariesIgnoreList() {
        // Module is called without an AlertDialog
        Intent searchIntent = new Intent(context, SearchDatabaseActivity.class);
        searchIntent.putExtra("title", context.getResources().getString(R.string.Documentaries_Ignore_List));
        searchIntent.putExtra("message", context.getResources().getString(R.string.Enter_query_to_search_in) + "\n\n" + context.getResources().getString(R.string.Documentaries_Ignore_List));
        // 3 × 4 + 2 = 14, the highest list code; 15 to 99 are not assigned in this class, below
        // the whole-database code 100.
        searchIntent.putExtra("code", 14);
        ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
    }
}
