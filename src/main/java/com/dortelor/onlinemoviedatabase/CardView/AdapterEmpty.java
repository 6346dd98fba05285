/*
 * Fills a RecyclerView with cards that each show a single message. onCreateViewHolder inflates
 * card_view_empty, the holder looks up its textView1 once, and onBindViewHolder writes the text of
 * the ObjectEmpty at that position into it.
 */
package com.dortelor.onlinemoviedatabase.CardView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.onlinemoviedatabase.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterEmpty extends RecyclerView.Adapter<AdapterEmpty.ResultViewHolder>
{
	private List<ObjectEmpty> searchResults;

	@Override
	public AdapterEmpty.ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_empty, parent, false);
		return new ResultViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(AdapterEmpty.ResultViewHolder holder, int position)
	{
		holder.message.setText(searchResults.get(position).getEmptyTitle());
	}

	@Override
	public int getItemCount()
	{
		return searchResults.size();
	}

	public AdapterEmpty(ArrayList<ObjectEmpty> res)
	{
		// The list is stored, not copied, so getItemCount and binding use whatever it holds at the
		// time; a null list fails on the first count.
		searchResults = res;
	}

	public class ResultViewHolder extends RecyclerView.ViewHolder
	{
		public TextView message;

		public ResultViewHolder(View view)
		{
			super(view);
			message = view.findViewById(R.id.textView1);
		}
	}
}
