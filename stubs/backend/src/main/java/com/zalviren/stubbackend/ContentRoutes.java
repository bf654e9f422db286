// Stand-in for the app's backend server (not available here): agenda sessions and listed items
// (speakers, sponsors, exhibitors ...) and what the user keeps on them — joining a session with
// a reminder (refused when full or overlapping), notes, bookmarks, ratings, watch-link e-mails,
// contact requests to an item.
package com.zalviren.stubbackend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "v1/events/{event_id}/sessions", r -> {
            final View v = new View(r);
            final long eventId = v.event(r.id("event_id")).id;
            final List<Long> ids = idFilter(r);
            return v.list(byStart(v.store.where("sessions",
                    s -> s.l("event_id") == eventId && (ids == null || ids.contains(s.id)))), v::session);
        });
        router.add("GET", "v1/events/{event_id}/components/{component_id}/sessions", r -> {
            final View v = new View(r);
            final long componentId = v.component(r.id("event_id"), r.id("component_id")).id;
            return v.list(byStart(v.store.where("sessions", s -> s.l("component_id") == componentId)), v::session);
        });
        router.add("GET", "v1/events/{event_id}/components/{component_id}/sessions/{session_id}",
                r -> {
                    final View v = new View(r);
                    return v.one(session(v, r), v::session);
                });
        router.add("POST", "v1/events/{event_id}/components/{component_id}/sessions/{session_id}/join", ContentRoutes::join);
        router.add("POST", "v1/events/{event_id}/components/{component_id}/sessions/{session_id}/reminder", r -> {
            final View v = new View(r);
            final Res session = session(v, r);
            final Long reminder = r.bl("reminder");
            exchange(v, session.id).put("reminder", reminder != null ? Math.max(0L, reminder) : 0L);
            return v.one(session, v::session);
        });
        router.add("POST", "v1/events/{event_id}/components/{component_id}/sessions/{session_id}/note", r -> {
            final View v = new View(r);
            final Res session = session(v, r);
            final String note = r.bs("notes") != null ? r.bs("notes") : r.bs("note");
            exchange(v, session.id).put("note", note != null && !note.isEmpty() ? note : null);
            return v.one(session, v::session);
        });
        router.add("POST", "v1/events/{event_id}/components/{component_id}/sessions/{session_id}/stream_link", r -> {
            final View v = new View(r);
            final Res session = session(v, r);
            final String email = r.bs("email") != null ? r.bs("email").trim() : "";
            if (!email.contains("@")) {
                throw ApiError.invalid("Enter a valid e-mail address.");
            }
            v.store.create("stream_link_mails", Json.obj("session_id", session.id, "user_id", r.me().id,
                    "email", email, "created_at", Json.now()));
            return Reply.base("A link to watch " + session.s("name") + " was sent to " + email + ".");
        });
        router.add("POST", "v1/events/{event_id}/profiles/{profile_id}/sessions/{session_id}/rate", r -> {
            final View v = new View(r);
            checkProfile(v, r);
            final Res session = v.store.get("sessions", r.id("session_id"));
            if (session == null || session.l("event_id") != r.id("event_id")) {
                throw ApiError.notFound("The session");
            }
            final Res exchange = exchange(v, session.id);
            applyRating(r, exchange, "rating", "review", "rating_anonymous");
            return v.one(session, v::session);
        });

        router.add("GET", "v1/events/{event_id}/items", r -> {
            final View v = new View(r);
            final long eventId = v.event(r.id("event_id")).id;
            final List<Long> ids = idFilter(r);
            return v.list(EventRoutes.ordered(v.store.where("items",
                    i -> i.l("event_id") == eventId && (ids == null || ids.contains(i.id)))), v::item);
        });
        router.add("GET", "v1/events/{event_id}/components/{component_id}/items", r -> {
            final View v = new View(r);
            final long componentId = v.component(r.id("event_id"), r.id("component_id")).id;
            return v.list(EventRoutes.ordered(v.store.where("items", i -> i.l("component_id") == componentId)), v::item);
        });
        router.add("POST", "v1/events/{event_id}/profiles/{profile_id}/items/{item_id}/rate", r -> {
            final View v = new View(r);
            final Res exchange = itemExchange(v, r);
            applyRating(r, exchange, "user_rating", "user_review", "rate_anonymously");
            return v.one(exchange, x -> v.itemExchange(x, "item_exchange_rates"));
        });
        router.add("POST", "v1/events/{event_id}/profiles/{profile_id}/items/{item_id}/note", r -> {
            final View v = new View(r);
            final Res exchange = itemExchange(v, r);
            final String note = r.bs("note") != null ? r.bs("note") : r.bs("notes");
            exchange.put("note", note != null && !note.isEmpty() ? note : null);
            return v.one(exchange, x -> v.itemExchange(x, "item_exchanges"));
        });
        router.add("POST", "v1/events/{event_id}/profiles/{profile_id}/items/{item_id}/bookmark", r -> {
            final View v = new View(r);
            final Res exchange = itemExchange(v, r);
            final Boolean bookmark = r.bb("bookmark") != null ? r.bb("bookmark") : r.bb("is_bookmarked");
            exchange.put("bookmark", bookmark != null ? bookmark : !exchange.b("bookmark"));
            return v.one(exchange, x -> v.itemExchange(x, "item_exchanges"));
        });
        // The item page's contact button ("Request sent"): the attendee asks to be contacted at
        // the item's contact e-mail.
        router.add("POST", "v1/events/{event_id}/profiles/{profile_id}/items/{item_id}/contact", r -> {
            final View v = new View(r);
            checkProfile(v, r);
            final Res item = v.store.get("items", r.id("item_id"));
            if (item == null || item.l("event_id") != r.id("event_id")) {
                throw ApiError.notFound("The item");
            }
            if (item.s("contact_email") == null) {
                throw ApiError.invalid(item.s("name") + " takes no contact requests.");
            }
            v.store.create("item_contact_requests", Json.obj("item_id", item.id, "user_id", r.me().id,
                    "email", item.s("contact_email"), "created_at", Json.now()));
            return Reply.base("Your contact request was sent to " + item.s("name") + ".");
        });
    }

    // region helpers

    /** filter[id]=1,2,3 as ids, or null when the request has no such filter. */
    static List<Long> idFilter(Req r) {
        final String filter = r.q("filter[id]");
        if (filter == null) {
            return null;
        }
        final List<Long> ids = new ArrayList<>();
        for (String part : filter.split(",")) {
            try {
                ids.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException ignored) {
                // not an id: left out
            }
        }
        return ids;
    }

    static List<Res> byStart(List<Res> sessions) {
        sessions.sort(Comparator.comparingLong((Res s) -> s.l("start_time")).thenComparingLong(s -> s.id));
        return sessions;
    }

    private static Res session(View v, Req r) {
        final long componentId = v.component(r.id("event_id"), r.id("component_id")).id;
        final Res session = v.store.get("sessions", r.id("session_id"));
        if (session == null || session.l("component_id") != componentId) {
            throw ApiError.notFound("The session");
        }
        return session;
    }

    /** The viewer's exchange with the session, created on first use. */
    private static Res exchange(View v, long sessionId) {
        final long me = v.request.me().id;
        Res exchange = v.sessionExchange(sessionId, me);
        if (exchange == null) {
            exchange = v.store.create("session_exchanges", Json.obj("session_id", sessionId, "user_id", me,
                    "attending", false, "reminder", 0));
        }
        return exchange;
    }

    private static void checkProfile(View v, Req r) {
        if (r.id("profile_id") != v.profileOfUser(r.me().id).id) {
            throw ApiError.invalid("You can only change your own notes, bookmarks and ratings.");
        }
    }

    private static Res itemExchange(View v, Req r) {
        checkProfile(v, r);
        final Res item = v.store.get("items", r.id("item_id"));
        if (item == null || item.l("event_id") != r.id("event_id")) {
            throw ApiError.notFound("The item");
        }
        final long me = r.me().id;
        Res exchange = v.itemExchange(item.id, me);
        if (exchange == null) {
            exchange = v.store.create("item_exchanges", Json.obj("item_id", item.id, "user_id", me, "bookmark", false));
        }
        return exchange;
    }

    private static void applyRating(Req r, Res exchange, String ratingKey, String reviewKey, String anonymousKey) {
        final Long rating = r.bl("rating");
        if (rating == null || rating < 1 || rating > 5) {
            throw ApiError.invalid("Choose a rating from 1 to 5 stars.");
        }
        exchange.put(ratingKey, rating);
        exchange.put(reviewKey, r.bs("review"));
        exchange.put(anonymousKey, Boolean.TRUE.equals(r.bb("rating_anonymous")));
    }

    // endregion

    private static Reply join(Req r) {
        final View v = new View(r);
        final Res session = session(v, r);
        final long me = r.me().id;
        final boolean join = !Boolean.FALSE.equals(r.bb("join"));
        final Long reminder = r.bl("reminder");
        final Res existing = v.sessionExchange(session.id, me);
        if (join && (existing == null || !existing.b("attending"))) {
            v.requireAttendee(session.l("event_id"));
            final int attending = v.store.count("session_exchanges", x -> x.l("session_id") == session.id && x.b("attending"));
            if (session.b("session_limited") && attending >= session.l("capacity")) {
                throw new ApiError(422, "Session full", session.s("name") + " is full.");
            }
            final List<String> overlapping = new ArrayList<>();
            for (Res other : v.store.where("session_exchanges", x -> x.l("user_id") == me && x.b("attending"))) {
                final Res joined = v.store.get("sessions", other.l("session_id"));
                if (joined != null && joined.id != session.id && joined.l("event_id") == session.l("event_id")
                        && joined.l("start_time") < session.l("end_time") && joined.l("end_time") > session.l("start_time")) {
                    overlapping.add(joined.s("name"));
                }
            }
            if (!overlapping.isEmpty()) {
                throw new ApiError(409, "Time conflict", "You already joined " + String.join(", ", overlapping)
                        + " at this time.");
            }
        }
        final Res exchange = existing != null ? existing : exchange(v, session.id);
        exchange.put("attending", join);
        if (reminder != null || !join) {
            exchange.put("reminder", join && reminder != null ? Math.max(0L, reminder) : 0L);
        }
        return v.one(session, v::session);
    }
}
