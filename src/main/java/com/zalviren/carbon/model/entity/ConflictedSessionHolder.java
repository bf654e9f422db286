package com.zalviren.carbon.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The payload of a refused join: the sessions of the attendee's agenda that overlap the one asked
 * for.
 */
public class ConflictedSessionHolder implements Serializable {
    private static final long serialVersionUID = 8830169152447720611L;

    private final ArrayList<ConflictedSession> conflictedSessionList;

    public ConflictedSessionHolder(List<ConflictedSession> conflictedSessionList) {
        this.conflictedSessionList = conflictedSessionList != null
                ? new ArrayList<>(conflictedSessionList) : new ArrayList<>();
    }

    public ArrayList<ConflictedSession> getConflictedSessionList() {
        return conflictedSessionList;
    }
}
