package com.dortelor.onlinemoviedatabase.Statistics;

/**
 * One statistics row: a year and its total (a count per year, or a title in the per-year list).
 */
public class ObjectStatistics {
    private String year;
    private String total;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
