/*
 * Shows TV results as cards with a title, year, season and episode, and can color the search text
 * in each of the four fields. onCreateViewHolder inflates card_view_drama and attaches the shared
 * tap and long-press listeners, onBindViewHolder reads the ObjectDrama at that position, and a tap
 * on a real result sends its title and id to frag_operations.showOptions. Every setting is fixed
 * in the constructor. The listeners look positions up in the RecyclerView given there, which must
 * be the one showing this adapter.
 */
package com.dortelor.onlinemoviedatabase.CardView;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.Fragments.frag_operations;
import com.dortelor.onlinemoviedatabase.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTV extends RecyclerView.Adapter<AdapterTV.ResultViewHolder>
{
	private List<ObjectDrama> searchResults;
	private Context context;
	private RecyclerView recyclerView;

	private int fragmentNumber;
	private int selectedButton;
	private boolean color;
	private String searchQuery;

	/**
	 * Shared by all cards; the position is derived from the tapped view on each tap.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int itemPosition = recyclerView.getChildAdapterPosition(v);
			RecyclerView.ViewHolder holder=recyclerView.findViewHolderForAdapterPosition(itemPosition);
			// While the list is being updated the position is unknown and no holder is found, so
			// the tap is ignored.
			if (holder == null) return;
			View view= holder.itemView;


			TextView titleTextView= view.findViewById(R.id.title);
			String title = titleTextView.getText().toString();

			frag_operations fo=new frag_operations(context,null, null, recyclerView);

			// The card text is used only to skip the TV_Drama and no-match placeholder cards,
			// compared ignoring case. For real rows, the title and id sent to showOptions come
			// from the data list, not from the displayed text.
			if(!(title.equalsIgnoreCase(context.getResources().getString(R.string.TV_Drama)) || title.equalsIgnoreCase(context.getResources().getString(R.string.no_match_found))))
				fo.showOptions(searchResults.get(itemPosition).getTitle(), searchResults.get(itemPosition).getID(), fragmentNumber, selectedButton);
		}
	};
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View view) {
			// A long press ignores which card was pressed and forwards only the fragment number
			// and selected button.
			frag_operations fo=new frag_operations(context,null, null, recyclerView);
			fo.longClick(fragmentNumber, selectedButton);
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	};

	@Override
	public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_drama, parent, false);
		itemView.setOnClickListener(clickListener);
		itemView.setOnLongClickListener(longClickListener);
		return new ResultViewHolder(itemView);

	}

	@Override
	public void onBindViewHolder(ResultViewHolder holder, int position)
	{
		if(color)
		{
			// In highlight mode title, year, season, episode and searchQuery must all be non-null,
			// since each is lowercased or searched.
			String title = searchResults.get(position).getTitle().toLowerCase();
			String year = searchResults.get(position).getYear();
			String season = searchResults.get(position).getSeason();
			String episode = searchResults.get(position).getEpisode();
			// Only the title and the query are lowercased; year, season and episode are searched
			// as stored, so a match in them depends on their case.
			searchQuery = searchQuery.toLowerCase();
			int idxTitle = title.indexOf(searchQuery);
			// Each end is the start plus the query length, exclusive: season "12" with query "2"
			// gives start 1 and end 2, coloring the second character. When indexOf returns -1 the
			// end is never used.
			int secondIndexTitle = idxTitle + searchQuery.length();
			int idxYear = year.indexOf(searchQuery);
			int secondIndexYear = idxYear + searchQuery.length();
			int idxSeason = season.indexOf(searchQuery);
			int secondIndexSeason = idxSeason + searchQuery.length();
			int idxEpisode = episode.indexOf(searchQuery);
			int secondIndexEpisode = idxEpisode + searchQuery.length();

			String NormalTitle = searchResults.get(position).getTitle();

			// Each field gets its own builder so that each can carry its own span. The title
			// builder uses the original-case text, keeping its capitals while the offsets come
			// from the lowercased copy.
			SpannableStringBuilder titleColor = new SpannableStringBuilder(NormalTitle);
			SpannableStringBuilder yearColor = new SpannableStringBuilder(year);
			SpannableStringBuilder seasonColor = new SpannableStringBuilder(season);
			SpannableStringBuilder episodeColor = new SpannableStringBuilder(episode);

			// Each field colors only its first match, and a field with no match is shown as plain
			// text.
			if(idxTitle!=-1)
			{
				titleColor.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), idxTitle, secondIndexTitle, 0);
				holder.title.setText(titleColor);
			}
			else
				holder.title.setText(NormalTitle);

			if(idxYear!=-1)
			{
				yearColor.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), idxYear, secondIndexYear, 0);
				holder.year.setText(yearColor);
			}
			else
				holder.year.setText(year);

			if(idxSeason!=-1)
			{
				seasonColor.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), idxSeason, secondIndexSeason, 0);
				holder.season.setText(seasonColor);
			}
			else
				holder.season.setText(season);

			if(idxEpisode!=-1)
			{
				episodeColor.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), idxEpisode, secondIndexEpisode, 0);
				holder.episode.setText(episodeColor);
			}
			else
				holder.episode.setText(episode);

			// Only the year is hidden when empty; season and episode stay visible even when blank.
			// INVISIBLE keeps the year's space reserved.
			if(year!=null && !year.isEmpty())
				holder.year.setVisibility(View.VISIBLE);
			else
				holder.year.setVisibility(View.INVISIBLE);
		}
		else
		{
			// Without highlighting, all four values are shown exactly as stored.
			String year = searchResults.get(position).getYear();
			String season = searchResults.get(position).getSeason();
			String episode = searchResults.get(position).getEpisode();

			holder.title.setText(searchResults.get(position).getTitle());

			holder.year.setText(searchResults.get(position).getYear());
			if(year!=null && !year.isEmpty())
				holder.year.setVisibility(View.VISIBLE);
			else
				holder.year.setVisibility(View.INVISIBLE);

			holder.season.setText(season);
			holder.episode.setText(episode);
		}
	}

	@Override
	public int getItemCount()
	{
		return searchResults.size();
	}

	/**
	 * The list is held by reference, so getItemCount and binding report its current contents.
	 */
	public AdapterTV(ArrayList<ObjectDrama> res, Context ctx, RecyclerView recyclerView, int fragmentNumber, int selectedButton, boolean color, String searchQuery)
	{
		searchResults = res;
		context = ctx;
		this.recyclerView = recyclerView;
		this.fragmentNumber = fragmentNumber;
		this.selectedButton = selectedButton;

		this.color = color;
		this.searchQuery = searchQuery;
	}

	/**
	 * Looks up the card's views once per inflated card, so binding does not search the view tree
	 * again.
	 */
	public class ResultViewHolder extends RecyclerView.ViewHolder
	{
		public TextView title;
		public TextView season;
		public TextView episode;
		public TextView seasonText;
		public TextView year;

		public ResultViewHolder(View view)
		{
			super(view);
			title = view.findViewById(R.id.title);
			year = view.findViewById(R.id.year);
			season = view.findViewById(R.id.season);
			episode = view.findViewById(R.id.episode);
		}
	}
}
