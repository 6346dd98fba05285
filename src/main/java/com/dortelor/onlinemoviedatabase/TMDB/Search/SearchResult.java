/*
 * Holds one search hit as private fields behind getter and setter pairs, with no validation or
 * derived values, so unset fields stay null or zero.
 */
package com.dortelor.onlinemoviedatabase.TMDB.Search;

/**
 * One movie or TV show of a TMDB search page. For TV the name and first air date fill title and
 * releaseDate.
 */
public class SearchResult {
    private int id;
    private String title;
    private String posterPath;
    /**
     * Kept as a plain string, so nothing here parses or checks its format.
     */
    private String releaseDate;
    /**
     * Defaults to 0.0 until set, so an unset rating reads the same as a zero rating.
     */
    private double rating;
    private String overview;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }
}
