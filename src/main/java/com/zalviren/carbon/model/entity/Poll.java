/*
 * Builds a poll from its resource, copies its options and resolves the selected option id into one
 * of those copied option objects, so the selection and the option list share instances. Vote
 * totals are summed on demand from the options, and identity is the id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.PollJsonApi;

import java.util.ArrayList;
import java.util.List;

/**
 * A poll: the question, its state ("ongoing", "open" or "closed"), its options and the option the
 * attendee picked (their vote, or the pick about to be sent).
 */
public class Poll {

    private long id;
    private String question;
    private String pollState;
    private List<PollOption> options = new ArrayList<>();
    @Nullable
    private PollOption selectedOption;

    public Poll() {
    }

    public static Poll fromJsonApi(@Nullable PollJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Poll poll = new Poll();
        poll.id = id;
        poll.question = jsonApi.getQuestion();
        poll.pollState = jsonApi.getPollState();
        poll.options = EntitySupport.copyOf(jsonApi.getOptions());
        Long selectedOptionId = jsonApi.getSelectedOptionId();
        // The selected id is matched against the copied options: id 7 among options with ids 5 and
        // 7 picks the second; with no id or no match the selection stays null.
        if (selectedOptionId != null) {
            for (PollOption option : poll.options) {
                // Comparing a long with a Long unboxes the id, so values are compared, not
                // references.
                if (option.getId() == selectedOptionId) {
                    poll.selectedOption = option;
                    break;
                }
            }
        }
        return poll;
    }

    public static List<Poll> fromJsonApi(@Nullable Iterable<? extends PollJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Poll::fromJsonApi);
    }

    public long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getPollState() {
        return pollState;
    }

    public List<PollOption> getOptions() {
        return options;
    }

    /**
     * Sum of the options' votes.
     */
    public int getTotalVoteCount() {
        // Recomputed on each call: options with 3 and 5 votes give 8, and an empty option list
        // gives 0.
        int total = 0;
        for (PollOption option : options) {
            total += option.getVoteCount();
        }
        return total;
    }

    public PollOption getSelectedOption() {
        return selectedOption;
    }

    /**
     * Replaces the pick locally, for example before the vote is sent; null clears it.
     */
    public void setSelectedOption(@Nullable PollOption selectedOption) {
        this.selectedOption = selectedOption;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Poll)) return false;
        return id == ((Poll) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
