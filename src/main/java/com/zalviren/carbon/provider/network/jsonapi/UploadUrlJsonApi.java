package com.zalviren.carbon.provider.network.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Where to put an upload (upload_url, taking a PUT of the raw bytes) and where the file can be
 * read afterwards (file_url).
 */
@JsonApi(type = "uploads")
public class UploadUrlJsonApi extends Resource {

    @Json(name = "upload_url")
    private String uploadUrl;

    @Json(name = "file_url")
    private String fileUrl;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
