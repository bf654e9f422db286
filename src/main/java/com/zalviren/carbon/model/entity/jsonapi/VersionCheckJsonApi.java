/*
 * Maps the snake_case attributes of the "version_checks" resource onto fields that Moshi fills
 * through the @Json names, and the getters only read them back. Comparing the versions with the
 * running app is left to callers.
 */
package com.zalviren.carbon.model.entity.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * An app version check ("version_checks"): the newest version, the oldest still supported and
 * whether an update is forced.
 */
@JsonApi(type = "version_checks")
public class VersionCheckJsonApi extends Resource {
    private static final long serialVersionUID = 32358355545680L;

    @Json(name = "latest_version")
    private String latestVersion;
    @Json(name = "minimum_version")
    private String minimumVersion;
    /**
     * Stays false when the attribute is absent.
     */
    @Json(name = "force_update")
    private boolean forceUpdate;
    @Json(name = "store_url")
    private String storeUrl;

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getStoreUrl() {
        return storeUrl;
    }
}
