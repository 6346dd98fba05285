/*
 * Binds ObjectStatistics rows as year and total pairs for one list. On a card tap, it opens
 * ActivityStatistics13 for that list and the tapped row's year. The fragment number and selected
 * button are fixed per adapter and shared by every row, while the year comes from the row.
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

import com.dortelor.onlinemoviedatabase.R;

import java.util.List;

public class AdapterStatistics12 extends RecyclerView.Adapter<AdapterStatistics12.ResultViewHolder> {
    private Context context;
    private List<ObjectStatistics> searchResults;
    /**
     * Not used for display; they only travel on to ActivityStatistics13 with each click.
     */
    int fragmentNumber, selectedButton;


    public AdapterStatistics12(Context context, List<ObjectStatistics> searchResults, int fragmentNumber, int selectedButton) {
        this.context = context;
        this.searchResults = searchResults;
        this.fragmentNumber = fragmentNumber;
        this.selectedButton = selectedButton;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ResultViewHolder(LayoutInflater.from(context).inflate(R.layout.item_statistics12, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        // an empty year is shown as unknown
        if(searchResults.get(position).getYear().equalsIgnoreCase("")) {
            holder.year.setText(context.getResources().getString(R.string.UnKnown));
        }else {
            holder.year.setText(searchResults.get(position).getYear());
        }
        holder.total.setText(searchResults.get(position).getTotal());
    }

    @Override
    public int getItemCount() {
        return searchResults.size();
    }


    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView year;
        public TextView total;
        public CardView card;


        public ResultViewHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.card_statistics12);
            year = itemView.findViewById(R.id.year12);
            total = itemView.findViewById(R.id.total12);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityStatistics13.class);
                    intent.putExtra("fragmentNumber", fragmentNumber);
                    intent.putExtra("selectedButton", selectedButton);
                    // getAdapterPosition gives the row this holder shows now. The raw year is
                    // sent, so the unknown row passes an empty string, which ActivityStatistics13
                    // hands to getMovieYears unchanged.
                    intent.putExtra("year", searchResults.get(getAdapterPosition()).getYear());
                    context.startActivity(intent);
                }
            });

        }
    }

}
