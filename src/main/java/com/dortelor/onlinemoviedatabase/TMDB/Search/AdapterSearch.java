/*
 * Binds each search result to a card with poster, title, year, rating and overview, and handles
 * two taps: the options button passes the title and full release date to Add for saving into a
 * list, and the card opens a details screen. The type given at construction decides both which
 * list kind Add offers and which details activity opens. Rows are read by position from the list
 * passed in.
 */
package com.dortelor.onlinemoviedatabase.TMDB.Search;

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
import com.dortelor.onlinemoviedatabase.TMDB.Movies.ActivityMovieDetails;
import com.dortelor.onlinemoviedatabase.TMDB.TV.ActivityTVDetails;

import java.util.List;

/**
 * List adapter over the search results the activity appends to. The same list instance is
 * shared, so the activity must call notifyDataSetChanged after adding.
 */
public class AdapterSearch extends RecyclerView.Adapter<AdapterSearch.SearchViewHolder> {

    /**
     * Used to inflate rows, start the details activity and own the error dialog; startActivity and
     * AlertDialog work as written only with an Activity context.
     */
    private Context context;
    private List<SearchResult> results;
    /**
     * "tv" for TV results; anything else is movies.
     */
    private String type;

    public AdapterSearch(Context context, List<SearchResult> results, String type){
        this.context = context;
        this.results = results;
        this.type = type;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        return new SearchViewHolder(LayoutInflater.from(context).inflate(R.layout.card_search_online, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, final int position) {
        // Holders are reused, so both click listeners are set again on every bind and capture this
        // row's result.
        final SearchResult result = results.get(position);
        // Glide is bound to the application context, so the load is not tied to the activity's
        // lifecycle; a failed load shows error_image.
        Glide.with(context.getApplicationContext()).asBitmap().load(Constants.IMAGE_LOADING_BASE_URL_342 + result.getPosterPath()).centerCrop().error(R.drawable.error_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.poster);
        holder.title.setText(result.getTitle());
        // The year is the first four characters of a yyyy-MM-dd date, or blank without one.
        String date = result.getReleaseDate();
        // For example "2019-05-31" shows "2019", while null or "" shows nothing.
        holder.release.setText(date != null && date.length() >= 4 ? date.substring(0, 4) : "");
        holder.rating.setText(result.getRating() + "/10");
        holder.overview.setText(result.getOverview());

        holder.options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identifier 2 offers the TV lists, 1 the movie lists.
                new Add(context).addToList(result.getTitle(), result.getReleaseDate(), "tv".equals(type) ? 2 : 1);
            }
        });

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Details open only while connected.
                if (NetworkConnection.isNetworkConnected(context)){
                    // "tv" picks ActivityTVDetails; any other type, null included, picks
                    // ActivityMovieDetails.
                    Intent intent = new Intent(context, "tv".equals(type) ? ActivityTVDetails.class : ActivityMovieDetails.class);
                    // ActivityMovieDetails reads these extras back as "id" with getIntExtra
                    // (default -1), "title" and "poster".
                    intent.putExtra("id", result.getId());
                    intent.putExtra("title", result.getTitle());
                    intent.putExtra("poster", result.getPosterPath());
                    context.startActivity(intent);
                }else {
                    // Nothing is started while offline.
                    networkError();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list's size at call time.
        return results.size();
    }

    /**
     * Looks up each child view once per holder, so binding never repeats findViewById.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder{

        public CardView card;
        public ImageView poster;
        public TextView title;
        public TextView release;
        public TextView rating;
        public TextView overview;
        public ImageButton options;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.search_layout);
            poster = itemView.findViewById(R.id.search_poster);
            title = itemView.findViewById(R.id.search_title);
            release = itemView.findViewById(R.id.search_release);
            rating = itemView.findViewById(R.id.search_rating);
            overview = itemView.findViewById(R.id.search_overview);
            options = itemView.findViewById(R.id.search_options);
        }
    }

    /**
     * One OK button with no listener, so tapping it only dismisses the dialog.
     */
    private void networkError(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.Network_Error));
        builder.setMessage(context.getResources().getString(R.string.check_internet_connection));
        builder.setIcon(R.drawable.baseline_error_24);
        builder.setPositiveButton(R.string.alert_dialog_ok,null);
        builder.show();
    }
}
