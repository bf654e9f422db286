package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Poll;

/**
 * One poll with its options and results.
 */
public class PollResponse {

    private final Poll poll;

    public PollResponse(Poll poll) {
        this.poll = poll;
    }

    public Poll getPoll() {
        return poll;
    }
}
