package com.zalviren.carbon.model.event;

/**
 * A search text was submitted on the event search screen; the result tabs search for it.
 */
public class SearchQueryEvent {

    private final String query;

    public SearchQueryEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public String toString() {
        return "SearchQueryEvent{query='" + query + "'}";
    }
}
