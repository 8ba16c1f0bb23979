/*
 * Stands in for the nb SDK's movie search parameters: a centre and a filter (com.jalnetec.nb.search.event.MovieSearchParameters). Only the members the app calls.
 */
package com.jalnetec.nb.search.event;

import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.SearchFilter;

public class MovieSearchParameters {
    private final GPSPoint center;
    private final SearchFilter filter = new SearchFilter();

    public MovieSearchParameters(GPSPoint center) {
        this.center = center;
    }

    public SearchFilter getSearchFilter() {
        return filter;
    }

    public void addFilter(SearchFilter other) {
        filter.addAll(other);
    }

    public void clearAllGenres() {
        filter.remove("genre");
    }
}
