package com.zalviren.carbon.provider.manager.segment;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * One telemetry event as it goes to Segment: the action key and name, the properties, the screen
 * category (screen calls only) and optional per-call integrations and context, which are only
 * used when both are present.
 */
public class SegmentEvent {

    private final String actionKey;
    private final String name;
    private Map<String, Object> properties;
    private String category;
    private Map<String, Object> integrations;
    private Map<String, Object> context;

    public SegmentEvent(String actionKey, String name) {
        this.actionKey = actionKey;
        this.name = name;
    }

    public String getActionKey() {
        return actionKey;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(@Nullable Map<String, Object> properties) {
        this.properties = properties;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(@Nullable String category) {
        this.category = category;
    }

    public Map<String, Object> getIntegrations() {
        return integrations;
    }

    public void setIntegrations(@Nullable Map<String, Object> integrations) {
        this.integrations = integrations;
    }

    public Map<String, Object> getContext() {
        return context;
    }

    public void setContext(@Nullable Map<String, Object> context) {
        this.context = context;
    }

    @Override
    public String toString() {
        return "SegmentEvent{actionKey='" + actionKey + "', name='" + name + "', category='" + category
                + "', properties=" + properties + "}";
    }
}
