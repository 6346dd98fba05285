/*
 * Holds one show from a TMDB list page. AdapterAllTV reads the id, name, poster path and first air
 * date to draw a card and open the details screen.
 */
package com.dortelor.onlinemoviedatabase.TMDB.TV;

/**
 * One TV show of a TMDB list page.
 */
public class TVShow {
    private int id;
    private String name;
    /**
     * This is a path that is appended to the sized image base address, not a full address.
     */
    private String posterPath;
    private String backdropPath;
    /**
     * This is expected as yyyy-MM-dd. Null, blank or another form makes the card's year empty.
     */
    private String firstAirDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    public String getFirstAirDate() {
        return firstAirDate;
    }

    public void setFirstAirDate(String firstAirDate) {
        this.firstAirDate = firstAirDate;
    }
}
