package com.zalviren.carbon.model.entity.jsonapi.base;

import com.zalviren.carbon.model.entity.EventApp;

/**
 * The mini event fields plus the event's app and its type.
 */
public interface BaseMidiEventJsonApiModel extends BaseMiniEventJsonApiModel {
    EventApp getEventApp();

    String getEventType();

    void setEventType(String eventType);
}
