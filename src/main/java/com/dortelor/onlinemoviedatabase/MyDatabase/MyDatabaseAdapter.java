/*
 * Turns a list of MyDatabaseItems into clickable cards for a RecyclerView, one card per item, each
 * inflated from item_search_my_database. Binding fills the title, year, category and list texts,
 * adds a season and episode line only when the item's fragment number is 3, and colours the
 * category by fragment number. Clicking a card builds a MyDatabaseOperations from the adapter's
 * context, RecyclerView and message TextView. It then calls showOptions with that item's title,
 * id, fragment number and selected button, plus the sort value given at construction.
 */
package com.dortelor.onlinemoviedatabase.MyDatabase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.R;

import java.util.List;

public class MyDatabaseAdapter extends RecyclerView.Adapter<MyDatabaseAdapter.ResultViewHolder> {
    private Context context;
    /**
     * Stored as passed in, and getItemCount and every bind read it directly, so the caller's list
     * decides what is shown and in what order.
     */
    private List<MyDatabaseItems> searchResults;
    /**
     * The RecyclerView and message TextView are never touched by the adapter itself; they are only
     * handed to MyDatabaseOperations on each click.
     */
    private RecyclerView recyclerView;
    private TextView messageText;
    /**
     * Passed unchanged to showOptions on every click; the adapter never reorders searchResults
     * with it.
     */
    private int sort;

    public MyDatabaseAdapter(Context context, List<MyDatabaseItems> myDatabaseItemsList, RecyclerView recyclerView, TextView messageText, int sort) {
        this.context = context;
        this.searchResults = myDatabaseItemsList;
        this.recyclerView = recyclerView;
        this.messageText = messageText;
        this.sort = sort;
    }

    /**
     * Looks up the card's child views once per inflated layout, so rebinding a recycled card needs
     * no further findViewById calls.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView title, year, category, list, season_episode, fragmentNumber, selectedButton;

        public ResultViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view_local_database);
            title = view.findViewById(R.id.local_title);
            year = view.findViewById(R.id.local_year);
            category = view.findViewById(R.id.local_category);
            list = view.findViewById(R.id.local_list);
            season_episode = view.findViewById(R.id.local_season_episode);
            fragmentNumber = view.findViewById(R.id.local_fragmentNumber);
            selectedButton = view.findViewById(R.id.local_selectedButton);
        }
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against viewGroup with attachToRoot false gives the card its parent's layout
        // params while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_my_database, viewGroup, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder resultViewHolder, final int position) {
        // These are final so the click listener below can capture them. They are read at bind
        // time, so a click acts on the item as it was when the card was last bound.
        final String title = searchResults.get(position).getTitle();
        final String id = searchResults.get(position).getID();
        final int fragmentNumber = searchResults.get(position).getFragmentNumber();
        final int selectedButton = searchResults.get(position).getSelectedButton();
        String year = searchResults.get(position).getYear();
        // INVISIBLE rather than GONE keeps the year's space in the card, so a missing year doesn't
        // shift the other texts.
        if (year == null || year.isEmpty()) {
            resultViewHolder.year.setVisibility(View.INVISIBLE);
        } else {//if Year info is present
            resultViewHolder.year.setVisibility(View.VISIBLE);
        }
        //Set Data
        if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
            resultViewHolder.title.setText(searchResults.get(position).getTitle());
            resultViewHolder.year.setText(searchResults.get(position).getYear());
            resultViewHolder.category.setText(searchResults.get(position).getCategory());
            resultViewHolder.list.setText(searchResults.get(position).getList());
            resultViewHolder.season_episode.setVisibility(View.GONE);
        } else if (fragmentNumber == 3) {//If Episode Watched
            resultViewHolder.title.setText(searchResults.get(position).getTitle());
            resultViewHolder.year.setText(searchResults.get(position).getYear());
            resultViewHolder.category.setText(searchResults.get(position).getCategory());
            resultViewHolder.list.setText(searchResults.get(position).getList());
            String season = searchResults.get(position).getSeason();
            String episode = searchResults.get(position).getEpisode();
            // A null or empty season shows the episode only, and nothing when the episode is
            // empty too.
            if (season == null || season.equals("")) {
                // Season "" and episode "5" give the Episode string followed by ": 5".
                String ep = (context.getResources().getString(R.string.Episode) + ": " + episode);
                resultViewHolder.season_episode.setText(ep);
                resultViewHolder.season_episode.setVisibility(episode == null || episode.equals("") ? View.GONE : View.VISIBLE);
            } else {
                // Season "2" and episode "5" give the Season string, ": 2 ", the Episode string
                // and ": 5" on a single line.
                String sea_ep = (context.getResources().getString(R.string.Season) + ": " + season + " " + context.getResources().getString(R.string.Episode) + ": " + episode);
                resultViewHolder.season_episode.setText(sea_ep);
                resultViewHolder.season_episode.setVisibility(View.VISIBLE);
            }
        }
        //Set Category Text Color
        if (fragmentNumber == 0) {
            resultViewHolder.category.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
        } else if (fragmentNumber == 1) {
            resultViewHolder.category.setTextColor(ContextCompat.getColor(context, R.color.colorOrange));
        } else if (fragmentNumber == 2) {
            resultViewHolder.category.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
        } else if (fragmentNumber == 3) {
            resultViewHolder.category.setTextColor(ContextCompat.getColor(context, R.color.colorMagenta));
        } else if (fragmentNumber == 4) {
            resultViewHolder.category.setTextColor(ContextCompat.getColor(context, R.color.colorBlue));
        }
        //On item click
        resultViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh MyDatabaseOperations is built for each click, sharing this adapter's
                // context, RecyclerView and message TextView.
                MyDatabaseOperations myDatabaseOperations = new MyDatabaseOperations(context,recyclerView,messageText);
                myDatabaseOperations.showOptions(title, id, fragmentNumber, selectedButton, sort);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size of the stored list, so an empty list shows no cards.
        return searchResults.size();
    }
}
