package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.nb.search.event.MovieSearchParameters;

/**
 * The theatres showing a movie (search type 2), sent to command 8042: the movie is the "movie"
 * value of the parameters' filter.
 */
public class MovieSearchRequest extends SearchRequest {

    private int searchType;
    private byte provider;
    private boolean usePosition;
    private MovieSearchParameters parameters;

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setProvider(byte provider) {
        this.provider = provider;
    }

    public void setUsePosition(boolean usePosition) {
        this.usePosition = usePosition;
    }

    public void setParameters(MovieSearchParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public String getText() {
        return parameters == null ? null : parameters.getSearchFilter().get("movie");
    }
}
