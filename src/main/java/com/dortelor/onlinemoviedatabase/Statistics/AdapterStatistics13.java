/*
 * Displays each ObjectStatistics as a title and a year, with no click handling;
 * ActivityStatistics13 builds these rows with the title stored in the total field.
 */
package com.dortelor.onlinemoviedatabase.Statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.R;

import java.util.List;

public class AdapterStatistics13 extends RecyclerView.Adapter<AdapterStatistics13.ResultViewHolder> {
    private Context context;
    private List<ObjectStatistics> searchResults;


    public AdapterStatistics13(Context context, List<ObjectStatistics> searchResults) {
        this.context = context;
        this.searchResults = searchResults;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ResultViewHolder(LayoutInflater.from(context).inflate(R.layout.item_statistics13, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        // an empty year is shown as unknown
        if(searchResults.get(position).getYear().equalsIgnoreCase("")) {
            holder.year.setText(context.getResources().getString(R.string.UnKnown));
        }else {
            holder.year.setText(searchResults.get(position).getYear());
        }
        // The total slot carries the title here, so it goes into the title view.
        holder.movie.setText(searchResults.get(position).getTotal());
    }

    @Override
    public int getItemCount() {
        return searchResults.size();
    }


    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView movie;
        public TextView year;


        public ResultViewHolder(View itemView) {
            super(itemView);

            movie = itemView.findViewById(R.id.title13);
            year = itemView.findViewById(R.id.year13);
        }
    }

}
