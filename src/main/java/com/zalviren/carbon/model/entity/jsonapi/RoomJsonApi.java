package com.zalviren.carbon.model.entity.jsonapi;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * The answer to a shake ("rooms"): the profiles of the users who shook at the same time and place
 * (relationship "profiles").
 */
@JsonApi(type = "rooms")
public class RoomJsonApi extends Resource {
    private static final long serialVersionUID = 2097530154861220476L;

    private HasMany<ProfileJsonApi> profiles;

    public List<ProfileJsonApi> getProfilesJsonApi() {
        return profiles != null ? profiles.get(getDocument()) : new ArrayList<>();
    }
}
