package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * The signed-in attendee's QR code of a QR component ("qr_items"): the text to encode.
 */
@JsonApi(type = "qr_items")
public class QrItemJsonApi extends Resource {
    private static final long serialVersionUID = 29226705699226L;

    @Json(name = "event_id")
    private long eventId;
    @Json(name = "component_id")
    private long componentId;
    private String code;

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getCode() {
        return code;
    }
}
