package com.zalviren.carbon.model.event;

/**
 * The items of a component (the parent id) changed; its item list reloads.
 */
public class UpdateItemListEvent {

    private final long parentId;

    public UpdateItemListEvent(long parentId) {
        this.parentId = parentId;
    }

    public long getParentId() {
        return parentId;
    }

    @Override
    public String toString() {
        return "UpdateItemListEvent{parentId=" + parentId + '}';
    }
}
