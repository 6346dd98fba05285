/*
 * Lists the list names it is given, shows beside each one the title count of the list at that
 * position, and opens ActivityStatistics12 for a row when its card is tapped. onBindViewHolder
 * maps the row position to a fragment number and selected button, stores them on the holder, and
 * fetches the count through PerformActions. The holder's click listener later reads those stored
 * values. The order of the names passed in must therefore match that mapping, which assigns three
 * buttons to each fragment number.
 */
package com.dortelor.onlinemoviedatabase.Statistics;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.Fragments.PerformActions;
import com.dortelor.onlinemoviedatabase.R;

import java.util.List;

public class AdapterStatistics11 extends RecyclerView.Adapter<AdapterStatistics11.ResultViewHolder> {
    private Context context;
    /**
     * Row labels. Only the label comes from this list; the count and the click target come from
     * the position, so the list order must follow the mapping in onBindViewHolder.
     */
    private List<String> searchResults;


    public AdapterStatistics11(Context context, List<String> searchResults) {
        this.context = context;
        this.searchResults = searchResults;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ResultViewHolder(LayoutInflater.from(context).inflate(R.layout.item_statistics11, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        // set list name, target list and title count
        holder.list.setText(searchResults.get(position));

        // A new PerformActions is made, and getTitleCount runs, each time a row is bound.
        PerformActions performActions = new PerformActions(context);

        // Positions 0 to 14 follow fragmentNumber = position / 3 and selectedButton = position %
        // 3. For example, position 7 gives fragment 2 and button 1, and shows getTitleCount(2, 1).
        // Any other position only gets its name set here.
        if (position==0) {
            holder.fragmentNumber = 0;
            holder.selectedButton = 0;
            Long totalMovies = performActions.getTitleCount(0, 0);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
        else if (position==1) {
            holder.fragmentNumber = 0;
            holder.selectedButton = 1;
            Long totalMovies = performActions.getTitleCount(0, 1);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
        else if (position==2) {
            holder.fragmentNumber = 0;
            holder.selectedButton = 2;
            Long totalMovies = performActions.getTitleCount(0, 2);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
        else if (position==3) {
            holder.fragmentNumber = 1;
            holder.selectedButton = 0;
            Long totalMovies = performActions.getTitleCount(1, 0);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
        else if (position==4) {
            holder.fragmentNumber = 1;
            holder.selectedButton = 1;
            Long totalMovies = performActions.getTitleCount(1, 1);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
        else if (position==5) {
            holder.fragmentNumber = 1;
            holder.selectedButton = 2;
            Long totalMovies = performActions.getTitleCount(1, 2);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
        else if (position==6) {
            holder.fragmentNumber = 2;
            holder.selectedButton = 0;
            Long totalMovies = performActions.getTitleCount(2, 0);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
        else if (position==7) {
            holder.fragmentNumber = 2;
            holder.selectedButton = 1;
            Long totalMovies = performActions.getTitleCount(2, 1);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
        else if (position==8) {
            holder.fragmentNumber = 2;
            holder.selectedButton = 2;
            Long totalMovies = performActions.getTitleCount(2, 2);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
        else if (position==9) {
            holder.fragmentNumber = 3;
            holder.selectedButton = 0;
            Long totalMovies = performActions.getTitleCount(3, 0);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
        else if (position==10) {
            holder.fragmentNumber = 3;
            holder.selectedButton = 1;
            Long totalMovies = performActions.getTitleCount(3, 1);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
        else if (position==11) {
            holder.fragmentNumber = 3;
            holder.selectedButton = 2;
            Long totalMovies = performActions.getTitleCount(3, 2);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
        else if (position==12) {
            holder.fragmentNumber = 4;
            holder.selectedButton = 0;
            Long totalMovies = performActions.getTitleCount(4, 0);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
        else if (position==13) {
            holder.fragmentNumber = 4;
            holder.selectedButton = 1;
            Long totalMovies = performActions.getTitleCount(4, 1);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
        else if (position==14) {
            holder.fragmentNumber = 4;
            holder.selectedButton = 2;
            Long totalMovies = performActions.getTitleCount(4, 2);
            String total = totalMovies.toString();
            holder.movies.setText(total);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from the names list, not from the fifteen mapped positions.
        return searchResults.size();
    }


    /**
     * Inner rather than static, so the click listener can reach the adapter's context.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {
        /**
         * Written on each bind and read when the card is tapped, so a recycled holder sends the
         * pair for the row it currently shows; before any bind both are 0.
         */
        int fragmentNumber;
        int selectedButton;
        public TextView list;
        public TextView movies;
        public CardView card;


        public ResultViewHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.card_statistics11);
            list = itemView.findViewById(R.id.list);
            movies = itemView.findViewById(R.id.movies);

            // Set once per holder rather than per bind; the listener reads the holder fields at
            // tap time.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the list's pair to the next screen under the extra keys fragmentNumber
                    // and selectedButton.
                    Intent intent = new Intent(context, ActivityStatistics12.class);
                    intent.putExtra("fragmentNumber", fragmentNumber);
                    intent.putExtra("selectedButton", selectedButton);
                    context.startActivity(intent);
                }
            });

        }
    }

}
