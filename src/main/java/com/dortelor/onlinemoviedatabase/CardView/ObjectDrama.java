package com.dortelor.onlinemoviedatabase.CardView;

/**
 * A TV drama row of a list: id, title, year, season and episode.
 */
public class ObjectDrama extends ObjectAll
{
	public ObjectDrama(String id, String title, String year, String season, String episode)
	{
		setID(id);
		setTitle(title);
		setYear(year);
		setSeason(season);
		setEpisode(episode);
	}
}
