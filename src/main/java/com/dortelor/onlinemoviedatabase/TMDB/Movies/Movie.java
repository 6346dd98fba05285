/*
 * Holds one movie's values as plain mutable fields with no logic, so each value read back is
 * exactly the value last set.
 */
package com.dortelor.onlinemoviedatabase.TMDB.Movies;

/**
 * One movie of a TMDB list page.
 */
public class Movie {
    /**
     * A primitive int, so it reads 0 until setId is called.
     */
    private int id;
    private String title;
    private String posterPath;
    private String backdropPath;
    /**
     * Kept as text as received, with no date parsing.
     */
    private String releaseDate;
    /**
     * Stored apart from title, so the two can differ.
     */
    private String originalTitle;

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

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }
}
