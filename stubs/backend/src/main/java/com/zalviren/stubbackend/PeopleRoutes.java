// Stand-in for the app's backend server (not available here): people — the event's attendees
// (directory search, lanes, favorites, session participants, privacy settings, messages),
// shake-to-connect rooms, connections and requests, meetings, and joining one-to-one video
// chats and video rooms (answered with the video-call service's meeting and attendee shapes).
package com.zalviren.stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class PeopleRoutes {

    /** How long a shake stays in a room, and how near two shakes must be. */
    private static final long SHAKE_SECONDS = 20L;
    private static final double SHAKE_METERS = 1000d;

    private PeopleRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "v1/events/{event_id}/attendees/me", r -> {
            final View v = new View(r);
            v.event(r.id("event_id"));
            final Res attendee = v.myAttendee(r.id("event_id"));
            if (attendee == null) {
                throw ApiError.notFound("Your registration for this event");
            }
            return v.one(attendee, v::attendee);
        });
        router.add("GET", "v1/events/{event_id}/attendees/filters", PeopleRoutes::filters);
        router.add("GET", "v1/events/{event_id}/attendees/{attendee_id}", r -> {
            final View v = new View(r);
            return v.one(attendee(v, r), v::attendee);
        });
        router.add("GET", "v1/events/{event_id}/attendees/{attendee_id}/privacy", PeopleRoutes::privacy);
        router.add("POST", "v1/events/{event_id}/attendees/{attendee_id}/messages", PeopleRoutes::message);
        router.add("GET", "v1/events/{event_id}/components/{component_id}/attendees", PeopleRoutes::directory);
        router.add("GET", "v1/events/{event_id}/sessions/{session_id}/attendees", PeopleRoutes::sessionAttendees);
        router.add("POST", "v1/shake", PeopleRoutes::shake);

        router.add("GET", "v1/connections", r -> {
            final View v = new View(r);
            final long me = r.me().id;
            final String status = r.q("filter[status]");
            final List<Res> list = v.store.where("connections", c -> {
                if (c.l("source_id") != me && c.l("target_id") != me) {
                    return false;
                }
                final boolean accepted = "accepted".equals(c.s("status"));
                if ("accepted".equals(status)) {
                    return accepted;
                }
                if ("incoming".equals(status)) {
                    return !accepted && c.l("target_id") == me;
                }
                if ("outgoing".equals(status)) {
                    return !accepted && c.l("source_id") == me;
                }
                return true;
            });
            list.sort(Comparator.comparingLong((Res c) -> -c.id));
            return v.list(list, v::connection);
        });
        router.add("GET", "v1/connections/{user_id}", r -> {
            final View v = new View(r);
            return v.one(connection(v, r.id("user_id")), v::connection);
        });
        router.add("POST", "v1/connections", PeopleRoutes::connect);
        router.add("DELETE", "v1/connections/{user_id}", r -> {
            final View v = new View(r);
            final Res connection = connection(v, r.id("user_id"));
            v.store.remove("connections", connection.id);
            final boolean accepted = "accepted".equals(connection.s("status"));
            return Reply.base(accepted ? "The connection was removed."
                    : connection.l("source_id") == r.me().id ? "Your request was withdrawn." : "The request was declined.");
        });
        router.add("POST", "v1/connections/{connection_id}/note", r -> {
            final View v = new View(r);
            final Res connection = connection(v, r.id("connection_id"));
            final String side = connection.l("source_id") == r.me().id ? "source_" : "target_";
            final String note = r.bs("note") != null ? r.bs("note") : r.bs("notes");
            connection.put(side + "note", note != null && !note.isEmpty() ? note : null);
            return v.one(connection, v::connection);
        });
        router.add("POST", "v1/connections/{connection_id}/bookmark", r -> {
            final View v = new View(r);
            final Res connection = connection(v, r.id("connection_id"));
            final String side = connection.l("source_id") == r.me().id ? "source_" : "target_";
            final Boolean bookmark = r.bb("bookmark") != null ? r.bb("bookmark") : r.bb("is_bookmarked");
            connection.put(side + "bookmarked", bookmark != null ? bookmark : !connection.b(side + "bookmarked"));
            return v.one(connection, v::connection);
        });
        router.add("POST", "v1/connections/export", r -> {
            final Res me = r.me();
            final String email = r.bs("email") != null ? r.bs("email").trim() : me.s("email");
            if (email == null || !email.contains("@")) {
                throw ApiError.invalid("Enter a valid e-mail address.");
            }
            final View v = new View(r);
            final int count = v.store.count("connections", c -> "accepted".equals(c.s("status"))
                    && (c.l("source_id") == me.id || c.l("target_id") == me.id));
            v.store.create("connection_exports", Json.obj("user_id", me.id, "email", email, "count", count,
                    "created_at", Json.now()));
            return Reply.base("Your " + count + " connection" + (count == 1 ? "" : "s") + " will be sent to " + email + ".");
        });

        router.add("GET", "v1/meetings", r -> {
            final View v = new View(r);
            final long me = r.me().id;
            final List<Res> list = v.store.where("meetings", m -> m.l("source_id") == me || m.l("target_id") == me);
            list.sort(Comparator.comparingLong(m -> m.l("start_time")));
            return v.list(list, v::meeting);
        });
        router.add("GET", "v1/meetings/{meeting_id}", r -> {
            final View v = new View(r);
            return v.one(meeting(v, r), v::meeting);
        });
        router.add("POST", "v1/meetings/offer", PeopleRoutes::offerMeeting);
        router.add("POST", "v1/meetings/{meeting_id}/respond", r -> {
            final View v = new View(r);
            final Res meeting = meeting(v, r);
            if (meeting.l("target_id") != r.me().id) {
                throw ApiError.invalid("Only the invited person can answer a meeting request.");
            }
            meeting.put("status", Boolean.TRUE.equals(r.bb("accepted")) ? "accepted" : "declined");
            meeting.put("responded_at", Json.now());
            return v.one(meeting, v::meeting);
        });
        router.add("DELETE", "v1/meetings/{meeting_id}", r -> {
            final View v = new View(r);
            final Res meeting = meeting(v, r);
            v.store.remove("meetings", meeting.id);
            return Reply.json(200, Reply.JSON, Json.obj("meta", Json.obj("ret_code", "200",
                    "ret_message", "The meeting " + (meeting.s("name") != null ? "\"" + meeting.s("name") + "\" " : "")
                            + "was cancelled.")));
        });

        router.add("POST", "v1/video_chats", PeopleRoutes::sendVideoChat);
        router.add("POST", "v1/video_chats/{id}/join", r -> {
            final View v = new View(r);
            final Res chat = v.store.get("video_chats", r.id("id"));
            final long me = r.me().id;
            if (chat == null || (chat.l("source_id") != me && chat.l("target_id") != me && !chat.ids("member_ids").contains(me))) {
                throw ApiError.notFound("The video chat");
            }
            return join(v, "chat-" + chat.id, chat.s("conversation_id"), 0L);
        });
        router.add("POST", "v1/events/{event_id}/components/{component_id}/video_rooms/{video_room_id}/join", r -> {
            final View v = new View(r);
            final long eventId = r.id("event_id");
            final Res room = v.inComponent("video_rooms", eventId, r.id("component_id"), r.id("video_room_id"), "The video room");
            final Res attendee = v.requireAttendee(eventId);
            if (!"enabled".equals(room.s("status"))) {
                throw ApiError.invalid(room.s("name") + " is closed at the moment.");
            }
            final JsonArray participants = room.arr("participants");
            boolean present = false;
            for (JsonElement element : participants) {
                present |= Json.lng(element.getAsJsonObject(), "user_id") == r.me().id;
            }
            if (!present) {
                final long capacity = room.l("capacity");
                if (capacity > 0 && participants.size() >= capacity) {
                    throw ApiError.invalid(room.s("name") + " is full.");
                }
                final Res profile = v.profileOfUser(r.me().id);
                participants.add(Json.obj("id", attendee.id, "user_id", r.me().id, "profile_id", profile.id,
                        "picture_url", profile.s("picture_url")));
                room.put("participants", participants);
            }
            return join(v, "room-" + room.id, "video_room_" + room.id, attendee.id);
        });
    }

    // region attendees

    private static Res attendee(View v, Req r) {
        final long eventId = v.event(r.id("event_id")).id;
        final long id = r.id("attendee_id");
        Res attendee = v.store.get("attendees", id);
        if (attendee == null || attendee.l("event_id") != eventId) {
            attendee = v.attendeeOf(eventId, id);
        }
        if (attendee == null) {
            throw ApiError.notFound("The attendee");
        }
        return attendee;
    }

    private static boolean shown(View v, Res attendee) {
        return attendee != null && !"banned".equals(attendee.s("status"))
                && (!"hidden".equals(attendee.s("visibility")) || v.isMe(attendee.l("user_id")));
    }

    private static boolean favorite(View v, Res attendee) {
        final Res connection = v.connectionBetween(v.viewerId(), attendee.l("user_id"));
        if (connection == null) {
            return false;
        }
        final String side = connection.l("source_id") == v.viewerId() ? "source_" : "target_";
        return connection.b(side + "bookmarked");
    }

    private static void sort(View v, List<Res> attendees, String sort) {
        final String key = "last_name".equals(sort) || "title".equals(sort) || "company".equals(sort) ? sort : "first_name";
        attendees.sort(Comparator.comparing((Res a) -> {
            final Res profile = v.profileOfUser(a.l("user_id"));
            final String value = profile != null ? profile.s(key) : null;
            return value != null ? value.toLowerCase(Locale.ROOT) : "\uffff";
        }).thenComparingLong(a -> a.id));
    }

    private static Reply directory(Req r) {
        final View v = new View(r);
        final long eventId = r.id("event_id");
        v.component(eventId, r.id("component_id"));
        final String text = r.q("filter[lexemes_has_every_term]");
        final String[] terms = text != null ? text.toLowerCase(Locale.ROOT).trim().split("\\s+") : new String[0];
        final Set<Long> lanes = new HashSet<>();
        final String laneFilter = r.q("filter[group_ids_overlaps]");
        if (laneFilter != null) {
            for (String part : laneFilter.split(",")) {
                try {
                    lanes.add(Long.parseLong(part.trim()));
                } catch (NumberFormatException ignored) {
                    // not an id: left out
                }
            }
        }
        final boolean favorites = "true".equalsIgnoreCase(r.q("is_favorite"));
        final List<Res> list = v.store.where("attendees", a -> {
            if (a.l("event_id") != eventId || !shown(v, a)) {
                return false;
            }
            final Res profile = v.profileOfUser(a.l("user_id"));
            if (terms.length > 0) {
                final String haystack = (nz(profile, "first_name") + " " + nz(profile, "last_name") + " "
                        + nz(profile, "company") + " " + nz(profile, "title")).toLowerCase(Locale.ROOT);
                for (String term : terms) {
                    if (!haystack.contains(term)) {
                        return false;
                    }
                }
            }
            if (!lanes.isEmpty()) {
                final List<Long> groups = a.ids("group_ids");
                boolean overlap = groups.isEmpty() && lanes.contains(-1L);
                for (Long group : groups) {
                    overlap |= lanes.contains(group);
                }
                if (!overlap) {
                    return false;
                }
            }
            return !favorites || favorite(v, a);
        });
        sort(v, list, r.q("sort"));
        return v.list(v.page(list, "page[after]", "page[before]", false), v::attendee);
    }

    private static String nz(Res profile, String key) {
        final String value = profile != null ? profile.s(key) : null;
        return value != null ? value : "";
    }

    private static Reply sessionAttendees(Req r) {
        final View v = new View(r);
        final long eventId = v.event(r.id("event_id")).id;
        final Res session = v.store.get("sessions", r.id("session_id"));
        if (session == null || session.l("event_id") != eventId) {
            throw ApiError.notFound("The session");
        }
        final boolean connectionsOnly = "true".equalsIgnoreCase(r.q("filter[connections]"));
        final List<Res> list = new ArrayList<>();
        for (Res exchange : v.store.where("session_exchanges", x -> x.l("session_id") == session.id && x.b("attending"))) {
            final Res attendee = v.attendeeOf(eventId, exchange.l("user_id"));
            if (attendee != null && shown(v, attendee)
                    && (!connectionsOnly || v.friends(v.viewerId(), attendee.l("user_id")))) {
                list.add(attendee);
            }
        }
        sort(v, list, r.q("sort"));
        return v.list(v.page(list, "page[after]", "page[before]", false), v::attendee);
    }

    private static Reply filters(Req r) {
        final View v = new View(r);
        final long eventId = v.event(r.id("event_id")).id;
        final Map<String, List<Long>> combinations = new LinkedHashMap<>();
        final Map<String, Integer> counts = new LinkedHashMap<>();
        int favorites = 0;
        for (Res attendee : v.store.where("attendees", a -> a.l("event_id") == eventId && shown(v, a))) {
            final List<Long> lanes = new ArrayList<>(new TreeSet<>(attendee.ids("group_ids")));
            if (lanes.isEmpty()) {
                lanes.add(-1L);
            }
            final String key = lanes.toString();
            combinations.putIfAbsent(key, lanes);
            counts.merge(key, 1, Integer::sum);
            if (favorite(v, attendee)) {
                favorites++;
            }
        }
        final JsonArray data = new JsonArray();
        long id = 0;
        for (Map.Entry<String, List<Long>> entry : combinations.entrySet()) {
            data.add(Doc.resource("attendee_filters", ++id, Json.obj(
                    "count", counts.get(entry.getKey()),
                    "filtered_group_id_list", entry.getValue())));
        }
        v.doc.setData(data);
        v.doc.meta.addProperty("favorite_count", favorites);
        return Reply.doc(v.doc);
    }

    private static Reply privacy(Req r) {
        final View v = new View(r);
        final Res event = v.event(r.id("event_id"));
        final Res attendee = attendee(v, r);
        Res settings = v.store.first("consent_settings", s -> s.l("attendee_id") == attendee.id);
        if (settings == null) {
            settings = v.store.create("consent_settings", Json.obj("attendee_id", attendee.id, "last_open_timestamp", 0));
        }
        final long updated = event.l("consent_updated_at");
        final long opened = settings.l("last_open_timestamp");
        final Doc doc = v.doc;
        doc.setData(Doc.resource("consent_action_button_settings", attendee.id, Json.obj(
                "button_enabled", event.b("consent_enabled"),
                "badge_visible", event.b("consent_enabled") && updated > opened,
                "last_update_timestamp", updated,
                "last_open_timestamp", opened)));
        return Reply.doc(doc);
    }

    private static Reply message(Req r) {
        final View v = new View(r);
        final long eventId = v.event(r.id("event_id")).id;
        v.requireAttendee(eventId);
        // The app messages an attendee by attendee id, mostly one who has not joined the app yet.
        final Res recipient = v.store.get("attendees", r.id("attendee_id"));
        if (recipient == null || recipient.l("event_id") != eventId || "banned".equals(recipient.s("status"))) {
            throw ApiError.notFound("The attendee");
        }
        final long to = recipient.l("user_id");
        final String text = r.bs("message");
        if (text == null || text.trim().isEmpty()) {
            throw ApiError.invalid("Write a message first.");
        }
        v.store.create("messages", Json.obj("event_id", eventId, "from_user_id", r.me().id, "to_user_id", to,
                "message", text.trim(), "created_at", Json.now()));
        final Res profile = v.profileOfUser(to);
        return Reply.base("Your message was sent to " + (profile != null && profile.s("first_name") != null
                ? profile.s("first_name") : "the attendee") + ".");
    }

    private static Reply shake(Req r) {
        final View v = new View(r);
        final long me = r.me().id;
        final double latitude = Json.dbl(r.body, "latitude");
        final double longitude = Json.dbl(r.body, "longitude");
        final long now = Json.now();
        for (Res old : v.store.where("shakes", s -> s.l("user_id") == me || now - s.l("time") > SHAKE_SECONDS)) {
            v.store.remove("shakes", old.id);
        }
        final Res mine = v.store.create("shakes", Json.obj("user_id", me, "latitude", latitude, "longitude", longitude, "time", now));
        final List<Long> profiles = new ArrayList<>();
        long roomId = mine.id;
        for (Res shake : v.store.all("shakes")) {
            if (distance(latitude, longitude, shake.d("latitude"), shake.d("longitude")) <= SHAKE_METERS) {
                final Res profile = v.profileOfUser(shake.l("user_id"));
                if (profile != null && !profiles.contains(profile.id)) {
                    profiles.add(profile.id);
                    roomId = Math.min(roomId, shake.id);
                    v.doc.include("profiles", profile.id, () -> v.profile(profile));
                }
            }
        }
        final JsonObject room = Doc.resource("rooms", roomId, new JsonObject());
        Doc.relMany(room, "profiles", "profiles", profiles);
        v.doc.setData(room);
        return Reply.doc(v.doc);
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        final double r = 6_371_000d;
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLon = Math.toRadians(lon2 - lon1);
        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // endregion

    // region connections and meetings

    private static Res connection(View v, long otherUserId) {
        final Res connection = v.connectionBetween(v.request.me().id, otherUserId);
        if (connection == null) {
            throw ApiError.notFound("The connection");
        }
        return connection;
    }

    /** The user a connection code names: the user's own code, an e-mail address or a user id. */
    private static Res userOfCode(View v, String code) {
        final String trimmed = code.trim();
        Res user = v.store.first("users", u -> trimmed.equalsIgnoreCase(u.s("connection_code")));
        if (user == null && trimmed.contains("@")) {
            user = v.userByEmail(trimmed);
        }
        if (user == null && trimmed.matches("\\d+")) {
            user = v.store.get("users", Long.parseLong(trimmed));
        }
        return user;
    }

    private static Reply connect(Req r) {
        final View v = new View(r);
        final long me = r.me().id;
        final Long userId = r.bl("user_id");
        final String code = r.bs("connection_code");
        final Res other = userId != null ? v.store.get("users", userId) : code != null ? userOfCode(v, code) : null;
        if (other == null) {
            throw ApiError.notFound(code != null ? "Nobody with the code " + code.trim() : "The person");
        }
        if (other.id == me) {
            throw ApiError.invalid("You cannot connect with yourself.");
        }
        Res connection = v.connectionBetween(me, other.id);
        if (connection == null) {
            connection = v.store.create("connections", Json.obj("source_id", me, "target_id", other.id,
                    "status", "pending", "created_at", Json.iso(Json.now())));
        } else if ("pending".equals(connection.s("status")) && connection.l("target_id") == me) {
            connection.put("status", "accepted");
            connection.put("connected_at", Json.iso(Json.now()));
        }
        return v.one(connection, v::connection);
    }

    private static Res meeting(View v, Req r) {
        final long me = r.me().id;
        final Res meeting = v.store.get("meetings", r.id("meeting_id"));
        if (meeting == null || (meeting.l("source_id") != me && meeting.l("target_id") != me)) {
            throw ApiError.notFound("The meeting");
        }
        return meeting;
    }

    private static Reply offerMeeting(Req r) {
        final View v = new View(r);
        final long me = r.me().id;
        final Long target = r.bl("target_id") != null ? r.bl("target_id") : r.bl("user_id");
        if (target == null || v.store.get("users", target) == null) {
            throw ApiError.notFound("The person to meet");
        }
        if (target == me) {
            throw ApiError.invalid("You cannot meet with yourself.");
        }
        long start = r.bl("start_time") != null ? r.bl("start_time") : 0L;
        long duration = r.bl("duration") != null ? r.bl("duration") : 0L;
        if (start > 100_000_000_000L) {
            // sent in milliseconds with the duration in minutes (the chat's meeting form): kept in
            // seconds like every other time
            start /= 1000L;
            duration *= 60L;
        }
        if (start <= 0 || duration <= 0) {
            throw ApiError.invalid("Pick a start time and a duration for the meeting.");
        }
        final Res meeting = v.store.create("meetings", Json.obj("name", r.bs("name"), "note", r.bs("note"),
                "location", r.bs("location"), "timezone", r.bs("timezone"), "conversation_id", r.bs("conversation_id"),
                "start_time", start, "duration", duration, "source_id", me, "target_id", target,
                "status", "pending", "created_at", Json.now()));
        return v.one(meeting, v::meeting);
    }

    // endregion

    // region video

    private static Reply sendVideoChat(Req r) {
        final View v = new View(r);
        final long me = r.me().id;
        final List<Long> members = Json.longs(r.body, "member_ids");
        Long target = null;
        for (Long member : members) {
            if (member != me && v.store.get("users", member) != null) {
                target = member;
                break;
            }
        }
        if (target == null) {
            throw ApiError.invalid("Pick somebody to call.");
        }
        final Res chat = v.store.create("video_chats", Json.obj("source_id", me, "target_id", target,
                "conversation_id", r.bs("conversation_id"), "member_ids", members, "available", true,
                "created_at", Json.now()));
        v.doc.setData(Doc.resource("video_chats", chat.id, Json.obj("source_id", me, "target_id", target,
                "conversation_id", chat.s("conversation_id"), "available", true)));
        return Reply.doc(v.doc);
    }

    /** The answer to joining a call: the meeting and the caller's attendee, as the video-call service gives them. */
    private static Reply join(View v, String meetingKey, String externalMeetingId, long attendeeId) {
        final long me = v.request.me().id;
        final Res profile = v.profileOfUser(me);
        // Unlike the video-call service, which answers with its own media hosts, a real region and
        // a join token it issues itself, this stub builds every media URL under its own base URL,
        // fixes MediaRegion to "local" and makes the join token from the meeting key and the new
        // join record's id.
        final String base = v.request.backend.getBaseUrl() + "calls/" + meetingKey + "/";
        final Res record = v.store.create("video_chat_joins", Json.obj("meeting", meetingKey, "user_id", me,
                "attendee_id", attendeeId, "created_at", Json.now()));
        final JsonObject meeting = Json.obj(
                "ExternalMeetingId", externalMeetingId,
                "MediaPlacement", Json.obj(
                        "AudioFallbackUrl", base + "audio-fallback",
                        "AudioHostUrl", base + "audio",
                        "SignalingUrl", base + "signaling",
                        "TurnControlUrl", base + "turn",
                        "EventIngestionUrl", base + "events"),
                "MediaRegion", "local",
                "MeetingId", meetingKey);
        final JsonObject attendee = Json.obj(
                "AttendeeId", meetingKey + "-user-" + me,
                "ExternalUserId", me + "#" + (profile != null ? profile.id : me),
                "JoinToken", meetingKey + "-token-" + record.id);
        v.doc.setData(Doc.resource("video_chat_joins", record.id, Json.obj("provider_configuration",
                Json.obj("join_info", Json.obj(
                        "meeting_response", Json.obj("meeting", meeting),
                        "attendee_response", Json.obj("attendee", attendee))))));
        return Reply.doc(v.doc);
    }

    // endregion
}
