// Stand-in for the app's backend server (not available here): live interaction — Q&A (questions,
// moderation, anonymous questions) and polls (voting, answers) of a Q&A / polling component, a
// session or a live stream; stream watchers, caption tracks and their WebVTT files, caption
// stream tokens; and file uploads (an upload url to PUT to, then a public file url).
package com.zalviren.stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

final class LiveRoutes {

    private static final String COMPONENT = "v1/events/{event_id}/components/{component_id}";
    private static final long WATCH_SECONDS = 300L;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** What questions or polls belong to: a component, a session or a live stream. */
    private static final class Scope {
        final String kind;
        final long id;
        final long eventId;
        final boolean qaActive;

        Scope(String kind, long id, long eventId, boolean qaActive) {
            this.kind = kind;
            this.id = id;
            this.eventId = eventId;
            this.qaActive = qaActive;
        }

        boolean owns(Res res) {
            return kind.equals(res.s("scope_type")) && res.l("scope_id") == id;
        }
    }

    private interface Resolver {
        Scope resolve(View v, Req r);
    }

    private LiveRoutes() {
    }

    static void register(Router router) {
        // The analytics service the app reports to (Segment): its project settings, and the
        // batches of events, which are kept.
        router.open("GET", "segment/v1/projects/{write_key}/settings", r -> Reply.json(200, "application/json",
                Json.obj("integrations", Json.obj("Segment.io", Json.obj("apiKey", r.param("write_key"))), "plan", Json.obj())));
        // Unlike Segment's import endpoint, which passes the events on to the workspace's
        // destinations, this stub only keeps each batch in the store under analytics_batches and
        // then answers success.
        router.open("POST", "segment/import", r -> {
            // The body is always gunzipped here, whatever the Content-Encoding header says, so an
            // uncompressed batch fails with a 400; Segment's API also accepts plain JSON bodies.
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(r.rawBody))) {
                final JsonObject batch = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                r.backend.store.create("analytics_batches", batch);
            } catch (IOException e) {
                throw new ApiError(400, "Bad batch", String.valueOf(e));
            }
            return Reply.json(200, "application/json", Json.obj("success", true));
        });
        final Resolver component = (v, r) -> {
            final Res c = v.component(r.id("event_id"), r.id("component_id"));
            return new Scope("component", c.id, c.l("event_id"), true);
        };
        final Resolver session = (v, r) -> {
            final long componentId = v.component(r.id("event_id"), r.id("component_id")).id;
            final Res s = v.store.get("sessions", r.id("session_id"));
            if (s == null || s.l("component_id") != componentId) {
                throw ApiError.notFound("The session");
            }
            return new Scope("session", s.id, s.l("event_id"), s.b("qa_active"));
        };
        final Resolver liveStream = (v, r) -> {
            final long componentId = v.component(r.id("event_id"), r.id("component_id")).id;
            final Res l = v.store.get("live_streams", r.id("live_stream_id"));
            if (l == null || l.l("component_id") != componentId) {
                throw ApiError.notFound("The live stream");
            }
            return new Scope("live_stream", l.id, l.l("event_id"), l.b("qa_active"));
        };
        qa(router, COMPONENT + "/qa_item/question_and_answer", component);
        qa(router, COMPONENT + "/sessions/{session_id}/question_and_answer", session);
        qa(router, COMPONENT + "/live_streams/{live_stream_id}/question_and_answer", liveStream);
        polls(router, COMPONENT + "/polling_item/polls", component);
        polls(router, COMPONENT + "/sessions/{session_id}/polls", session);
        polls(router, COMPONENT + "/live_streams/{live_stream_id}/polls", liveStream);
        router.add("GET", COMPONENT + "/sessions/{session_id}/polls/{poll_id}/questions", r -> {
            final View v = new View(r);
            final Res poll = poll(v, r, session.resolve(v, r));
            final Scope scope = new Scope("poll", poll.id, poll.l("event_id"), true);
            final List<Res> list = v.store.where("questions", q -> scope.owns(q) && (q.b("approved") || v.isMe(q.l("user_id"))));
            list.sort(Comparator.comparingLong(q -> q.id));
            return v.list(v.page(list, "page[after]", null, false), v::question);
        });

        router.add("POST", "v1/events/{event_id}/streams/sse_token", LiveRoutes::sseToken);
        router.add("POST", "v1/events/{event_id}/streams/watch", LiveRoutes::watch);
        router.add("GET", "v1/events/{event_id}/streams/{stream_id}/captions", r -> {
            final View v = new View(r);
            final long eventId = v.event(r.id("event_id")).id;
            final long streamId = r.id("stream_id");
            return v.list(v.store.where("caption_tracks", t -> t.l("event_id") == eventId && t.l("streamable_id") == streamId),
                    t -> captionTrack(r, t));
        });
        router.open("GET", "v1/captions/{file*}", r -> {
            final String file = r.param("file");
            final String id = file.endsWith(".vtt") ? file.substring(0, file.length() - 4) : file;
            final Res track = id.matches("\\d+") ? r.backend.store.get("caption_tracks", Long.parseLong(id)) : null;
            if (track == null) {
                throw ApiError.notFound("The caption file");
            }
            final String vtt = track.s("vtt") != null ? track.s("vtt") : "WEBVTT\n";
            return new Reply(200, "text/vtt; charset=utf-8", vtt.getBytes(StandardCharsets.UTF_8));
        });

        router.add("POST", "v1/storage/uploads", LiveRoutes::createUpload);
        router.open("PUT", "uploads/{upload_id}/{name*}", r -> {
            final Res upload = upload(r);
            r.backend.store.files.put(upload.id, r.rawBody);
            final String contentType = r.headers.get("content-type");
            upload.put("stored_content_type", contentType != null ? contentType : upload.s("content_type"));
            upload.put("size", r.rawBody.length);
            upload.put("uploaded_at", Json.now());
            return Reply.json(200, Reply.JSON, Json.obj("file_url", upload.s("file_url"), "size", r.rawBody.length));
        });
        router.open("GET", "files/{upload_id}/{name*}", r -> {
            final Res upload = upload(r);
            final byte[] bytes = r.backend.store.files.get(upload.id);
            if (bytes == null) {
                throw ApiError.notFound("The file");
            }
            final String type = upload.s("stored_content_type") != null ? upload.s("stored_content_type") : "application/octet-stream";
            return new Reply(200, type, bytes);
        });
    }

    // region Q&A

    private static void qa(Router router, String prefix, Resolver resolver) {
        router.add("GET", prefix, r -> {
            final View v = new View(r);
            final Scope scope = resolver.resolve(v, r);
            final Res qa = qaOf(v, scope);
            final JsonObject resource = Doc.resource("question_and_answers", qa.id, Json.obj(
                    "active", qa.b("active"),
                    "anonymous_enabled", qa.b("anonymous_enabled"),
                    "moderated", qa.b("moderated"),
                    "question_count", v.store.count("questions", q -> scope.owns(q) && q.b("approved"))));
            v.doc.setData(resource);
            return Reply.doc(v.doc);
        });
        router.add("GET", prefix + "/questions", r -> {
            final View v = new View(r);
            final Scope scope = resolver.resolve(v, r);
            final boolean pending = "pending".equals(r.q("filter[status]"));
            final String query = r.q("filter[query]") != null ? r.q("filter[query]").toLowerCase(Locale.ROOT) : null;
            final Long after = pending ? null : r.qLong("page[after]");
            final List<Res> list = v.store.where("questions", q -> {
                if (!scope.owns(q)) {
                    return false;
                }
                if (pending) {
                    return !q.b("approved");
                }
                if (!q.b("approved") && !v.isMe(q.l("user_id"))) {
                    return false;
                }
                if (after != null && q.id <= after) {
                    return false;
                }
                return query == null || (q.s("text") != null && q.s("text").toLowerCase(Locale.ROOT).contains(query));
            });
            if (pending) {
                list.sort(Comparator.comparingLong(q -> q.id));
                return v.list(v.page(list, "page[after]", null, false), v::question);
            }
            list.sort(Comparator.comparingLong((Res q) -> -q.id));
            return v.list(v.page(list, null, "page[before]", true), v::question);
        });
        router.add("GET", prefix + "/questions/{question_id}", r -> {
            final View v = new View(r);
            final Scope scope = resolver.resolve(v, r);
            final Res question = v.store.get("questions", r.id("question_id"));
            if (question == null || !scope.owns(question) || (!question.b("approved") && !v.isMe(question.l("user_id")))) {
                throw ApiError.notFound("The question");
            }
            return v.one(question, v::question);
        });
        router.add("POST", prefix + "/questions", r -> {
            final View v = new View(r);
            final Scope scope = resolver.resolve(v, r);
            v.requireAttendee(scope.eventId);
            final Res qa = qaOf(v, scope);
            if (!qa.b("active")) {
                throw ApiError.invalid("Questions are closed here.");
            }
            final String text = r.bs("text") != null ? r.bs("text").trim() : "";
            if (text.isEmpty()) {
                throw ApiError.invalid("Write your question first.");
            }
            final boolean anonymous = Boolean.TRUE.equals(r.bb("anonymous"));
            if (anonymous && !qa.b("anonymous_enabled")) {
                throw ApiError.invalid("Anonymous questions are not allowed here.");
            }
            final Long followUp = r.bl("question_id");
            if (followUp != null && followUp > 0) {
                final Res parent = v.store.get("questions", followUp);
                if (parent == null || !scope.owns(parent)) {
                    throw ApiError.notFound("The question you follow up");
                }
            }
            final Res question = v.store.create("questions", Json.obj("scope_type", scope.kind, "scope_id", scope.id,
                    "event_id", scope.eventId, "user_id", r.me().id, "text", text, "anonymous", anonymous,
                    "approved", !qa.b("moderated"), "question_id", followUp, "group_id", r.bl("group_id"),
                    "like_count", 0, "created_at", Json.now()));
            return v.one(question, v::question);
        });
    }

    /** The Q&A settings of the scope, stored on first use with the scope's own Q&A switch. */
    private static Res qaOf(View v, Scope scope) {
        Res qa = v.store.first("question_and_answers", scope::owns);
        if (qa == null) {
            qa = v.store.create("question_and_answers", Json.obj("scope_type", scope.kind, "scope_id", scope.id,
                    "active", scope.qaActive, "anonymous_enabled", true, "moderated", false));
        }
        return qa;
    }

    // endregion

    // region polls

    private static void polls(Router router, String prefix, Resolver resolver) {
        router.add("GET", prefix, r -> {
            final View v = new View(r);
            final Scope scope = resolver.resolve(v, r);
            final List<Res> list = v.store.where("polls", p -> scope.owns(p) && !"draft".equals(p.s("poll_state")));
            list.sort(Comparator.comparingLong(p -> p.id));
            return v.list(list, v::poll);
        });
        router.add("GET", prefix + "/answers", r -> {
            final View v = new View(r);
            final Scope scope = resolver.resolve(v, r);
            final List<Res> answers = v.store.where("poll_answers", x -> {
                final Res poll = v.store.get("polls", x.l("poll_id"));
                return poll != null && scope.owns(poll);
            });
            return v.list(answers, v::pollAnswer);
        });
        router.add("GET", prefix + "/{poll_id}", r -> {
            final View v = new View(r);
            return v.one(poll(v, r, resolver.resolve(v, r)), v::poll);
        });
        router.add("POST", prefix + "/{poll_id}/vote", r -> {
            final View v = new View(r);
            final Scope scope = resolver.resolve(v, r);
            final Res poll = poll(v, r, scope);
            v.requireAttendee(scope.eventId);
            if (!"open".equals(poll.s("poll_state"))) {
                throw ApiError.invalid("Voting is not open for this poll.");
            }
            final Long optionId = r.bl("option_id");
            boolean known = false;
            for (JsonElement option : poll.arr("options")) {
                known |= optionId != null && Json.lng(option.getAsJsonObject(), "id") == optionId;
            }
            if (!known) {
                throw ApiError.invalid("Pick one of the answers.");
            }
            final long me = r.me().id;
            Res answer = v.store.first("poll_answers", x -> x.l("poll_id") == poll.id && x.l("user_id") == me);
            if (answer == null) {
                answer = v.store.create("poll_answers", Json.obj("poll_id", poll.id, "user_id", me));
            }
            answer.put("option_id", optionId);
            answer.put("voted_at", Json.now());
            return v.one(poll, v::poll);
        });
    }

    private static Res poll(View v, Req r, Scope scope) {
        final Res poll = v.store.get("polls", r.id("poll_id"));
        if (poll == null || !scope.owns(poll) || "draft".equals(poll.s("poll_state"))) {
            throw ApiError.notFound("The poll");
        }
        return poll;
    }

    // endregion

    // region streams

    private static String randomToken() {
        final byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        final StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    private static Reply sseToken(Req r) {
        final View v = new View(r);
        final long eventId = v.event(r.id("event_id")).id;
        final String type = r.q("streamable_type");
        final Long id = r.qLong("streamable_id");
        if (type == null || id == null) {
            throw ApiError.invalid("Name the stream (streamable_type and streamable_id).");
        }
        final List<Res> tracks = v.store.where("caption_tracks", t -> t.l("event_id") == eventId
                && type.equals(t.s("streamable_type")) && t.l("streamable_id") == id);
        final JsonArray tokens = new JsonArray();
        for (Res track : tracks) {
            final String token = randomToken();
            v.store.create("sse_tokens", Json.obj("token", token, "caption_track_id", track.id, "user_id", r.me().id,
                    "created_at", Json.now()));
            tokens.add(token);
        }
        final Res record = v.store.create("sse_token_grants", Json.obj("streamable_type", type, "streamable_id", id,
                "user_id", r.me().id, "tokens", tokens));
        v.doc.setData(Doc.resource("stream_sse_tokens", record.id, Json.obj("tokens", tokens)));
        return Reply.doc(v.doc);
    }

    private static Reply watch(Req r) {
        final View v = new View(r);
        final long eventId = v.event(r.id("event_id")).id;
        final String type = r.bs("watchable_type") != null ? r.bs("watchable_type") : r.bs("streamable_type");
        final Long id = r.bl("watchable_id") != null ? r.bl("watchable_id") : r.bl("streamable_id");
        if (type == null || id == null) {
            throw ApiError.invalid("Name the stream you watch.");
        }
        final long me = r.me().id;
        final long now = Json.now();
        Res watcher = v.store.first("watchers", w -> type.equals(w.s("streamable_type")) && w.l("streamable_id") == id
                && w.l("user_id") == me);
        if (watcher == null) {
            watcher = v.store.create("watchers", Json.obj("event_id", eventId, "streamable_type", type,
                    "streamable_id", id, "user_id", me));
        }
        watcher.put("seen_at", now);
        final List<Res> watching = v.store.where("watchers", w -> type.equals(w.s("streamable_type"))
                && w.l("streamable_id") == id && now - w.l("seen_at") <= WATCH_SECONDS);
        long first = watcher.id;
        for (Res w : watching) {
            first = Math.min(first, w.id);
        }
        v.doc.setData(Doc.resource("watchers", first, Json.obj("streamable_type", type, "streamable_id", id,
                "watcher_count", watching.size())));
        return Reply.doc(v.doc);
    }

    private static JsonObject captionTrack(Req r, Res track) {
        return Doc.resource("caption_tracks", track.id, Json.obj(
                "language", track.s("language"),
                "url", r.backend.getBaseUrl() + "v1/captions/" + track.id + ".vtt"));
    }

    // endregion

    // region uploads

    private static Reply createUpload(Req r) {
        final Res me = r.me();
        final String fileName = r.bs("file_name") != null ? r.bs("file_name") : "file";
        final String safeName = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        final Res upload = r.backend.store.create("uploads", Json.obj("user_id", me.id, "type_id", r.bl("type_id"),
                "entity_type", r.bs("entity_type"), "entity_id", r.bl("entity_id"), "parent_type", r.bs("parent_type"),
                "parent_id", r.bl("parent_id"), "kind", r.bs("kind"), "file_name", safeName,
                "content_type", r.bs("content_type"), "created_at", Json.now()));
        final String base = r.backend.getBaseUrl();
        upload.put("upload_url", base + "uploads/" + upload.id + "/" + safeName);
        upload.put("file_url", base + "files/" + upload.id + "/" + safeName);
        final Doc doc = new Doc();
        doc.setData(Doc.resource("uploads", upload.id, Json.obj("upload_url", upload.s("upload_url"),
                "file_url", upload.s("file_url"))));
        return Reply.doc(doc);
    }

    private static Res upload(Req r) {
        final Res upload = r.backend.store.get("uploads", r.id("upload_id"));
        if (upload == null || !r.param("name").equals(upload.s("file_name"))) {
            throw ApiError.notFound("The upload");
        }
        return upload;
    }

    // endregion
}
