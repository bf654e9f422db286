package com.zalviren.carbon.model.event;

/**
 * The chat changed; open conversation screens refresh.
 */
public class UpdateChatUIEvent {

    public UpdateChatUIEvent() {
    }

    @Override
    public String toString() {
        return "UpdateChatUIEvent";
    }
}
