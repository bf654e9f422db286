package com.zalviren.carbon.model.event;

/**
 * The stored connections changed as a whole; connection lists reload.
 */
public class UpdateConnectionListEvent {

    public UpdateConnectionListEvent() {
    }

    @Override
    public String toString() {
        return "UpdateConnectionListEvent";
    }
}
