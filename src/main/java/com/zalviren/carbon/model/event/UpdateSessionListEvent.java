package com.zalviren.carbon.model.event;

/**
 * The sessions of an event (the parent id) changed; its agenda lists reload.
 */
public class UpdateSessionListEvent {

    private final long parentId;

    public UpdateSessionListEvent(long parentId) {
        this.parentId = parentId;
    }

    public long getParentId() {
        return parentId;
    }

    @Override
    public String toString() {
        return "UpdateSessionListEvent{parentId=" + parentId + '}';
    }
}
