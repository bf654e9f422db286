/*
 * Models an attendee linked to an event by eventId, mapped by Moshi through the jsonapi2 Resource
 * base. Plain attributes fill fields by their @Json names. Visible groups and the profile are
 * relationships that are resolved against the document this resource was parsed from. They are
 * then converted to Group and Profile models by those classes' fromJsonApi factories. Missing data
 * yields an empty array, an empty list or null rather than an exception.
 */
package com.zalviren.carbon.model.entity.jsonapi.base;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.jsonapi.GroupJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.ProfileJsonApi;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.Resource;

public class BaseAttendeeJsonApi extends Resource {
    private static final long serialVersionUID = 28460039969123136L;

    @Json(name = "event_id")
    private long eventId;
    @Json(name = "group_ids")
    private Long[] groupIds;
    @Json(name = "visible_groups")
    @Nullable
    private HasMany<GroupJsonApi> groups;
    @Nullable
    private HasOne<ProfileJsonApi> profile;
    private String status;
    private String visibility;

    public long getEventId() {
        return eventId;
    }

    public Long[] getGroupIds() {
        // When the group_ids key was absent, a new zero-length array is returned so callers can
        // loop without a null check. A non-null array is handed back as is, so writes to it change
        // this resource.
        return groupIds == null ? new Long[0] : groupIds;
    }

    public List<Group> getGroups() {
        return Group.fromJsonApi(getGroupsJsonApi());
    }

    public List<GroupJsonApi> getGroupsJsonApi() {
        // Entries are looked up in getDocument(), so only groups included in the same parsed
        // document are resolved. With no relationship, an empty mutable list is returned.
        return groups != null ? groups.get(getDocument()) : new ArrayList<>();
    }

    public Profile getProfile() {
        return Profile.fromJsonApi(getProfileJsonApi());
    }

    @Nullable
    public ProfileJsonApi getProfileJsonApi() {
        // Gives null when no profile relationship was parsed, and getProfile passes that null on
        // to Profile.fromJsonApi.
        return profile != null ? profile.get(getDocument()) : null;
    }

    public String getStatus() {
        return status;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setGroupIds(Long[] groupIds) {
        this.groupIds = groupIds;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }
}
