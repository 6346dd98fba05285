package com.dortelor.onlinemoviedatabase.TMDB.Movies;

import java.util.List;

/**
 * One page of a TMDB movie list: its page number, the total number of pages and its movies.
 */
public class MoviesResponse {
    private int page;
    private int totalPages;
    private List<Movie> results;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<Movie> getResults() {
        return results;
    }

    public void setResults(List<Movie> results) {
        this.results = results;
    }
}
