package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Account;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * A person's public card ("profiles"). "myself" is set by the server on the signed-in user's own
 * profile; "unknown" on a profile hidden by its owner; friend / pending / source_myself give the
 * state of its connection with the signed-in user. The contact accounts travel as an attribute
 * array; the connection with the signed-in user, when there is one, as a relationship.
 */
@JsonApi(type = "profiles")
public class ProfileJsonApi extends Resource {
    private static final long serialVersionUID = 7730851174450912643L;

    @Json(name = "user_id")
    private long userId;
    @Json(name = "first_name")
    private String firstName;
    @Json(name = "last_name")
    private String lastName;
    @Json(name = "full_name")
    private String fullName;
    private String company;
    private String title;
    private String bio;
    @Json(name = "picture_url")
    private String pictureUrl;
    @Json(name = "place_address")
    private String placeAddress;
    @Json(name = "place_id")
    private String placeId;
    @Json(name = "user_email")
    private String userEmail;
    private boolean myself;
    private boolean unknown;
    private boolean friend;
    private boolean pending;
    @Json(name = "source_myself")
    private boolean sourceMyself;
    @Nullable
    private List<Account> accounts;
    @Nullable
    private HasOne<ConnectionJsonApi> connection;

    public long getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getCompany() {
        return company;
    }

    public String getTitle() {
        return title;
    }

    public String getBio() {
        return bio;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public boolean isMyself() {
        return myself;
    }

    public boolean isUnknown() {
        return unknown;
    }

    public boolean isFriend() {
        return friend;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isSourceMyself() {
        return sourceMyself;
    }

    /**
     * Never null: a missing "accounts" gives a new empty list.
     */
    public List<Account> getAccounts() {
        return accounts != null ? accounts : new ArrayList<>();
    }
    public ConnectionJsonApi getConnectionJsonApi() {
        return connection != null ? connection.get(getDocument()) : null;
    }
}
