package com.dortelor.onlinemoviedatabase.CardView;

/**
 * A movie row of a list: id, title and year.
 */
public class ObjectMovie extends ObjectAll
{
	public ObjectMovie(String id, String title, String year)
	{
		setID(id);
		setTitle(title);
		setYear(year);
	}
}
