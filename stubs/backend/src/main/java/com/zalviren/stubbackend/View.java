// Stand-in for the app's backend server (not available here): turns stored records into the
// JSON:API resources the app reads, as seen by the signed-in user (own profile, connection state,
// joined sessions, likes, votes ...), adding related resources to the document's "included".
// Also holds the look-ups the routes share.
package com.zalviren.stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds one JSON:API document per request from the Store, as seen by the viewer taken from the
 * request. Look-ups throw ApiError when an event, component or scoped record is missing or belongs
 * elsewhere. Renderers add related records to the document's included set through doc.include and
 * link them with relOne or relMany, so rendering one resource can pull in profiles, connections,
 * groups, regions, maps and rooms. one and list set the primary data and return the reply. page
 * trims a list by page[size], a cursor or page[number], and sets links.next and the total count.
 * Attributes listed in HIDDEN are removed from generic output.
 */
final class View {

    /** Stored attributes that are the backend's own and never sent. */
    private static final Map<String, Set<String>> HIDDEN = new HashMap<>();

    static {
        hide("events", "access_code", "featured", "listed", "location_id", "event_app_id", "consent_enabled",
                "consent_updated_at");
        hide("sessions", "speaker_ids", "region_id", "video_room_ids");
        hide("items", "region_id", "video_room_ids");
        hide("video_rooms", "capacity");
        hide("qr_items", "code");
        hide("caption_tracks", "vtt");
        hide("live_streams", "caption_track_ids");
    }

    private static void hide(String type, String... keys) {
        HIDDEN.put(type, new HashSet<>(Arrays.asList(keys)));
    }

    final Store store;
    final Res viewer;
    final Doc doc = new Doc();
    final Req request;

    View(Req request) {
        this.request = request;
        this.store = request.backend.store;
        this.viewer = request.viewer;
    }

    // region look-ups

    long viewerId() {
        return viewer != null ? viewer.id : -1L;
    }

    boolean isMe(long userId) {
        return viewer != null && viewer.id == userId;
    }

    Res event(long eventId) {
        final Res event = store.get("events", eventId);
        if (event == null) {
            throw ApiError.notFound("The event");
        }
        return event;
    }

    Res component(long eventId, long componentId) {
        event(eventId);
        final Res component = store.get("components", componentId);
        if (component == null || component.l("event_id") != eventId) {
            throw ApiError.notFound("The component");
        }
        return component;
    }

    /** A record of the type that belongs to the component (component_id) of the event. */
    Res inComponent(String type, long eventId, long componentId, long id, String what) {
        component(eventId, componentId);
        final Res res = store.get(type, id);
        if (res == null || res.l("component_id") != componentId) {
            throw ApiError.notFound(what);
        }
        return res;
    }

    Res profileOfUser(long userId) {
        final Res user = store.get("users", userId);
        final long profileId = user != null && user.has("profile_id") ? user.l("profile_id") : userId;
        return store.get("profiles", profileId);
    }

    Res userByEmail(String email) {
        if (email == null) {
            return null;
        }
        final String wanted = email.trim().toLowerCase();
        return store.first("users", u -> wanted.equalsIgnoreCase(u.s("email")));
    }

    Res attendeeOf(long eventId, long userId) {
        return store.first("attendees", a -> a.l("event_id") == eventId && a.l("user_id") == userId);
    }

    Res myAttendee(long eventId) {
        return viewer == null ? null : attendeeOf(eventId, viewer.id);
    }

    /** The viewer's active attendee of the event; refused when the viewer has not joined it. */
    Res requireAttendee(long eventId) {
        final Res attendee = myAttendee(eventId);
        if (attendee == null || !"active".equals(attendee.s("status"))) {
            throw ApiError.invalid("Join the event first.");
        }
        return attendee;
    }

    static boolean active(Res attendee) {
        return attendee != null && "active".equals(attendee.s("status"));
    }

    /** The component of the event that lists its attendees (type 3), or 0. */
    long attendeeComponentId(long eventId) {
        final Res component = store.first("components", c -> c.l("event_id") == eventId && c.l("type_id") == 3);
        return component != null ? component.id : 0L;
    }

    Res connectionBetween(long userA, long userB) {
        return store.first("connections", c -> (c.l("source_id") == userA && c.l("target_id") == userB)
                || (c.l("source_id") == userB && c.l("target_id") == userA));
    }

    boolean friends(long userA, long userB) {
        final Res connection = connectionBetween(userA, userB);
        return connection != null && "accepted".equals(connection.s("status"));
    }

    /** Ids of the events the user takes part in (active attendee). */
    List<Long> eventIdsOf(long userId) {
        final List<Long> ids = new ArrayList<>();
        for (Res attendee : store.where("attendees", a -> a.l("user_id") == userId && active(a))) {
            ids.add(attendee.l("event_id"));
        }
        return ids;
    }

    Res sessionExchange(long sessionId, long userId) {
        return store.first("session_exchanges", x -> x.l("session_id") == sessionId && x.l("user_id") == userId);
    }

    Res itemExchange(long itemId, long userId) {
        return store.first("item_exchanges", x -> x.l("item_id") == itemId && x.l("user_id") == userId);
    }

    // endregion

    // region documents

    /** Sets a single resource as the primary data. */
    Reply one(Res res, java.util.function.Function<Res, JsonObject> renderer) {
        doc.setData(renderer.apply(res));
        return Reply.doc(doc);
    }

    /** Sets a list of resources as the primary data. */
    Reply list(List<Res> list, java.util.function.Function<Res, JsonObject> renderer) {
        final JsonArray data = new JsonArray();
        for (Res res : list) {
            data.add(renderer.apply(res));
        }
        doc.setData(data);
        return Reply.doc(doc);
    }

    /**
     * One page of a list: page[size] (default 20), a cursor naming the id the page follows
     * (afterKey or beforeKey, in the list's order; an id no longer listed is compared by value)
     * or page[number]. links.next and meta.pagination.total_count are set.
     */
    List<Res> page(List<Res> list, String afterKey, String beforeKey, boolean descending) {
        final Long sizeParam = request.qLong("page[size]");
        final int size = (int) Math.max(1L, Math.min(100L, sizeParam != null ? sizeParam : 20L));
        final String after = afterKey != null ? request.q(afterKey) : null;
        final String before = beforeKey != null ? request.q(beforeKey) : null;
        final Long number = request.qLong("page[number]");
        List<Res> rest = list;
        final String cursorKey = after != null ? afterKey : before != null ? beforeKey
                : afterKey != null ? afterKey : beforeKey;
        if (after != null) {
            rest = following(list, after, descending);
        } else if (before != null) {
            rest = following(list, before, descending);
        } else if (number != null && number > 1) {
            final int skip = (int) Math.min(list.size(), (number - 1) * size);
            rest = list.subList(skip, list.size());
        }
        final List<Res> items = new ArrayList<>(rest.subList(0, Math.min(size, rest.size())));
        if (rest.size() > size) {
            final Map<String, String> next = new LinkedHashMap<>();
            if (number != null && after == null && before == null) {
                next.put("page[number]", Long.toString(number + 1));
            } else if (cursorKey != null) {
                next.put(cursorKey, items.get(items.size() - 1).idText());
            }
            next.put("page[size]", Integer.toString(size));
            doc.links.addProperty("next", request.urlWith(next));
        }
        doc.meta.add("pagination", Json.obj("total_count", list.size(), "page_size", size));
        return items;
    }

    private static List<Res> following(List<Res> list, String cursor, boolean descending) {
        final long id;
        try {
            id = Long.parseLong(cursor.trim());
        } catch (NumberFormatException e) {
            return list;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == id) {
                return list.subList(i + 1, list.size());
            }
        }
        final List<Res> rest = new ArrayList<>();
        for (Res res : list) {
            if (descending ? res.id < id : res.id > id) {
                rest.add(res);
            }
        }
        return rest;
    }

    // endregion

    // region renderers

    /** The stored attributes, without the backend's own ones. */
    JsonObject generic(Res res) {
        return generic(res, res.type);
    }

    JsonObject generic(Res res, String type) {
        final JsonObject attributes = res.a.deepCopy();
        final Set<String> hidden = HIDDEN.getOrDefault(res.type, Collections.emptySet());
        for (String key : hidden) {
            attributes.remove(key);
        }
        return Doc.resource(type, res.id, attributes);
    }

    JsonObject event(Res event) {
        return event(event, "events");
    }

    /** An event as "events" or, in lists, as "midi_events"; its location and app are included. */
    JsonObject event(Res event, String type) {
        final JsonObject resource = generic(event, type);
        final Long locationId = event.ol("location_id");
        final Long appId = event.ol("event_app_id");
        Doc.relOne(resource, "event_location", "event_locations", locationId);
        Doc.relOne(resource, "event_app", "event_apps", appId);
        if (locationId != null) {
            final Res location = store.get("event_locations", locationId);
            if (location != null) {
                doc.include("event_locations", locationId, () -> generic(location));
            }
        }
        if (appId != null) {
            final Res app = store.get("event_apps", appId);
            if (app != null) {
                doc.include("event_apps", appId, () -> generic(app));
            }
        }
        return resource;
    }

    JsonObject midiEvent(Res event) {
        return event(event, "midi_events");
    }

    JsonObject user(Res user, String token) {
        final JsonObject resource = Doc.resource("users", user.id, Json.obj(
                "email", user.s("email"),
                "sign_in_provider", user.s("sign_in_provider")));
        if (token != null) {
            resource.getAsJsonObject("attributes").addProperty("token", token);
        }
        final Res profile = profileOfUser(user.id);
        Doc.relOne(resource, "profile", "profiles", profile != null ? profile.id : null);
        if (profile != null) {
            doc.include("profiles", profile.id, () -> profile(profile));
        }
        return resource;
    }

    JsonObject profile(Res profile) {
        final long userId = profile.l("user_id");
        final boolean mine = isMe(userId);
        final Res connection = viewer == null || mine ? null : connectionBetween(viewer.id, userId);
        final boolean friend = connection != null && "accepted".equals(connection.s("status"));
        final boolean pending = connection != null && "pending".equals(connection.s("status"));
        final boolean sourceMyself = connection != null && connection.l("source_id") == viewerId();
        final boolean unknown = profile.b("hidden") && !mine && !friend;
        final Res user = store.get("users", userId);
        final String first = profile.s("first_name");
        final String last = profile.s("last_name");
        final JsonObject attributes = Json.obj(
                "user_id", userId,
                "first_name", first,
                "last_name", last,
                "full_name", ((first != null ? first : "") + " " + (last != null ? last : "")).trim(),
                "picture_url", unknown ? null : profile.s("picture_url"),
                "company", unknown ? null : profile.s("company"),
                "title", unknown ? null : profile.s("title"),
                "bio", unknown ? null : profile.s("bio"),
                "place_address", unknown ? null : profile.s("place_address"),
                "place_id", unknown ? null : profile.s("place_id"),
                "user_email", (mine || friend) && user != null ? user.s("email") : null,
                "myself", mine,
                "unknown", unknown,
                "friend", friend,
                "pending", pending,
                "source_myself", sourceMyself);
        final JsonArray accounts = new JsonArray();
        if (mine || friend) {
            for (Res account : store.where("accounts", a -> a.l("profile_id") == profile.id)) {
                accounts.add(Json.obj("id", account.id, "profile_id", profile.id,
                        "type_id", account.l("type_id"), "detail", account.s("detail")));
            }
        }
        attributes.add("accounts", accounts);
        final JsonObject resource = Doc.resource("profiles", profile.id, attributes);
        if (connection != null) {
            Doc.relOne(resource, "connection", "connections", userId);
            doc.include("connections", userId, () -> connection(connection));
        }
        return resource;
    }

    /** A connection as the viewer sees it; its id is the other user's id. */
    JsonObject connection(Res connection) {
        final boolean mineAsSource = connection.l("source_id") == viewerId();
        final long otherId = mineAsSource ? connection.l("target_id") : connection.l("source_id");
        final String side = mineAsSource ? "source_" : "target_";
        final boolean friend = "accepted".equals(connection.s("status"));
        final Res other = store.get("users", otherId);
        final List<Long> together = new ArrayList<>(eventIdsOf(otherId));
        together.retainAll(eventIdsOf(viewerId()));
        final JsonArray exchanges = new JsonArray();
        final String note = connection.s(side + "note");
        if (note != null && !note.isEmpty()) {
            exchanges.add(Json.obj("event_id", connection.l(side + "note_event_id"), "note", note));
        }
        for (Long eventId : together) {
            if (note == null || eventId != connection.l(side + "note_event_id")) {
                exchanges.add(Json.obj("event_id", eventId, "note", null));
            }
        }
        final boolean meeting = store.first("meetings", m -> !"declined".equals(m.s("status"))
                && ((m.l("source_id") == otherId && m.l("target_id") == viewerId())
                || (m.l("source_id") == viewerId() && m.l("target_id") == otherId))) != null;
        final JsonObject resource = Doc.resource("connections", otherId, Json.obj(
                "pending", "pending".equals(connection.s("status")),
                "friend", friend,
                "source_myself", mineAsSource,
                "bookmarked", connection.b(side + "bookmarked"),
                "connected_at", connection.s("connected_at") != null ? connection.s("connected_at") : connection.s("created_at"),
                "has_meeting", meeting,
                "user_id", otherId,
                "user_email", friend && other != null ? other.s("email") : null,
                "exchanges", exchanges));
        final Res profile = profileOfUser(otherId);
        Doc.relOne(resource, "profile", "profiles", profile != null ? profile.id : null);
        if (profile != null) {
            doc.include("profiles", profile.id, () -> profile(profile));
        }
        Doc.relMany(resource, "events_together", "midi_events", together);
        for (Long eventId : together) {
            final Res event = store.get("events", eventId);
            if (event != null) {
                doc.include("midi_events", eventId, () -> midiEvent(event));
            }
        }
        return resource;
    }

    JsonObject attendee(Res attendee) {
        final long eventId = attendee.l("event_id");
        final List<Long> groupIds = attendee.ids("group_ids");
        final JsonObject resource = Doc.resource("attendees", attendee.id, Json.obj(
                "event_id", eventId,
                "component_id", attendee.has("component_id") ? attendee.l("component_id") : attendeeComponentId(eventId),
                "group_ids", groupIds,
                "status", attendee.s("status"),
                "visibility", attendee.s("visibility") != null ? attendee.s("visibility") : "visible"));
        final Res profile = profileOfUser(attendee.l("user_id"));
        Doc.relOne(resource, "profile", "profiles", profile != null ? profile.id : null);
        if (profile != null) {
            doc.include("profiles", profile.id, () -> profile(profile));
        }
        final List<Long> visible = new ArrayList<>();
        for (Long groupId : groupIds) {
            final Res group = store.get("groups", groupId);
            if (group != null && group.l("event_id") == eventId) {
                visible.add(groupId);
                doc.include("groups", groupId, () -> group(group));
            }
        }
        Doc.relMany(resource, "visible_groups", "groups", visible);
        return resource;
    }

    JsonObject group(Res group) {
        final JsonObject resource = generic(group);
        resource.getAsJsonObject("attributes").addProperty("count", store.count("attendees",
                a -> a.l("event_id") == group.l("event_id") && active(a) && a.ids("group_ids").contains(group.id)));
        return resource;
    }

    JsonObject session(Res session) {
        final JsonObject resource = generic(session);
        final JsonObject attributes = resource.getAsJsonObject("attributes");
        attributes.addProperty("attendee_count", store.count("session_exchanges",
                x -> x.l("session_id") == session.id && x.b("attending")));
        double sum = 0d;
        int count = 0;
        for (Res exchange : store.where("session_exchanges", x -> x.l("session_id") == session.id && x.d("rating") > 0)) {
            sum += exchange.d("rating");
            count++;
        }
        attributes.addProperty("average_rating", count == 0 ? 0d : sum / count);
        attributes.addProperty("rating_count", count);
        if (!attributes.has("item_ids")) {
            attributes.add("item_ids", Json.el(session.ids("speaker_ids")));
        }
        relateRegionAndRooms(resource, session);
        final List<Long> speakers = new ArrayList<>();
        for (Long itemId : session.ids("speaker_ids")) {
            final Res item = store.get("items", itemId);
            if (item != null) {
                speakers.add(itemId);
                doc.include("items", itemId, () -> item(item));
            }
        }
        Doc.relMany(resource, "speakers", "items", speakers);
        final Res exchange = viewer != null ? sessionExchange(session.id, viewer.id) : null;
        Doc.relOne(resource, "session_exchange", "session_exchanges", exchange != null ? exchange.id : null);
        if (exchange != null) {
            doc.include("session_exchanges", exchange.id, () -> sessionExchange(exchange));
        }
        return resource;
    }

    JsonObject sessionExchange(Res exchange) {
        return Doc.resource("session_exchanges", exchange.id, Json.obj(
                "session_id", exchange.l("session_id"),
                "attending", exchange.b("attending"),
                "note", exchange.s("note"),
                "reminder", exchange.l("reminder")));
    }

    JsonObject item(Res item) {
        final JsonObject resource = generic(item);
        final JsonObject attributes = resource.getAsJsonObject("attributes");
        final JsonObject rate = itemRate(item.id);
        attributes.add("average_rating", rate.get("average_rating"));
        attributes.add("rating_count", rate.get("rating_count"));
        relateRegionAndRooms(resource, item);
        final Res exchange = viewer != null ? itemExchange(item.id, viewer.id) : null;
        Doc.relOne(resource, "item_exchange", "item_exchanges", exchange != null ? exchange.id : null);
        if (exchange != null) {
            doc.include("item_exchanges", exchange.id, () -> itemExchange(exchange, "item_exchanges"));
        }
        return resource;
    }

    JsonObject itemRate(long itemId) {
        double sum = 0d;
        int count = 0;
        for (Res exchange : store.where("item_exchanges", x -> x.l("item_id") == itemId && x.d("user_rating") > 0)) {
            sum += exchange.d("user_rating");
            count++;
        }
        return Json.obj("average_rating", count == 0 ? 0d : sum / count, "rating_count", count);
    }

    JsonObject itemExchange(Res exchange, String type) {
        final JsonObject resource = Doc.resource(type, exchange.id, Json.obj(
                "item_id", exchange.l("item_id"),
                "bookmark", exchange.b("bookmark"),
                "note", exchange.s("note"),
                "user_rating", exchange.d("user_rating"),
                "user_review", exchange.s("user_review"),
                "rate_anonymously", exchange.b("rate_anonymously")));
        if ("item_exchange_rates".equals(type)) {
            resource.getAsJsonObject("attributes").add("item_rate", itemRate(exchange.l("item_id")));
        }
        return resource;
    }

    private void relateRegionAndRooms(JsonObject resource, Res owner) {
        final Long regionId = owner.ol("region_id");
        final Res region = regionId != null ? store.get("regions", regionId) : null;
        Doc.relOne(resource, "region", "regions", region != null ? region.id : null);
        if (region != null) {
            doc.include("regions", region.id, () -> region(region));
        }
        final List<Long> rooms = new ArrayList<>();
        for (Long roomId : owner.ids("video_room_ids")) {
            final Res room = store.get("video_rooms", roomId);
            if (room != null) {
                rooms.add(roomId);
                doc.include("video_rooms", roomId, () -> videoRoom(room));
            }
        }
        Doc.relMany(resource, "video_rooms", "video_rooms", rooms);
    }

    JsonObject region(Res region) {
        final JsonObject resource = generic(region);
        final List<Long> mapIds = new ArrayList<>();
        for (JsonElement element : region.arr("map_regions")) {
            final long mapId = Json.lng(element.getAsJsonObject(), "map_id");
            final Res map = store.get("maps", mapId);
            if (map != null && !mapIds.contains(mapId)) {
                mapIds.add(mapId);
                doc.include("maps", mapId, () -> map(map));
            }
        }
        Doc.relMany(resource, "map_list", "maps", mapIds);
        return resource;
    }

    JsonObject map(Res map) {
        final JsonObject resource = generic(map);
        final List<Long> regionIds = new ArrayList<>();
        for (Res region : store.where("regions", r -> r.l("event_id") == map.l("event_id"))) {
            for (JsonElement element : region.arr("map_regions")) {
                if (Json.lng(element.getAsJsonObject(), "map_id") == map.id && !regionIds.contains(region.id)) {
                    regionIds.add(region.id);
                    doc.include("regions", region.id, () -> region(region));
                }
            }
        }
        Doc.relMany(resource, "regions", "regions", regionIds);
        return resource;
    }

    JsonObject videoRoom(Res room) {
        final JsonObject resource = generic(room);
        final long capacity = room.l("capacity");
        resource.getAsJsonObject("attributes").addProperty("full",
                capacity > 0 && room.arr("participants").size() >= capacity);
        if (!room.has("participants")) {
            resource.getAsJsonObject("attributes").add("participants", new JsonArray());
        }
        return resource;
    }

    JsonObject post(Res post) {
        final long authorId = post.l("user_id");
        final Res attendee = attendeeOf(post.l("event_id"), authorId);
        final List<Long> likers = post.ids("liker_ids");
        final List<Res> comments = store.where("comments", c -> c.l("post_id") == post.id);
        boolean commented = false;
        for (Res comment : comments) {
            commented |= comment.l("user_id") == viewerId();
        }
        final JsonObject resource = Doc.resource("posts", post.id, Json.obj(
                "event_id", post.l("event_id"),
                "component_id", post.l("component_id"),
                "attendee_id", attendee != null ? attendee.id : 0L,
                "caption", post.s("caption"),
                "picture_url", post.s("picture_url"),
                "created_at", post.s("created_at"),
                "like_count", likers.size(),
                "comment_count", comments.size(),
                "liked", likers.contains(viewerId()),
                "commented", commented));
        relateAuthor(resource, authorId);
        return resource;
    }

    JsonObject comment(Res comment) {
        final long authorId = comment.l("user_id");
        final Res attendee = attendeeOf(comment.l("event_id"), authorId);
        final JsonObject resource = Doc.resource("comments", comment.id, Json.obj(
                "caption", comment.s("caption"),
                "created_at", comment.s("created_at"),
                "attendee_id", attendee != null ? attendee.id : 0L));
        relateAuthor(resource, authorId);
        return resource;
    }

    private void relateAuthor(JsonObject resource, long userId) {
        final Res profile = profileOfUser(userId);
        Doc.relOne(resource, "profile", "profiles", profile != null ? profile.id : null);
        if (profile != null) {
            doc.include("profiles", profile.id, () -> profile(profile));
        }
    }

    JsonObject question(Res question) {
        final boolean anonymous = question.b("anonymous");
        final long authorId = question.l("user_id");
        final boolean showAuthor = !anonymous || isMe(authorId);
        final Res attendee = attendeeOf(question.l("event_id"), authorId);
        final JsonObject resource = Doc.resource("questions", question.id, Json.obj(
                "text", question.s("text"),
                "created_at", question.l("created_at"),
                "anonymous", anonymous,
                "approved", question.b("approved"),
                "answer", question.s("answer"),
                "attendee_id", showAuthor && attendee != null ? attendee.id : 0L,
                "like_count", question.l("like_count")));
        if (showAuthor) {
            relateAuthor(resource, authorId);
        }
        return resource;
    }

    JsonObject poll(Res poll) {
        final List<Res> answers = store.where("poll_answers", x -> x.l("poll_id") == poll.id);
        final JsonArray options = new JsonArray();
        for (JsonElement element : poll.arr("options")) {
            final JsonObject option = element.getAsJsonObject();
            final long optionId = Json.lng(option, "id");
            int votes = 0;
            for (Res answer : answers) {
                if (answer.l("option_id") == optionId) {
                    votes++;
                }
            }
            options.add(Json.obj("id", optionId, "text", Json.str(option, "text"), "vote_count", votes));
        }
        Long selected = null;
        for (Res answer : answers) {
            if (answer.l("user_id") == viewerId()) {
                selected = answer.l("option_id");
            }
        }
        return Doc.resource("polls", poll.id, Json.obj(
                "question", poll.s("question"),
                "poll_state", poll.s("poll_state"),
                "options", options,
                "selected_option_id", selected));
    }

    JsonObject pollAnswer(Res answer) {
        return Doc.resource("poll_answers", answer.id, Json.obj(
                "poll_id", answer.l("poll_id"),
                "option_id", answer.l("option_id")));
    }

    JsonObject meeting(Res meeting) {
        return Doc.resource("meetings", meeting.id, Json.obj(
                "name", meeting.s("name"),
                "note", meeting.s("note"),
                "location", meeting.s("location"),
                "start_time", meeting.l("start_time"),
                "duration", meeting.l("duration"),
                "source_id", meeting.l("source_id"),
                "target_id", meeting.l("target_id"),
                "status", meeting.s("status")));
    }

    // endregion
}
