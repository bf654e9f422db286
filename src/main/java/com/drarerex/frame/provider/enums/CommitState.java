package com.drarerex.frame.provider.enums;

/**
 * How a fragment transaction is committed.
 */
public enum CommitState {
    COMMIT,
    COMMIT_ALLOWING_STATE_LOSS,
    COMMIT_NOW,
    COMMIT_NOW_ALLOWING_STATE_LOSS
}
