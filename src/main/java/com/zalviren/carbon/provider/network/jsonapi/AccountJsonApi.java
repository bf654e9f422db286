package com.zalviren.carbon.provider.network.jsonapi;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * One contact or social account of a profile; typeId follows AccountTypeVisibleName (5 e-mail, 8
 * phone, 7 LinkedIn, ...).
 */
@JsonApi(type = "accounts")
public class AccountJsonApi extends Resource {

    @Json(name = "type_id")
    private int typeId;

    @Json(name = "detail")
    private String detail;

    @Json(name = "profile_id")
    private long profileId;

    public int getTypeId() {
        return typeId;
    }

    public String getDetail() {
        return detail;
    }

    public long getProfileId() {
        return profileId;
    }
}
