/*
 * Stands in for the nb SDK's event content (a movie): name, MPAA rating, stars, text and the filter that finds it (com.jalnetec.nb.data.EventContent). Only the members the app calls.
 */
package com.jalnetec.nb.data;

public class EventContent {
    private final String name;
    private final String mpaaRating;
    private final int ratingStar;
    private final FormattedTextBlock text;
    private final SearchFilter filter;

    public EventContent(String name, String mpaaRating, int ratingStar, FormattedTextBlock text) {
        this.name = name;
        this.mpaaRating = mpaaRating;
        this.ratingStar = ratingStar;
        this.text = text;
        this.filter = new SearchFilter();
        filter.add("movie", name);
    }

    public String getName() {
        return name;
    }

    public String getMPAARating() {
        return mpaaRating;
    }

    public int getRatingStar() {
        return ratingStar;
    }

    public FormattedTextBlock getFormattedTextBlock() {
        return text;
    }

    public SearchFilter getSearchFilter() {
        return filter;
    }
}
