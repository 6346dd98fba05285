/*
 * Plain value holder for one search hit, filled through setters and read by SearchDatabaseAdapter
 * while binding. Every field is a String, including the numeric ones. Nothing is validated or
 * defaulted, so an unset field reads back as null.
 */
package com.dortelor.onlinemoviedatabase.SearchDatabase;

public class SearchDatabaseItems {

    private String id;
    private String title;
    private String category;
    /**
     * A number in text form; the adapter parses it with Integer.parseInt to pick layout and
     * colour, so it must be a valid integer string.
     */
    private String fragmentNumber;
    /**
     * Also parsed to an int by the adapter and passed along on a tap, so it too must be an integer
     * string.
     */
    private String selectedButton;
    private String list;
    private String year;
    private String singer;
    private String season;
    /**
     * Season and episode are read only for fragment number 3 rows, where the adapter searches
     * their text directly.
     */
    private String episode;

    public void setID(String id) {
        this.id = id;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setList(String list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFragmentNumber(String fragmentNumber) {
        this.fragmentNumber = fragmentNumber;
    }

    public void setSelectedButton(String selectedButton) {
        this.selectedButton = selectedButton;
    }

    public String getID() {
        return id;
    }

    public String getYear() {
        return year;
    }

    public String getSinger() {
        return singer;
    }

    public String getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getSeason() {
        return season;
    }

    public String getEpisode() {
        return episode;
    }

    public String getCategory() {
        return category;
    }

    public String getFragmentNumber() {
        return fragmentNumber;
    }

    public String getSelectedButton() {
        return selectedButton;
    }
}
