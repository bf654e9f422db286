package com.zalviren.carbon.model.event;

/**
 * A search text came from voice input; the search screen submits it.
 */
public class SearchQueryByVoiceEvent {

    private final String query;

    public SearchQueryByVoiceEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public String toString() {
        return "SearchQueryByVoiceEvent{query='" + query + "'}";
    }
}
