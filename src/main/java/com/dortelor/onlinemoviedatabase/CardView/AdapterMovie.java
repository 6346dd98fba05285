/*
 * Shows movie results as cards with a title and a year, and can color the search text inside them.
 * onCreateViewHolder inflates card_view_movie and attaches two listeners that every card shares,
 * onBindViewHolder fills the card from the ObjectMovie at that position, and taps are turned into
 * frag_operations calls. Every setting is fixed in the constructor. The listeners look positions
 * up in the RecyclerView given there, so it must be the one showing this adapter.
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

public class AdapterMovie extends RecyclerView.Adapter<AdapterMovie.ResultViewHolder>
{
	/**
	 * Fragment number and selected button play no part in display; they are only passed on to
	 * frag_operations on a tap or a long press.
	 */
	private int fragmentNumber;
	private int selectedButton;

	private boolean color;
	private String searchQuery;
	private List<ObjectMovie> searchResults;
	private Context context;
	private RecyclerView recyclerView;

	/**
	 * One listener instance serves every card, so the card's position is recovered from the tapped
	 * view each time rather than stored.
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

			// The id comes from the data list while the title is read back from the card's
			// displayed text, so both must describe the same position.
			String id = searchResults.get(itemPosition).getID();

			frag_operations fo=new frag_operations(context,null, null, recyclerView);
			// Cards whose title equals one of the placeholder strings (the add prompts or the
			// no-match message), ignoring case, open nothing; any other title is passed to
			// showOptions with its id.
			if(!(title.equalsIgnoreCase(context.getResources().getString(R.string.Add_Hollywood_Movie)) || title.equalsIgnoreCase(context.getResources().getString(R.string.Add_Indian_Movie)) || title.equalsIgnoreCase(context.getResources().getString(R.string.Add_Other_Movie)) || title.equalsIgnoreCase(context.getResources().getString(R.string.Add_Documentary)) || title.equalsIgnoreCase(context.getResources().getString(R.string.no_match_found))))
				fo.showOptions(title, id, fragmentNumber, selectedButton);
		}
	};
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View view) {
			// A long press on any card, placeholder or not, calls longClick with the same fragment
			// number and button; which card was pressed is not passed on.
			frag_operations fo=new frag_operations(context,null, null, recyclerView);
			fo.longClick(fragmentNumber, selectedButton);
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	};

	@Override
	public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_movie, parent, false);
		itemView.setOnClickListener(clickListener);
		itemView.setOnLongClickListener(longClickListener);
		return new ResultViewHolder(itemView);

	}

	@Override
	public void onBindViewHolder(ResultViewHolder holder, int position)
	{
		// In highlight mode searchQuery and the item's title and year must be non-null, or
		// toLowerCase throws.
		if(color)
		{
			String title = searchResults.get(position).getTitle().toLowerCase();
			String year = searchResults.get(position).getYear().toLowerCase();
			// Lowercasing both sides makes the match ignore case; overwriting the field gives the
			// same string on later binds.
			searchQuery = searchQuery.toLowerCase();
			int idxTitle = title.indexOf(searchQuery);
			// The end offset is exclusive: title "The Matrix" with query "MAT" gives idxTitle 4
			// and end 7, so characters 4 to 6, "Mat", are colored. With no match idxTitle is -1
			// and the end is never used.
			int secondIndexTitle = idxTitle + searchQuery.length();

			int idxYear = year.indexOf(searchQuery);
			int secondIndexYear = idxYear + searchQuery.length();

			// The span goes on the original-case title, using offsets found in the lowercased
			// copy, so the shown title keeps its capitals; the year builder is made from the
			// lowercased year.
			String NormalTitle = searchResults.get(position).getTitle();
			SpannableStringBuilder titleColor = new SpannableStringBuilder(NormalTitle);
			SpannableStringBuilder yearColor = new SpannableStringBuilder(year);

			if(idxTitle!=-1)
			{
				// Only the first occurrence is colored, because indexOf returns the earliest
				// match.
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

			// INVISIBLE rather than GONE keeps the year's space reserved in the layout.
			if(year!=null && !year.isEmpty())
				holder.year.setVisibility(View.VISIBLE);
			else
				holder.year.setVisibility(View.INVISIBLE);
		}
		else
		{
			// Without highlighting the stored strings are shown unchanged; a null year shows empty
			// text and hides the view.
			holder.title.setText(searchResults.get(position).getTitle());
			holder.year.setText(searchResults.get(position).getYear());

			String year=searchResults.get(position).getYear();
			if(year!=null && !year.isEmpty())
				holder.year.setVisibility(View.VISIBLE);
			else
				holder.year.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount()
	{
		return searchResults.size();
	}

	/**
	 * The list is kept by reference, so getItemCount and binding always see its current contents.
	 */
	public AdapterMovie(ArrayList<ObjectMovie> res, Context ctx, RecyclerView recyclerView, int fragmentNumber, int selectedButton, boolean color, String searchQuery)
	{
		this.fragmentNumber = fragmentNumber;
		this.selectedButton = selectedButton;

		this.color = color;
		this.searchQuery = searchQuery;
		context = ctx;
		searchResults = res;
		this.recyclerView = recyclerView;
	}

	public class ResultViewHolder extends RecyclerView.ViewHolder
	{
		public TextView title;
		public TextView year;

		public ResultViewHolder(View view)
		{
			super(view);
			title = view.findViewById(R.id.title);
			year = view.findViewById(R.id.year);
		}
	}
}
