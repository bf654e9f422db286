/*
 * Builds a stored connection from a JSON:API connection resource and links it to the other user's
 * profile in both directions. The profile is converted without a connection of its own and is then
 * pointed back at this connection. The user id, email and that profile are wrapped into a User.
 * For AttendeeItem, the class gives fixed answers for active, banned and groups. Two connections
 * are equal when their ids match.
 */
package com.zalviren.carbon.model.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.ConnectionJsonApi;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * The signed-in user's connection with another user, with that user's profile. listItemType is
 * 2 for a connection row (1 is a header row in lists).
 */
@RealmClass
public class Connection implements RealmModel, AttendeeItem {

    @PrimaryKey
    private long id;
    @Nullable
    private Profile profile;
    @Nullable
    private User user;
    private boolean pending;
    private boolean friend;
    private boolean sourceMyself;
    private boolean bookmarked;
    @Nullable
    private String connectedAt;
    private boolean meeting;
    /**
     * Both lists start empty so that hasNote and the getters never meet null. fromJsonApi replaces
     * them with fresh lists, which are empty when the response had none.
     */
    private List<Exchange> exchanges = new ArrayList<>();
    private List<Event> eventsTogether = new ArrayList<>();
    /**
     * Not read from the response. Every connection starts as a row, and only setListItemType
     * changes that.
     */
    private int listItemType = 2;

    public Connection() {
    }
    /**
     * Converts with the profile included, so the result points to its profile and the profile
     * points back to it.
     */
    public static Connection fromJsonApi(@Nullable ConnectionJsonApi jsonApi) {
        return fromJsonApi(jsonApi, true);
    }

    /**
     * withProfile false leaves the profile out; Profile uses it for its own connection and then
     * links itself back.
     */
    static Connection fromJsonApi(@Nullable ConnectionJsonApi jsonApi, boolean withProfile) {
        // A null input or an id that does not parse gives null.
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        Connection connection = new Connection();
        connection.id = id;
        connection.pending = jsonApi.isPending();
        connection.friend = jsonApi.isFriend();
        connection.sourceMyself = jsonApi.isSourceMyself();
        connection.bookmarked = jsonApi.isBookmarked();
        connection.connectedAt = jsonApi.getConnectedAt();
        connection.meeting = jsonApi.hasMeeting();
        connection.exchanges = EntitySupport.copyOf(jsonApi.getExchanges());
        connection.eventsTogether = Event.fromJsonApi(jsonApi.getEventsTogetherJsonApi());
        if (withProfile) {
            // The profile is converted with false and then given this connection, so the two refer
            // to each other. When the profile converts to null, the connection's profile stays
            // null.
            Profile profile = Profile.fromJsonApi(jsonApi.getProfileJsonApi(), false);
            if (profile != null) {
                profile.setConnection(connection);
                connection.profile = profile;
            }
        }
        // Built on every conversion, even without a profile, so getUser is not null for a
        // converted connection. Only the User's profile may be null.
        connection.user = new User(jsonApi.getUserId(), jsonApi.getUserEmail(), connection.profile);
        return connection;
    }

    /**
     * Keeps the input order and drops nulls and resources whose id does not parse. A null input
     * gives an empty list.
     */
    public static List<Connection> fromJsonApi(@Nullable Iterable<? extends ConnectionJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, Connection::fromJsonApi);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public Profile getProfile() {
        return profile;
    }

    void setProfile(@Nullable Profile profile) {
        this.profile = profile;
    }
    public User getUser() {
        return user;
    }

    @Override
    public boolean isPending() {
        return pending;
    }

    @Override
    public boolean isFriend() {
        return friend;
    }

    @Override
    public boolean isSourceMyself() {
        return sourceMyself;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }
    public String getConnectedAt() {
        return connectedAt;
    }

    public boolean hasMeeting() {
        return meeting;
    }

    /**
     * Whether a note was left for this connection at any event.
     */
    public boolean hasNote() {
        // Stops at the first exchange with a non-empty note. An empty exchange list gives false,
        // and TextUtils.isEmpty treats null and "" the same.
        for (Exchange exchange : exchanges) {
            if (!TextUtils.isEmpty(exchange.getNote())) return true;
        }
        return false;
    }

    public List<Exchange> getExchanges() {
        return exchanges;
    }

    public List<Event> getEventsTogether() {
        return eventsTogether;
    }

    /**
     * A connection's user can always be reached.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isBanned() {
        return false;
    }

    /**
     * Connections are not grouped into event lanes.
     */
    @Override
    public List<Group> getGroups() {
        // Returns a new empty list on each call, so changes made to it are not kept.
        return new ArrayList<>();
    }

    @Override
    public int getListItemType() {
        return listItemType;
    }

    public void setListItemType(int listItemType) {
        this.listItemType = listItemType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Connection)) return false;
        return id == ((Connection) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return "Connection{id=" + id + ", friend=" + friend + ", pending=" + pending + "}";
    }
}
