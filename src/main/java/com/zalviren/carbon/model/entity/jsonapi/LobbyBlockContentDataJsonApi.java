package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

/**
 * The "data" attribute object of a lobby block content: the texts and image it shows. A plain
 * object inside the resource, not a resource of its own.
 */
public class LobbyBlockContentDataJsonApi {

    @Json(name = "display_name")
    private String displayName;
    @Json(name = "display_description")
    private String displayDescription;
    @Json(name = "description_text")
    private String descriptionText;
    @Json(name = "image_url")
    private String imageUrl;

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayDescription() {
        return displayDescription;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
