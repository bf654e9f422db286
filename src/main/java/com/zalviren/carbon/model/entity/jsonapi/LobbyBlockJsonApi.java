package com.zalviren.carbon.model.entity.jsonapi;

import com.zalviren.carbon.model.entity.LobbyBlockSettings;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A block of a lobby component ("lobby_blocks"). type is one of description, item_list,
 * exhibitor, speaker, sponsor, custom_list, agenda, live_stream, image, cover_image, countdown,
 * happening_now; the "settings" attribute object tunes it.
 */
@JsonApi(type = "lobby_blocks")
public class LobbyBlockJsonApi extends Resource {
    private static final long serialVersionUID = 3368202184409517716L;

    @Json(name = "event_id")
    private long eventId;
    @Json(name = "component_id")
    private long componentId;
    private String type;
    private String name;
    @Json(name = "order_value")
    private int orderValue;
    private LobbyBlockSettings settings;

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public LobbyBlockSettings getSettings() {
        return settings;
    }
}
