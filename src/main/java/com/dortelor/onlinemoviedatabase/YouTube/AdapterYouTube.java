/*
 * Draws one card per video, with a thumbnail loaded from the video id, its title and its
 * description. YouTubeActivity owns the list and adds to it after its search finishes. A tap
 * checks connectivity first, then opens the watch address or shows an error dialog.
 */
package com.dortelor.onlinemoviedatabase.YouTube;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dortelor.onlinemoviedatabase.Constants;
import com.dortelor.onlinemoviedatabase.NetworkConnection;
import com.dortelor.onlinemoviedatabase.R;

import java.util.List;

/**
 * List adapter over the videos found for a title. A tap opens the video in the YouTube app or a
 * browser.
 */
public class AdapterYouTube extends RecyclerView.Adapter<AdapterYouTube.VideoViewHolder> {

    /**
     * This is used to inflate rows, load images, start the viewer and build the dialog.
     * YouTubeActivity passes itself, and both the dialog and startActivity need that activity.
     */
    private Context context;
    /**
     * This is the same list instance YouTubeActivity fills with addAll before it calls
     * notifyDataSetChanged.
     */
    private List<YouTubeVideo> videos;

    public AdapterYouTube(Context context, List<YouTubeVideo> videos){
        this.context = context;
        this.videos = videos;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.card_youtube, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // The video is captured here, so the listener set below opens the item bound now. A rebind
        // of a recycled row replaces the listener.
        final YouTubeVideo video = videos.get(position);
        // The thumbnail address is built from the video id, for example
        // http://img.youtube.com/vi/<id>/hqdefault.jpg.
        Glide.with(context.getApplicationContext()).asBitmap().load(Constants.YOUTUBE_THUMBNAIL_BASE_URL + video.getId() + Constants.YOUTUBE_THUMBNAIL_IMAGE_QUALITY).centerCrop().error(R.drawable.error_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);
        // Title and description come from optString, so an absent field shows as an empty text,
        // not "null".
        holder.title.setText(video.getTitle());
        holder.description.setText(video.getDescription());

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at tap time, not at bind time.
                if (NetworkConnection.isNetworkConnected(context)){
                    // ACTION_VIEW on the watch address lets Android pick any app that handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.YOUTUBE_WATCH_BASE_URL + video.getId()));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Neither the YouTube app nor a browser takes the address.
                        Toast.makeText(context, context.getResources().getString(R.string.check_youtube_app), Toast.LENGTH_LONG).show();
                    }
                }else {
                    // Without a connection nothing is started.
                    networkError();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Each view is found once per inflated row and reused on every rebind.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder{

        public CardView card;
        public ImageView thumbnail;
        public TextView title;
        public TextView description;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.youtube_card);
            thumbnail = itemView.findViewById(R.id.youtube_thumbnail);
            title = itemView.findViewById(R.id.youtube_title);
            description = itemView.findViewById(R.id.youtube_description);
        }
    }

    /**
     * The dialog's OK button has no listener, so it only closes the dialog.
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
