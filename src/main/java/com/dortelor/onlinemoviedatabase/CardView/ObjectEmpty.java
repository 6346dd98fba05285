/*
 * Holds one mutable message string, which AdapterEmpty reads through getEmptyTitle to fill each
 * card.
 */
package com.dortelor.onlinemoviedatabase.CardView;

public class ObjectEmpty
{
	private String title;

	public ObjectEmpty(String title)
	{
		this.title = title;
	}

	public String getEmptyTitle()
	{
		return title;
	}

	public void setEmptyTitle(String title)
	{
		this.title = title;
	}
}
