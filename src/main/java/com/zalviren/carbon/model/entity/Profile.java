package com.zalviren.carbon.model.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.ProfileJsonApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A person's card. The friend / pending / source flags describe the connection between this
 * profile and the signed-in user (false when there is none); a linked connection sets them.
 */
@RealmClass
public class Profile implements RealmModel {

    @PrimaryKey
    private long id;
    private long userId;
    private String firstName;
    private String lastName;
    private String fullName;
    private String company;
    private String title;
    private String bio;
    private String pictureUrl;
    private String placeAddress;
    @Nullable
    private String placeId;
    @Nullable
    private String userEmail;
    private boolean myself;
    private boolean unknown;
    private boolean friend;
    private boolean pending;
    private boolean sourceMyself;
    private List<Account> accounts = new ArrayList<>();
    @Nullable
    private Connection connection;

    public Profile() {
    }
    public static Profile fromJsonApi(@Nullable ProfileJsonApi jsonApi) {
        return fromJsonApi(jsonApi, true);
    }

    /**
     * withConnection false leaves the connection out; Connection uses it for its own profile and
     * then links itself back, so the two conversions do not call each other endlessly.
     */
    static Profile fromJsonApi(@Nullable ProfileJsonApi jsonApi, boolean withConnection) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Profile profile = new Profile();
        profile.id = id;
        profile.userId = jsonApi.getUserId();
        profile.firstName = jsonApi.getFirstName();
        profile.lastName = jsonApi.getLastName();
        profile.fullName = jsonApi.getFullName();
        profile.company = jsonApi.getCompany();
        profile.title = jsonApi.getTitle();
        profile.bio = jsonApi.getBio();
        profile.pictureUrl = jsonApi.getPictureUrl();
        profile.placeAddress = jsonApi.getPlaceAddress();
        profile.placeId = jsonApi.getPlaceId();
        profile.userEmail = jsonApi.getUserEmail();
        profile.myself = jsonApi.isMyself();
        profile.unknown = jsonApi.isUnknown();
        profile.friend = jsonApi.isFriend();
        profile.pending = jsonApi.isPending();
        profile.sourceMyself = jsonApi.isSourceMyself();
        profile.accounts = EntitySupport.copyOf(jsonApi.getAccounts());
        for (Account account : profile.accounts) {
            account.setProfileId(id);
        }
        if (withConnection) {
            Connection connection = Connection.fromJsonApi(jsonApi.getConnectionJsonApi(), false);
            if (connection != null) {
                connection.setProfile(profile);
                profile.setConnection(connection);
            }
        }
        return profile;
    }

    public static List<Profile> fromJsonApi(@Nullable Iterable<? extends ProfileJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Profile::fromJsonApi);
    }

    /**
     * The card of a user found by shaking: the shaker's user id, profile id, name, title, company
     * and picture. It carries no connection.
     */
    public static Profile fromShakerUser(ShakerUser shakerUser) {
        Profile profile = new Profile();
        profile.id = shakerUser.getProfileId();
        profile.userId = shakerUser.getId();
        profile.fullName = shakerUser.getFullName();
        profile.title = shakerUser.getTitle();
        profile.company = shakerUser.getCompany();
        profile.pictureUrl = shakerUser.getPictureUrl();
        return profile;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The server's full name; when it has none, first and last name joined by a space.
     */
    public String getFullName() {
        if (!TextUtils.isEmpty(fullName)) return fullName;
        String first = firstName != null ? firstName.trim() : "";
        String last = lastName != null ? lastName.trim() : "";
        if (first.isEmpty()) return last;
        if (last.isEmpty()) return first;
        return first + " " + last;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }
    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(@Nullable String placeId) {
        this.placeId = placeId;
    }
    public String getUserEmail() {
        return userEmail;
    }

    /**
     * True on the signed-in user's own profile.
     */
    public boolean isMyself() {
        return myself;
    }

    /**
     * True for a profile its owner hides and for one that belongs to no user.
     */
    public boolean isUnknown() {
        return unknown || userId <= 0;
    }

    public List<Account> getAccounts() {
        return accounts;
    }
    public Connection getConnection() {
        return connection;
    }

    /**
     * Links the connection and takes its friend / pending / source state.
     */
    void setConnection(@Nullable Connection connection) {
        this.connection = connection;
        if (connection != null) {
            friend = connection.isFriend();
            pending = connection.isPending();
            sourceMyself = connection.isSourceMyself();
        }
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isSourceMyself() {
        return sourceMyself;
    }

    public void setSourceMyself(boolean sourceMyself) {
        this.sourceMyself = sourceMyself;
    }

    /**
     * Whether both profiles are of one known user, even when they are different profile records.
     */
    public boolean belongsToSameUser(@Nullable Profile other) {
        return other != null && userId > 0 && userId == other.userId;
    }

    /**
     * The same profile record of the same user.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Profile)) return false;
        Profile other = (Profile) o;
        return id == other.id && userId == other.userId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, userId);
    }

    @Override
    public String toString() {
        return "Profile{id=" + id + ", userId=" + userId + ", fullName='" + getFullName() + "'}";
    }
}
