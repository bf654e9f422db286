package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.ShakerResultItem;

/**
 * A user found by shaking at the same time (shake result row, item type 2): user id, profile id
 * and the card fields.
 */
public class ShakerUser implements ShakerResultItem {

    private long id;
    private long profileId;
    private String fullName;
    private String title;
    private String company;
    private String pictureUrl;

    public ShakerUser() {
    }

    public static ShakerUser fromProfile(Profile profile) {
        ShakerUser user = new ShakerUser();
        user.id = profile.getUserId();
        user.profileId = profile.getId();
        user.fullName = profile.getFullName();
        user.title = profile.getTitle();
        user.company = profile.getCompany();
        user.pictureUrl = profile.getPictureUrl();
        return user;
    }

    /**
     * The user id.
     */
    public long getId() {
        return id;
    }

    public long getProfileId() {
        return profileId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getTitle() {
        return title;
    }

    public String getCompany() {
        return company;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    /**
     * One row per user: shaker users are equal when their user ids are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShakerUser)) return false;
        return id == ((ShakerUser) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
