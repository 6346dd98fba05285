/*
 * Binds search hits to cards in a RecyclerView, highlights where the lowercased query first
 * appears in each visible field, and opens an options menu on tap. Each SearchDatabaseItems row
 * carries its fragment number as a string, and that number chooses the layout. Numbers 0, 1, 2 and
 * 4 show title, year, category and list, while 3 also shows season and episode. The category text
 * is tinted per fragment number. The RecyclerView, message TextView, query and code given to the
 * constructor are not used for drawing; on each tap they are handed to a new
 * SearchDatabaseOperations.
 */
package com.dortelor.onlinemoviedatabase.SearchDatabase;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.R;

import java.util.List;

public class SearchDatabaseAdapter extends RecyclerView.Adapter<SearchDatabaseAdapter.ResultViewHolder> {

    /**
     * Backing rows, read by position on every bind; the constructor stores the caller's list
     * reference rather than a copy.
     */
    private List<SearchDatabaseItems> searchResults;
    private Context context;
    private RecyclerView recyclerView;
    private TextView messageText;
    /**
     * Search text as typed; it is lowercased on each bind for matching and passed unchanged to the
     * tap handler.
     */
    private String query;
    /**
     * Not read during binding; it only travels to SearchDatabaseOperations.showOptions.
     */
    private int code;

    /**
     * Holds the card's child views so a bind can set them without new lookups. The singer, season
     * and episode views exist in every card and are hidden per row as needed.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView year;
        public TextView category;
        public TextView list;
        public TextView season;
        public TextView episode;
        public TextView singer;
        public CardView cardView;
        public TextView seasonText;
        public TextView episodeText;
        public TextView fragmentNumber;
        public TextView selectedButton;

        public ResultViewHolder(View view) {
            super(view);

            cardView = view.findViewById(R.id.card_view_search_database);
            title = view.findViewById(R.id.title);
            year = view.findViewById(R.id.year);
            category = view.findViewById(R.id.category);
            list = view.findViewById(R.id.list);
            singer = view.findViewById(R.id.singer);
            seasonText = view.findViewById(R.id.seasonText);
            season = view.findViewById(R.id.season);
            episodeText = view.findViewById(R.id.episodeText);
            episode = view.findViewById(R.id.episode);
            fragmentNumber = view.findViewById(R.id.fragmentNumber);
            selectedButton = view.findViewById(R.id.selectedButton);
        }
    }

    public SearchDatabaseAdapter(Context context, List<SearchDatabaseItems> searchResults,
                                 RecyclerView recyclerView, TextView messageText, String query, int code) {
        this.query = query;
        this.context = context;
        this.searchResults = searchResults;
        this.recyclerView = recyclerView;
        this.messageText = messageText;
        this.code = code;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the item itself; the
        // parent is still given so the item root's layout params are resolved.
        return new ResultViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_search_database, parent, false));
    }

    @Override
    public void onBindViewHolder(final ResultViewHolder holder, final int position) {
        // Parsed on each bind, so a non-numeric value throws NumberFormatException. The number
        // selects the layout, the highlighted fields and the category colour, and it is sent with
        // a tap.
        int fragmentNumber = Integer.parseInt(searchResults.get(position).getFragmentNumber());

        String year = searchResults.get(position).getYear();
        // A null year, as an imported row may hold, is treated as an empty one.
        if (year == null) year = "";
        // A blank year leaves an invisible gap so the other fields keep their place; the season
        // branch below overrides this with GONE.
        if (year == null || year.isEmpty()) {
            holder.year.setVisibility(View.INVISIBLE);
        } else {
            holder.year.setVisibility(View.VISIBLE);
        }

        // Movie-like rows highlight only title and year. Every series field is set to GONE
        // explicitly, so a holder last used for a season row does not keep showing them.
        if (fragmentNumber == 0 || fragmentNumber == 1 || fragmentNumber == 2 || fragmentNumber == 4) {
            String searchQuery = query.toLowerCase();
            String title = searchResults.get(position).getTitle().toLowerCase();

            // Matching ignores case on the title because both sides are lowercased, and indexOf
            // finds only the first occurrence. Example: query "Star" in "Star Wars" gives start1 0
            // and end1 4, so the span covers "Star". The year is searched as stored, without
            // lowercasing.
            int start1 = title.indexOf(searchQuery);
            int end1 = start1 + searchQuery.length();
            int start2 = year.indexOf(searchQuery);
            int end2 = start2 + searchQuery.length();

            String mTitle = searchResults.get(position).getTitle();
            // The span goes on the original-case title, using the indexes found in the lowercased
            // copy.
            SpannableStringBuilder sp1 = new SpannableStringBuilder(mTitle);
            SpannableStringBuilder sp2 = new SpannableStringBuilder(year);

            // indexOf returns -1 when there is no match, and the span is applied only for a real
            // match, since -1 is not a valid start.
            if (start1 != -1) {
                sp1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        context, R.color.colorPrimary)), start1, end1, 0);
                holder.title.setText(sp1);
            } else {
                holder.title.setText(mTitle);
            }

            if (start2 != -1) {
                sp2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                            context, R.color.colorPrimary)), start2, end2, 0);
                holder.year.setText(sp2);
            } else {
                holder.year.setText(year);
            }

            holder.category.setText(searchResults.get(position).getCategory());
            holder.list.setText(searchResults.get(position).getList());
            holder.singer.setVisibility(View.GONE);
            holder.seasonText.setVisibility(View.GONE);
            holder.season.setVisibility(View.GONE);
            holder.episodeText.setVisibility(View.GONE);
            holder.episode.setVisibility(View.GONE);
        } else if (fragmentNumber == 3) {
            String searchQuery = query.toLowerCase();
            String title = searchResults.get(position).getTitle().toLowerCase();
            String season = searchResults.get(position).getSeason();
            String episode = searchResults.get(position).getEpisode();

            int start1 = title.indexOf(searchQuery);
            int end1 = start1 + searchQuery.length();
            int start2 = year.indexOf(searchQuery);
            int end2 = start2 + searchQuery.length();
            // Season and episode are searched as stored, like the year. Example: query "2" against
            // season "12" gives start3 1 and end3 2, marking the second digit.
            int start3 = season.indexOf(searchQuery);
            int end3 = start3 + searchQuery.length();
            int start4 = episode.indexOf(searchQuery);
            int end4 = start4 + searchQuery.length();

            String mTitle = searchResults.get(position).getTitle();
            SpannableStringBuilder sp1 = new SpannableStringBuilder(mTitle);
            SpannableStringBuilder sp2 = new SpannableStringBuilder(year);
            SpannableStringBuilder sp3 = new SpannableStringBuilder(season);
            SpannableStringBuilder sp4 = new SpannableStringBuilder(episode);

            if (start1 != -1) {
                sp1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        context, R.color.colorPrimary)), start1, end1, 0);
                holder.title.setText(sp1);
            } else {
                holder.title.setText(mTitle);
            }

            if (start2 != -1) {
                sp2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        context, R.color.colorPrimary)), start2, end2, 0);
                holder.year.setText(sp2);
            } else {
                holder.year.setText(year);
            }

            if (start3 != -1) {
                sp3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        context, R.color.colorPrimary)), start3, end3, 0);
                holder.season.setText(sp3);
            } else {
                holder.season.setText(season);
            }

            if (start4 != -1) {
                sp4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        context, R.color.colorPrimary)), start4, end4, 0);
                holder.episode.setText(sp4);
            } else {
                holder.episode.setText(episode);
            }

            holder.category.setText(searchResults.get(position).getCategory());
            holder.list.setText(searchResults.get(position).getList());

            // Here an empty year collapses its view entirely instead of leaving the invisible gap
            // set above.
            if (year == null || year.isEmpty()) {
                holder.year.setVisibility(View.GONE);
            } else {
                holder.year.setVisibility(View.VISIBLE);
            }

            // A non-empty season shows both its label and its value; an empty one hides the label.
            if (season.length() == 0) {
                holder.seasonText.setVisibility(View.GONE);
            } else {
                holder.season.setVisibility(View.VISIBLE);
                holder.seasonText.setVisibility(View.VISIBLE);
            }

            if (episode.length() == 0) {
                holder.episodeText.setVisibility(View.GONE);
            } else {
                holder.episode.setVisibility(View.VISIBLE);
                holder.episodeText.setVisibility(View.VISIBLE);
            }

            // Neither branch ever shows the singer view.
            holder.singer.setVisibility(View.GONE);
        }

        // Category colour by fragment number: 0 red, 1 orange, 2 green, 3 magenta, 4 blue. For any
        // other number none of these branches, and neither layout branch above, runs, so the
        // category gets no new colour or text.
        if (fragmentNumber == 0) {
            holder.category.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
        } else if (fragmentNumber == 1) {
            holder.category.setTextColor(ContextCompat.getColor(context, R.color.colorOrange));
        } else if (fragmentNumber == 2) {
            holder.category.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
        } else if (fragmentNumber == 3) {
            holder.category.setTextColor(ContextCompat.getColor(context, R.color.colorMagenta));
        } else if (fragmentNumber == 4) {
            holder.category.setTextColor(ContextCompat.getColor(context, R.color.colorBlue));
        }

        // These are read at bind time and captured by the listener. Rebinding the holder installs
        // a new listener, so a tap always acts on the row bound last.
        final String title = searchResults.get(position).getTitle();
        final String id = searchResults.get(position).getID();
        // Like the fragment number, this is stored as a string and parsed here; a non-numeric
        // value throws.
        final int selectedButton = Integer.parseInt(searchResults.get(position).getSelectedButton());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new SearchDatabaseOperations from the shared context, list
                // view and message text. It then passes this row's title, id and numbers, plus the
                // query and code, to showOptions.
                new SearchDatabaseOperations(context, recyclerView, messageText).showOptions(
                        title, id, fragmentNumber, selectedButton, query, code);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the backing list directly, so an empty list shows no cards.
        return searchResults.size();
    }
}
