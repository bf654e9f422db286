package com.zalviren.carbon.model.entity;

import com.squareup.moshi.Json;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A contact or social account shown on a profile: typeId names the kind (1 Facebook, 2 Twitter,
 * 3 Instagram, 5 email, 6 Snapchat, 7 LinkedIn, 8 phone, 9 Skype, 10 website, 11 Pinterest,
 * 16 YouTube, 19 address, 20 Slack, 21 WeChat) and detail holds the handle, address or number.
 * It is read from the "accounts" attribute array of a profile, so its fields carry the JSON keys;
 * a bean with getters and setters for every field, as BeanUtils copies it.
 */
@RealmClass
public class Account implements RealmModel {

    @PrimaryKey
    private long id;
    @Json(name = "profile_id")
    private long profileId;
    @Json(name = "type_id")
    private int typeId;
    private String detail;

    public Account() {
    }

    /**
     * A new account that is not stored yet (id 0).
     */
    public Account(int typeId, String detail) {
        this.typeId = typeId;
        this.detail = detail;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProfileId() {
        return profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "Account{id=" + id + ", typeId=" + typeId + ", detail='" + detail + "'}";
    }
}
