/*
 * Holds a session's or live stream's polls for the caller.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Poll;

import java.util.ArrayList;
import java.util.List;

/**
 * The polls of a session or live stream.
 */
public class PollListResponse {

    private final ArrayList<Poll> polls;

    public PollListResponse(List<Poll> polls) {
        // The list is copied and null becomes empty, so getPolls never returns null.
        this.polls = polls != null ? new ArrayList<>(polls) : new ArrayList<>();
    }

    public ArrayList<Poll> getPolls() {
        return polls;
    }
}
