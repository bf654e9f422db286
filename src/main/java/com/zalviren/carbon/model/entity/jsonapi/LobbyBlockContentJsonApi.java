package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * One entry of a lobby block ("lobby_block_contents"): the id of what it points to (item, session
 * or live stream, by block type) and its display data.
 */
@JsonApi(type = "lobby_block_contents")
public class LobbyBlockContentJsonApi extends Resource {
    private static final long serialVersionUID = 9001457723398851304L;

    @Json(name = "lobby_block_id")
    private long lobbyBlockId;
    @Json(name = "item_id")
    private Long itemId;
    @Json(name = "order_value")
    private int orderValue;
    private LobbyBlockContentDataJsonApi data;

    public long getLobbyBlockId() {
        return lobbyBlockId;
    }

    public Long getItemId() {
        return itemId;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public LobbyBlockContentDataJsonApi getData() {
        return data;
    }
}
