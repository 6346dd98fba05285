/*
 * Plain mutable record of nine strings, filled one at a time through setters and read back through
 * matching getters; it holds no logic and checks nothing.
 */
package com.dortelor.onlinemoviedatabase.CardView;

public class ObjectAll
{
	/**
	 * With no constructor, every field starts as null and each getter returns null until its
	 * setter has run; setters store null and empty strings as given.
	 */
	private String id;
	private String list;
	private String title;
	private String year;
	private String season;
	private String episode;
	private String singer;
	private String date;
	private String time;

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setEpisode(String episode)
	{
		this.episode = episode;
	}

	public void setID(String id)
	{
		this.id = id;
	}

	public void setList(String list)
	{
		this.list = list;
	}

	public void setSeason(String season)
	{
		this.season = season;
	}

	public void setSinger(String singer)
	{
		this.singer = singer;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setYear(String year)
	{
		this.year = year;
	}

	public String getDate()
	{
		return date;
	}

	public String getEpisode()
	{
		return episode;
	}

	public String getID()
	{
		return id;
	}

	public String getList()
	{
		return list;
	}

	public String getSeason()
	{
		return season;
	}

	public String getSinger()
	{
		return singer;
	}

	public String getTime()
	{
		return time;
	}

	public String getTitle()
	{
		return title;
	}

	public String getYear()
	{
		return year;
	}
}
