/*
 * Binds the activity's movie list to grid cards, each showing the poster loaded through Glide, the
 * title and the release year. The list is the same object the activity appends to, so the item
 * count and contents follow it once the activity notifies the adapter. Tapping a card opens
 * ActivityMovieDetails for that movie if a network connection exists, and shows an alert
 * otherwise. The options button passes the title and release date to Add.addToList.
 */
package com.dortelor.onlinemoviedatabase.TMDB.Movies;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.onlinemoviedatabase.Add_Edit.Add;
import com.dortelor.onlinemoviedatabase.Constants;
import com.dortelor.onlinemoviedatabase.NetworkConnection;
import com.dortelor.onlinemoviedatabase.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterAllMovies extends RecyclerView.Adapter<AdapterAllMovies.MovieViewHolder> {


    private Context context;
    /**
     * Not copied: the activity owns this list and appends to it.
     */
    private List<Movie> movies;

    public AdapterAllMovies(Context context,List<Movie> movies){
        this.context = context;
        this.movies = movies;
    }


    @NonNull
    @Override
    public MovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return  new MovieViewHolder(LayoutInflater.from(context).inflate(R.layout.card_all, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MovieViewHolder holder, final int position) {
        // The poster URL is IMAGE_LOADING_BASE_URL_342 plus the poster path; Glide centre-crops
        // it, caches it on disk and shows error_image if loading fails.
        Glide.with(context.getApplicationContext()).asBitmap().load(Constants.IMAGE_LOADING_BASE_URL_342 + movies.get(position).getPosterPath()).centerCrop().error(R.drawable.error_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.poster);
        String release = parseRelease(movies.get(position).getReleaseDate());
        holder.released.setText(release);
        if (movies.get(position).getTitle() != null){
            holder.title.setText(movies.get(position).getTitle());
        }else {
            holder.title.setText("");
        }

        // The listener captures the position given at bind time and passes the title, release date
        // and 1 to addToList.
        holder.options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Add add = new Add(context);
                add.addToList(movies.get(position).getTitle(),movies.get(position).getReleaseDate(),1);
            }
        });

    }

    /**
     * Keeps only the year of a yyyy-MM-dd string; null, blank or unparsable input gives an empty
     * string, so the cell shows no year.
     */
    private String parseRelease(String releaseDate){
        String target = "";
        try {
            if (releaseDate != null && ! releaseDate.trim().isEmpty()){
                SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy");
                try {
                    Date date = sourceFormat.parse(releaseDate);
                    target = targetFormat.format(date);
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return target;
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public class MovieViewHolder extends RecyclerView.ViewHolder{

        public CardView card;
        public ImageView poster;
        public TextView title;
        public ImageButton options;
        public TextView released;


        public MovieViewHolder(@NonNull View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.all_card);
            poster = itemView.findViewById(R.id.all_poster);
            title = itemView.findViewById(R.id.all_title);
            options = itemView.findViewById(R.id.all_options);
            released = itemView.findViewById(R.id.all_released);

            // The poster is 31% of the screen width wide and that width divided by 0.66 tall: on a
            // 1080 px screen it is 334 by 507 px, so three fit across the grid.
            poster.getLayoutParams().width = (int) (0.31 * context.getResources().getDisplayMetrics().widthPixels);
            poster.getLayoutParams().height = (int) (0.31 * context.getResources().getDisplayMetrics().widthPixels / 0.66);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time with getAbsoluteAdapterPosition, and the
                    // movie's id, title and poster path go to the details screen as extras.
                    if (NetworkConnection.isNetworkConnected(context)){
                        Intent intent = new Intent(context,ActivityMovieDetails.class);
                        intent.putExtra("id",movies.get(getAbsoluteAdapterPosition()).getId());
                        intent.putExtra("title",movies.get(getAbsoluteAdapterPosition()).getTitle());
                        intent.putExtra("poster",movies.get(getAbsoluteAdapterPosition()).getPosterPath());
                        context.startActivity(intent);
                    }else {
                        networkError();
                    }

                }
            });

        }

    }

    private void networkError(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.Network_Error));
        builder.setMessage(context.getResources().getString(R.string.check_internet_connection));
        builder.setIcon(R.drawable.baseline_error_24);
        builder.setPositiveButton(R.string.alert_dialog_ok,null);
        builder.show();
    }

}
