/*
 * Holds one local-database entry as MyDatabaseAdapter reads it: title, year, category, season,
 * episode, list name and id as strings, plus the fragment number and selected button as ints.
 * Nothing is validated. Strings stay null and ints stay 0 until their setter runs, so an item
 * whose fragment number was never set is bound as fragment 0.
 */
package com.dortelor.onlinemoviedatabase.MyDatabase;

public class MyDatabaseItems {
    private String title;
    private String year;
    private String category;
    private String season;
    private String episode;
    private String list;
    private String id;
    /**
     * Picks the card's layout branch and category colour in the adapter, and is passed to
     * showOptions on click.
     */
    private int fragmentNumber;
    private int selectedButton;

    //Getters
    public String getCategory() {
        return category;
    }

    public String getEpisode() {
        return episode;
    }

    public int getFragmentNumber() {
        return fragmentNumber;
    }

    public String getID() {
        return id;
    }

    public String getList() {
        return list;
    }

    public String getSeason() {
        return season;
    }

    public int getSelectedButton() {
        return selectedButton;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    //Setters
    public void setCategory(String category) {
        this.category = category;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setFragmentNumber(int fragmentNumber) {
        this.fragmentNumber = fragmentNumber;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setList(String list) {
        this.list = list;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setSelectedButton(int selectedButton) {
        this.selectedButton = selectedButton;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
