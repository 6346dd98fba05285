package com.dortelor.onlinemoviedatabase.TMDB.TV;

import java.util.List;

/**
 * One page of a TMDB TV list: its page number, the total number of pages and its shows.
 */
public class TVResponse {
    private int page;
    private int totalPages;
    private List<TVShow> results;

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

    public List<TVShow> getResults() {
        return results;
    }

    public void setResults(List<TVShow> results) {
        this.results = results;
    }
}
