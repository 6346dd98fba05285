/*
 * Opens the online browsing screens from the main menu. Each public method first asks
 * NetworkConnection.isNetworkConnected, and only when that reports a connection builds an Intent
 * and launches it through the host MainActivity's activityResultLaunchInterstitialMid launcher.
 * Title searches go to SearchActivity with a type string of movie or tv, and ranked lists go to
 * ActivityAllMovies or ActivityAllTV with an integer type from 1 to 6 plus a display title.
 * Without a connection nothing is launched, and the private alert method shows a network-error
 * dialog instead. The Context given at construction is the only state and must be a MainActivity,
 * since every launch casts it.
 */
package com.dortelor.onlinemoviedatabase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.dortelor.onlinemoviedatabase.TMDB.Movies.ActivityAllMovies;
import com.dortelor.onlinemoviedatabase.TMDB.Search.SearchActivity;
import com.dortelor.onlinemoviedatabase.TMDB.TV.ActivityAllTV;

/**
 * All the Movie and TV button methods handled in this class.
 */
public class MainMovieTV {

    /**
     * Serves the connectivity check, the resource strings, the dialog and the launch. Casting it
     * to MainActivity throws ClassCastException if any other Context was passed in.
     */
    private Context context;

    public MainMovieTV(Context context) {
        this.context = context;
    }


    /*************************************************************************************************
        AAA - SEARCH MOVIES BUTTON
     *************************************************************************************************/
    public void searchMovies() {
        // The Network Connection is checked before starting a new module.
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent searchIntent = new Intent(context, SearchActivity.class);
            // The search screen is shared by movies and TV and receives the choice as this string;
            // searchTV passes tv to the same activity.
            searchIntent.putExtra("type", "movie");
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
        } else {
            // The check runs again on every press and no failure is remembered, so a later press
            // launches normally once a connection is reported.
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /*************************************************************************************************
        AAA - NOW PLAYING MOVIES BUTTON
     *************************************************************************************************/
    public void nowPlayingMovies() {
        //The Network Connection is checked before starting a new module.
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent moviesIntent = new Intent(context, ActivityAllMovies.class);
            // Movie list types run from 1 to 6: now playing 1, popular 2, upcoming 3, top rated 4,
            // trending weekly 5 and trending daily 6. The title extra travels alongside, so the
            // type and the title must be changed together.
            moviesIntent.putExtra("movies_type", 1);
            moviesIntent.putExtra("movies_title", context.getResources().getString(R.string.Now_Playing_Movies));
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(moviesIntent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /*************************************************************************************************
        BBB - POPULAR MOVIES BUTTON
     *************************************************************************************************/
    public void popularMovies() {
        //The Network Connection is checked before starting a new module.
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent movies2Intent = new Intent(context, ActivityAllMovies.class);
            // Popular is 2 for movies but 3 for TV, so the same number does not mean the same list
            // across ActivityAllMovies and ActivityAllTV.
            movies2Intent.putExtra("movies_type", 2);
            movies2Intent.putExtra("movies_title", context.getResources().getString(R.string.Popular_Movies));
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(movies2Intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /*************************************************************************************************
        CCC - UP COMING MOVIES BUTTON
     *************************************************************************************************/
    public void upComingMovies() {
        //The Network Connection is checked before starting a new module.
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent movies3Intent = new Intent(context, ActivityAllMovies.class);
            // Type 3 here means upcoming, while type 3 in an ActivityAllTV intent means popular.
            movies3Intent.putExtra("movies_type", 3);
            movies3Intent.putExtra("movies_title", context.getResources().getString(R.string.Up_Coming_Movies));
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(movies3Intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /*************************************************************************************************
        DDD - TOP RATED MOVIES BUTTON
     *************************************************************************************************/
    public void topRatedMovies() {
        //The Network Connection is checked before starting a new module.
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent movies4Intent = new Intent(context, ActivityAllMovies.class);
            // Top rated is 4 in both numbering schemes.
            movies4Intent.putExtra("movies_type", 4);
            movies4Intent.putExtra("movies_title", context.getResources().getString(R.string.Top_Rated_Movies));
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(movies4Intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /*************************************************************************************************
        EEE - TRENDING WEEKLY MOVIES BUTTON
     *************************************************************************************************/
    public void trendingWeeklyMovies() {
        //The Network Connection is checked before starting a new module.
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent movies5Intent = new Intent(context, ActivityAllMovies.class);
            // Weekly and daily trending take 5 and 6 in both schemes, with weekly before daily.
            movies5Intent.putExtra("movies_type", 5);
            movies5Intent.putExtra("movies_title", context.getResources().getString(R.string.Trending_Weekly_Movies));
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(movies5Intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /*************************************************************************************************
        FFF - TRENDING DAILY MOVIES BUTTON
     *************************************************************************************************/
    public void trendingDailyMovies() {
        //The Network Connection is checked before starting a new module.
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent movies6Intent = new Intent(context, ActivityAllMovies.class);
            movies6Intent.putExtra("movies_type", 6);
            movies6Intent.putExtra("movies_title", context.getResources().getString(R.string.Trending_Daily_Movies));
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(movies6Intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /*************************************************************************************************
        AAA - SEARCH TV BUTTON
     *************************************************************************************************/
    public void searchTV() {
        //The Network Connection is checked before starting a new module.
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent searchIntent = new Intent(context, SearchActivity.class);
            // Same activity as searchMovies; only the type string differs.
            searchIntent.putExtra("type", "tv");
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(searchIntent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /*************************************************************************************************
        BBB - AIRING TODAY TV BUTTON
     *************************************************************************************************/
    public void airingTodayTV() {
        //The Network Connection is checked before starting a new module.
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent tv1Intent = new Intent(context, ActivityAllTV.class);
            // TV list types: airing today 1, on the air 2, popular 3, top rated 4, trending weekly
            // 5 and trending daily 6. They use the tv_type and tv_title keys rather than the
            // movies_ ones.
            tv1Intent.putExtra("tv_type", 1);
            tv1Intent.putExtra("tv_title", context.getResources().getString(R.string.TV_Airing_Today));
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(tv1Intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /*************************************************************************************************
        CCC - ON AIR TV BUTTON
     *************************************************************************************************/
    public void onTV() {
        //The Network Connection is checked before starting a new module.
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent tv2Intent = new Intent(context, ActivityAllTV.class);
            tv2Intent.putExtra("tv_type", 2);
            // On the air takes type 2, the number that popular has in the movie scheme.
            tv2Intent.putExtra("tv_title", context.getResources().getString(R.string.TV_On_Air));
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(tv2Intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /*************************************************************************************************
    DDD - POPULAR TV BUTTON
     *************************************************************************************************/
    public void popularTV() {
        //The Network Connection is checked before starting a new module.
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent tv3Intent = new Intent(context, ActivityAllTV.class);
            tv3Intent.putExtra("tv_type", 3);
            // Popular TV is 3, one higher than popular movies.
            tv3Intent.putExtra("tv_title", context.getResources().getString(R.string.Popular_TV_Shows));
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(tv3Intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /*************************************************************************************************
        EEE - TOP RATED TV BUTTON
     *************************************************************************************************/
    public void topRatedTV() {
        //The Network Connection is checked before starting a new module.
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent tv4Intent = new Intent(context, ActivityAllTV.class);
            tv4Intent.putExtra("tv_type", 4);
            tv4Intent.putExtra("tv_title", context.getResources().getString(R.string.Top_Rated_TV_Shows));
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(tv4Intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /*************************************************************************************************
        FFF - TRENDING WEEKLY TV BUTTON
     *************************************************************************************************/
    public void trendingWeeklyTV() {
        //The Network Connection is checked before starting a new module.
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent tv5Intent = new Intent(context, ActivityAllTV.class);
            tv5Intent.putExtra("tv_type", 5);
            tv5Intent.putExtra("tv_title", context.getResources().getString(R.string.Trending_Weekly_TV));
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(tv5Intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /*************************************************************************************************
        GGG - TRENDING DAILY TV BUTTON
     *************************************************************************************************/
    public void trendingDailyTV() {
        //The Network Connection is checked before starting a new module.
        if (NetworkConnection.isNetworkConnected(context)) {
            Intent tv6Intent = new Intent(context, ActivityAllTV.class);
            tv6Intent.putExtra("tv_type", 6);
            tv6Intent.putExtra("tv_title", context.getResources().getString(R.string.Trending_Daily_TV));
            ((MainActivity) context).activityResultLaunchInterstitialMid.launch(tv6Intent);
        } else {
            alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
        }
    }


    // The alert method for displaying messages.
    private void alert(String title, String message) {
        // A new builder is made on each call, and the dialog is attached to the stored Context,
        // the same MainActivity the launches rely on.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // alert is private and every caller in this class passes the network-error strings, so
        // this lock icon only ever appears with that message.
        alertDialog.setIcon(R.drawable.baseline_lock_24);
        // With a null listener, pressing OK only dismisses the dialog and no further action
        // follows.
        alertDialog.setPositiveButton(R.string.alert_dialog_ok, null);
        // show() returns at once and the calling button method ends right after, so nothing waits
        // for the user to dismiss the dialog.
        alertDialog.show();
    }
}
