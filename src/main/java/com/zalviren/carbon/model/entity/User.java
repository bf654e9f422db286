/*
 * A Realm-stored user keyed by id with no JSON:API converter; it is filled through the constructor
 * and setters. The three-argument constructor sets id, email and profile, and the token is only
 * set through setToken. Equality and hashing use the id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A signed-in or connected user: account id, email, the backend session token (only on the
 * signed-in user) and the user's profile.
 */
@RealmClass
public class User implements RealmModel {

    @PrimaryKey
    private long id;
    @Nullable
    private String email;
    @Nullable
    private String token;
    @Nullable
    private Profile profile;

    public User() {
    }

    /**
     * Leaves token null, so a user made this way has no session token until setToken is called.
     */
    public User(long id, @Nullable String email, @Nullable Profile profile) {
        this.id = id;
        this.email = email;
        this.profile = profile;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
    public String getEmail() {
        return email;
    }

    public void setEmail(@Nullable String email) {
        this.email = email;
    }
    public String getToken() {
        return token;
    }

    public void setToken(@Nullable String token) {
        this.token = token;
    }
    public Profile getProfile() {
        return profile;
    }

    public void setProfile(@Nullable Profile profile) {
        this.profile = profile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        return id == ((User) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        // The token is left out of the text, so printing a user does not show it.
        return "User{id=" + id + ", email='" + email + "'}";
    }
}
