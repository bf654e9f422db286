package com.zalviren.carbon.model.chatkit.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * What a member did with a chat message (e.g. answered a meeting proposal); the result holds the
 * values, such as "meeting_response" (true when the meeting was accepted).
 */
public class MessageAction {

    private Map<String, Object> result = new HashMap<>();

    public MessageAction() {
    }

    public MessageAction(Map<String, Object> result) {
        setResult(result);
    }

    public Map<String, Object> getResult() {
        return result;
    }

    public void setResult(Map<String, Object> result) {
        this.result = result != null ? new HashMap<>(result) : new HashMap<>();
    }
}
