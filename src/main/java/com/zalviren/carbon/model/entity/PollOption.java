package com.zalviren.carbon.model.entity;

import com.squareup.moshi.Json;

/**
 * One answer of a poll and how many votes it has. Read from the "options" attribute array of a
 * poll.
 */
public class PollOption {

    private long id;
    private String text;
    @Json(name = "vote_count")
    private int voteCount;

    public PollOption() {
    }

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getVoteCount() {
        return voteCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PollOption)) return false;
        return id == ((PollOption) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
