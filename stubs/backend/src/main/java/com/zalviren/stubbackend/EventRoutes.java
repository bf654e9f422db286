// Stand-in for the app's backend server (not available here): the app version check and review,
// event lists, search, joining and leaving, access requests, and the event's own content —
// components, banners, regions, maps, video rooms, social accounts, announcements, web items, QR
// items, live streams, lobby blocks — and the per-user "attendee_specific" data of a component.
package com.zalviren.stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class EventRoutes {

    static final int TYPE_AGENDA = 2;
    static final int TYPE_WALL = 7;

    private EventRoutes() {
    }

    static void register(Router router) {
        router.open("GET", "v1/apps/{app_id}/versions", EventRoutes::versions);
        router.add("POST", "v1/apps/{app_id}/review", r -> {
            checkApp(r);
            r.backend.store.create("reviews", Json.obj("user_id", r.me().id, "positive", r.bb("positive"),
                    "feedback", r.bs("feedback"), "source", r.bs("source"), "timestamp", r.bl("timestamp"),
                    "created_at", Json.now()));
            return Reply.base(Boolean.TRUE.equals(r.bb("positive")) ? "Thank you for rating the app!" : "Thank you for your feedback.");
        });

        router.open("GET", "v1/events", EventRoutes::listEvents);
        router.add("GET", "v1/events/mine", r -> {
            final View v = new View(r);
            final List<Res> mine = new ArrayList<>();
            for (Long id : v.eventIdsOf(r.me().id)) {
                final Res event = v.store.get("events", id);
                if (event != null) {
                    mine.add(event);
                }
            }
            mine.sort(Comparator.comparingLong((Res e) -> startOf(v, e)).reversed());
            return v.list(mine, v::midiEvent);
        });
        router.open("GET", "v1/events/featured", r -> {
            final View v = new View(r);
            final List<Res> featured = v.store.where("events", e -> e.b("featured") && listed(e));
            featured.sort(Comparator.comparingLong(e -> startOf(v, e)));
            return v.list(featured, v::midiEvent);
        });
        router.open("GET", "v1/events/search", EventRoutes::search);
        router.add("GET", "v1/events/access_attempts", r -> {
            final View v = new View(r);
            final JsonArray attempts = new JsonArray();
            for (Res message : v.store.where("planner_messages", m -> m.l("user_id") == r.me().id)) {
                attempts.add(Json.obj("event_id", message.l("event_id"), "status", accessStatus(v, message.l("event_id")),
                        "message", message.s("message"), "created_at", message.l("created_at")));
            }
            final Doc doc = new Doc();
            doc.meta.add("access_attempts", attempts);
            return Reply.doc(doc);
        });
        router.add("GET", "v1/events/access_attempts/{event_id}", r -> {
            final View v = new View(r);
            final long eventId = v.event(r.id("event_id")).id;
            final Doc doc = new Doc();
            doc.meta.addProperty("event_id", eventId);
            doc.meta.addProperty("status", accessStatus(v, eventId));
            return Reply.doc(doc);
        });
        router.open("GET", "v1/events/{event_id}", r -> {
            final View v = new View(r);
            return v.one(v.event(r.id("event_id")), v::event);
        });
        router.add("POST", "v1/events/{event_id}/attendees", EventRoutes::join);
        router.add("POST", "v1/events/{event_id}/contact_planner", r -> {
            final View v = new View(r);
            final Res event = v.event(r.id("event_id"));
            final String message = r.bs("message");
            if (message == null || message.trim().isEmpty()) {
                throw ApiError.invalid("Write a message to the organisers.");
            }
            v.store.create("planner_messages", Json.obj("event_id", event.id, "user_id", r.me().id,
                    "message", message.trim(), "created_at", Json.now()));
            return Reply.base("Your message was sent to the organisers of " + event.s("name") + ".");
        });

        router.add("GET", "v1/events/{event_id}/components", r -> {
            final View v = new View(r);
            final long eventId = v.event(r.id("event_id")).id;
            return v.list(ordered(v.store.where("components", c -> c.l("event_id") == eventId)), v::generic);
        });
        router.add("GET", "v1/events/{event_id}/components/{component_id}", r -> {
            final View v = new View(r);
            return v.one(v.component(r.id("event_id"), r.id("component_id")), v::generic);
        });
        router.add("GET", "v1/events/{event_id}/banners", r -> {
            final View v = new View(r);
            final long eventId = v.event(r.id("event_id")).id;
            return v.list(ordered(v.store.where("banners", b -> b.l("event_id") == eventId)), v::generic);
        });
        router.add("GET", "v1/events/{event_id}/banners/{id}", r -> {
            final View v = new View(r);
            return v.one(inEvent(v, "banners", r, "The banner"), v::generic);
        });
        router.add("GET", "v1/events/{event_id}/regions", r -> {
            final View v = new View(r);
            final long eventId = v.event(r.id("event_id")).id;
            return v.list(v.store.where("regions", x -> x.l("event_id") == eventId), v::region);
        });
        router.add("GET", "v1/events/{event_id}/regions/{id}", r -> {
            final View v = new View(r);
            return v.one(inEvent(v, "regions", r, "The region"), v::region);
        });

        componentList(router, "maps", "The map", false);
        componentList(router, "video_rooms", "The video room", true);
        componentList(router, "social_accounts", "The social account", true);
        router.add("GET", "v1/events/{event_id}/components/{component_id}/announcements", r -> {
            final View v = new View(r);
            final long componentId = v.component(r.id("event_id"), r.id("component_id")).id;
            final long now = Json.now();
            final List<Res> list = v.store.where("announcements",
                    a -> a.l("component_id") == componentId && a.l("post_time") <= now);
            list.sort(Comparator.comparing((Res a) -> !a.b("pinned")).thenComparing(a -> -a.l("post_time")));
            return v.list(list, v::generic);
        });
        router.add("GET", "v1/events/{event_id}/components/{component_id}/announcements/{id}", r -> {
            final View v = new View(r);
            return v.one(v.inComponent("announcements", r.id("event_id"), r.id("component_id"), r.id("id"),
                    "The announcement"), v::generic);
        });
        router.add("GET", "v1/events/{event_id}/components/{component_id}/web_item",
                r -> single(r, "web_items", "The web item"));
        router.add("GET", "v1/events/{event_id}/components/{component_id}/live_stream",
                r -> single(r, "live_streams", "The live stream"));
        router.add("GET", "v1/events/{event_id}/components/{component_id}/qr", EventRoutes::qr);
        router.add("GET", "v1/events/{event_id}/components/{component_id}/lobby_blocks", r -> {
            final View v = new View(r);
            final long componentId = v.component(r.id("event_id"), r.id("component_id")).id;
            return v.list(ordered(v.store.where("lobby_blocks", b -> b.l("component_id") == componentId)), v::generic);
        });
        router.add("GET", "v1/events/{event_id}/components/{component_id}/lobby_blocks/{block_id}/contents",
                EventRoutes::lobbyContents);
        router.add("GET", "v1/events/{event_id}/components/{component_id}/attendee_specific", EventRoutes::attendeeSpecific);
    }

    // region helpers

    static boolean listed(Res event) {
        return !event.has("listed") || event.b("listed");
    }

    static long startOf(View v, Res event) {
        final Long locationId = event.ol("location_id");
        final Res location = locationId != null ? v.store.get("event_locations", locationId) : null;
        return location != null ? location.l("start_time") : 0L;
    }

    static long endOf(View v, Res event) {
        final Long locationId = event.ol("location_id");
        final Res location = locationId != null ? v.store.get("event_locations", locationId) : null;
        return location != null ? location.l("end_time") : 0L;
    }

    /** Sorted by order_value, then id. */
    static List<Res> ordered(List<Res> list) {
        list.sort(Comparator.comparingLong((Res x) -> x.l("order_value")).thenComparingLong(x -> x.id));
        return list;
    }

    private static Res inEvent(View v, String type, Req r, String what) {
        final long eventId = v.event(r.id("event_id")).id;
        final Res res = v.store.get(type, r.id("id"));
        if (res == null || res.l("event_id") != eventId) {
            throw ApiError.notFound(what);
        }
        return res;
    }

    private static void componentList(Router router, String type, String what, boolean ordered) {
        router.add("GET", "v1/events/{event_id}/components/{component_id}/" + type, r -> {
            final View v = new View(r);
            final long componentId = v.component(r.id("event_id"), r.id("component_id")).id;
            final List<Res> list = v.store.where(type, x -> x.l("component_id") == componentId);
            return v.list(ordered ? ordered(list) : list, render(v, type));
        });
        router.add("GET", "v1/events/{event_id}/components/{component_id}/" + type + "/{id}", r -> {
            final View v = new View(r);
            return v.one(v.inComponent(type, r.id("event_id"), r.id("component_id"), r.id("id"), what), render(v, type));
        });
    }

    private static java.util.function.Function<Res, JsonObject> render(View v, String type) {
        switch (type) {
            case "maps":
                return v::map;
            case "video_rooms":
                return v::videoRoom;
            default:
                return v::generic;
        }
    }

    private static Reply single(Req r, String type, String what) {
        final View v = new View(r);
        final long componentId = v.component(r.id("event_id"), r.id("component_id")).id;
        final Res res = v.store.first(type, x -> x.l("component_id") == componentId);
        if (res == null) {
            throw ApiError.notFound(what);
        }
        return v.one(res, v::generic);
    }

    private static void checkApp(Req r) {
        final long appId = r.id("app_id");
        if (appId != Json.lng(r.backend.store.app, "id")) {
            throw ApiError.notFound("The app " + appId);
        }
    }

    static String accessStatus(View v, long eventId) {
        if (View.active(v.myAttendee(eventId))
                || v.store.first("access_grants", g -> g.l("event_id") == eventId && g.l("user_id") == v.viewerId()) != null) {
            return "granted";
        }
        if (v.store.first("planner_messages", m -> m.l("event_id") == eventId && m.l("user_id") == v.viewerId()) != null) {
            return "pending";
        }
        return "none";
    }

    /** Compares dotted versions part by part as numbers ("1.2" equals "1.2.0"). */
    static int compareVersions(String left, String right) {
        final String[] a = left == null ? new String[0] : left.split("\\.");
        final String[] b = right == null ? new String[0] : right.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            final int x = i < a.length ? leadingNumber(a[i]) : 0;
            final int y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        int value = 0;
        for (char c : part.toCharArray()) {
            if (!Character.isDigit(c)) {
                break;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    // endregion

    // region handlers

    private static Reply versions(Req r) {
        checkApp(r);
        final JsonObject app = r.backend.store.app;
        final String minimum = Json.str(app, "minimum_version");
        final String current = r.headers.get("current-version");
        final boolean outdated = current != null && minimum != null && compareVersions(current, minimum) < 0;
        final Doc doc = new Doc();
        doc.setData(Doc.resource("version_checks", Json.lng(app, "id"), Json.obj(
                "latest_version", Json.str(app, "latest_version"),
                "minimum_version", minimum,
                "force_update", Json.bool(app, "force_update") || outdated,
                "store_url", Json.str(app, "store_url"))));
        return Reply.doc(doc);
    }

    private static Reply listEvents(Req r) {
        final View v = new View(r);
        final String slug = r.q("filter[slug]");
        final List<Res> events = v.store.where("events", e -> slug != null ? slug.equalsIgnoreCase(e.s("slug")) : listed(e));
        events.sort(Comparator.comparingLong((Res e) -> startOf(v, e)).thenComparingLong(e -> e.id));
        return v.list(v.page(events, "page[after]", "page[before]", false), v::midiEvent);
    }

    private static Reply search(Req r) {
        final View v = new View(r);
        final String code = r.q("access_code");
        final List<Res> found;
        if (code != null) {
            found = v.store.where("events", e -> e.s("access_code") != null && e.s("access_code").equalsIgnoreCase(code.trim()));
            if (r.viewer != null) {
                for (Res event : found) {
                    if (v.store.first("access_grants", g -> g.l("event_id") == event.id && g.l("user_id") == r.viewer.id) == null) {
                        v.store.create("access_grants", Json.obj("event_id", event.id, "user_id", r.viewer.id,
                                "access_code", code.trim(), "created_at", Json.now()));
                    }
                }
            }
        } else {
            final String query = r.q("query") != null ? r.q("query").toLowerCase(Locale.ROOT) : null;
            final String searchType = r.q("search_type");
            final long now = Json.now();
            found = v.store.where("events", e -> {
                if (!listed(e)) {
                    return false;
                }
                if (query != null) {
                    final String name = e.s("name") != null ? e.s("name").toLowerCase(Locale.ROOT) : "";
                    final String slug = e.s("slug") != null ? e.s("slug").toLowerCase(Locale.ROOT) : "";
                    if (!name.contains(query) && !slug.contains(query)) {
                        return false;
                    }
                }
                if ("upcoming".equals(searchType)) {
                    return endOf(v, e) >= now;
                }
                if ("past".equals(searchType)) {
                    return endOf(v, e) < now;
                }
                if ("community".equals(searchType)) {
                    return "community".equals(e.s("event_type"));
                }
                return true;
            });
        }
        found.sort(Comparator.comparingLong(e -> startOf(v, e)));
        return v.list(found, v::event);
    }

    private static Reply join(Req r) {
        final View v = new View(r);
        final Res event = v.event(r.id("event_id"));
        final Res me = r.me();
        final Long profileId = r.bl("profile_id");
        if (profileId != null && profileId != 0 && profileId != v.profileOfUser(me.id).id) {
            throw ApiError.invalid("You can only join an event as yourself.");
        }
        final boolean join = !Boolean.FALSE.equals(r.bb("join"));
        Res attendee = v.myAttendee(event.id);
        if (attendee != null && "banned".equals(attendee.s("status"))) {
            throw ApiError.forbidden("The organisers removed you from this event.");
        }
        if (!join) {
            if (attendee == null) {
                throw ApiError.notFound("Your registration for this event");
            }
            attendee.put("status", "inactive");
            for (Res exchange : v.store.where("session_exchanges", x -> x.l("user_id") == me.id && x.b("attending"))) {
                final Res session = v.store.get("sessions", exchange.l("session_id"));
                if (session != null && session.l("event_id") == event.id) {
                    exchange.put("attending", false);
                }
            }
            return v.one(attendee, v::attendee);
        }
        if (attendee == null) {
            final boolean open = event.s("access_code") == null
                    || v.store.first("access_grants", g -> g.l("event_id") == event.id && g.l("user_id") == me.id) != null;
            if (!open) {
                throw ApiError.invalid(event.s("name") + " is invite only. Enter its access code or ask the organisers for access.");
            }
            attendee = v.store.create("attendees", Json.obj("event_id", event.id, "user_id", me.id,
                    "component_id", v.attendeeComponentId(event.id), "group_ids", new JsonArray(),
                    "visibility", "visible", "joined_at", Json.now()));
        }
        attendee.put("status", "active");
        return v.one(attendee, v::attendee);
    }

    private static Reply qr(Req r) {
        final View v = new View(r);
        final long eventId = r.id("event_id");
        final long componentId = v.component(eventId, r.id("component_id")).id;
        final Res item = v.store.first("qr_items", x -> x.l("component_id") == componentId);
        if (item == null) {
            throw ApiError.notFound("The QR code");
        }
        final Res attendee = v.myAttendee(eventId);
        final String template = item.s("code") != null ? item.s("code") : "{event_id}:{user_id}";
        final JsonObject resource = v.generic(item);
        resource.getAsJsonObject("attributes").addProperty("code", template
                .replace("{event_id}", Long.toString(eventId))
                .replace("{user_id}", Long.toString(r.me().id))
                .replace("{attendee_id}", attendee != null ? attendee.idText() : "0"));
        v.doc.setData(resource);
        return Reply.doc(v.doc);
    }

    private static Reply lobbyContents(Req r) {
        final View v = new View(r);
        final long eventId = r.id("event_id");
        final Res block = v.inComponent("lobby_blocks", eventId, r.id("component_id"), r.id("block_id"), "The lobby block");
        final String type = r.q("type") != null ? r.q("type") : block.s("type");
        final List<Res> stored = ordered(v.store.where("lobby_block_contents", c -> c.l("lobby_block_id") == block.id));
        final JsonArray data = new JsonArray();
        if (!stored.isEmpty()) {
            for (Res content : stored) {
                final JsonObject resource = v.generic(content);
                final JsonObject attributes = resource.getAsJsonObject("attributes");
                if (!attributes.has("data") && content.ol("item_id") != null) {
                    attributes.add("data", contentData(v, type, content.l("item_id")));
                }
                data.add(resource);
            }
        } else {
            final long now = Json.now();
            final List<Res> sources;
            if ("happening_now".equals(type)) {
                sources = v.store.where("sessions", s -> s.l("event_id") == eventId && s.l("start_time") <= now && s.l("end_time") > now);
            } else if ("agenda".equals(type)) {
                sources = v.store.where("sessions", s -> s.l("event_id") == eventId && s.l("end_time") > now);
                sources.sort(Comparator.comparingLong(s -> s.l("start_time")));
            } else if ("live_stream".equals(type)) {
                sources = v.store.where("live_streams", s -> s.l("event_id") == eventId);
            } else {
                sources = new ArrayList<>();
            }
            int order = 0;
            for (Res source : sources.subList(0, Math.min(10, sources.size()))) {
                data.add(Doc.resource("lobby_block_contents", block.id * 1_000_000L + source.id, Json.obj(
                        "lobby_block_id", block.id, "item_id", source.id, "order_value", ++order,
                        "data", contentData(v, type, source.id))));
            }
        }
        v.doc.setData(data);
        return Reply.doc(v.doc);
    }

    private static JsonObject contentData(View v, String blockType, long id) {
        final boolean sessionBlock = "agenda".equals(blockType) || "happening_now".equals(blockType);
        final Res source = sessionBlock ? v.store.get("sessions", id)
                : "live_stream".equals(blockType) ? v.store.get("live_streams", id) : v.store.get("items", id);
        if (source == null) {
            return new JsonObject();
        }
        String name = source.s("name");
        String picture = source.s("picture_url");
        if ("live_streams".equals(source.type)) {
            final Res component = v.store.get("components", source.l("component_id"));
            name = component != null ? component.s("name") : name;
            picture = component != null ? component.s("picture_url") : picture;
        }
        return Json.obj("display_name", name,
                "display_description", source.s("overview") != null ? source.s("overview") : source.s("info"),
                "description_text", source.s("overview"),
                "image_url", picture);
    }

    private static Reply attendeeSpecific(Req r) {
        final View v = new View(r);
        final Res component = v.component(r.id("event_id"), r.id("component_id"));
        final long me = r.me().id;
        final int type = (int) component.l("type_id");
        if (type == TYPE_WALL) {
            final List<Long> liked = new ArrayList<>();
            final List<Long> commented = new ArrayList<>();
            for (Res post : v.store.where("posts", p -> p.l("component_id") == component.id)) {
                if (post.ids("liker_ids").contains(me)) {
                    liked.add(post.id);
                }
                if (v.store.first("comments", c -> c.l("post_id") == post.id && c.l("user_id") == me) != null) {
                    commented.add(post.id);
                }
            }
            v.doc.setData(Doc.resource("wall_attendee_specifics", component.id,
                    Json.obj("liked_post_ids", liked, "commented_post_ids", commented)));
            return Reply.doc(v.doc);
        }
        if (type == TYPE_AGENDA) {
            return v.list(v.store.where("session_exchanges", x -> {
                final Res session = v.store.get("sessions", x.l("session_id"));
                return x.l("user_id") == me && session != null && session.l("component_id") == component.id;
            }), v::sessionExchange);
        }
        return v.list(v.store.where("item_exchanges", x -> {
            final Res item = v.store.get("items", x.l("item_id"));
            return x.l("user_id") == me && item != null && item.l("component_id") == component.id;
        }), x -> v.itemExchange(x, "item_exchanges"));
    }

    // endregion
}
