package com.zalviren.carbon.provider.network.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * One WebVTT caption file of an on-demand video, in one language.
 */
@JsonApi(type = "caption_tracks")
public class CaptionTrackJsonApi extends Resource {

    @Json(name = "language")
    private String language;

    @Json(name = "url")
    private String url;

    public String getLanguage() {
        return language;
    }

    public String getUrl() {
        return url;
    }
}
