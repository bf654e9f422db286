// Stand-in for the app's backend server (not available here): a small working backend on the
// JDK's HTTP server, bound to 127.0.0.1, with its data in memory (seeded from the classpath
// resource /stub-backend/seed.json). It serves the endpoints the app's Retrofit services call,
// in the JSON:API shapes the app's models read, and stores what the app sends.
//
// Requests carry "Authorization: <token>": a session token this backend issued at sign-in or
// sign-up, or a sign-in service ID token "stub-id-token:<uid>:<email>" (what the app's local
// sign-in stand-in hands out). Errors come as {"errors":[{status, code, title, detail,
// meta:{type:1}}], "meta":{ret_code, ret_message}, "error":{type, title, message}}; 401 means
// "sign in again"; 403 on v1/events/{id}/... means banned from that event.
//
// Endpoints served (all paths relative to the base URL, ids decimal):
//   GET  (root)                                       the list of routes
//   Identity: POST identitytoolkit/v1/accounts:signInWithPassword | accounts:signUp | accounts:sendOobCode
//   Users:    GET v1/users/me, PATCH v1/users/me/profile, POST v1/users/password_reset,
//             POST v1/users/logout, DELETE v1/users/{id}, POST v1/users, POST v1/users/provider_sign_up,
//             POST v1/users/login, GET v1/users/continue_flow, POST v1/users/webex/continue,
//             GET|POST v1/users/custom_token, GET v1/firestore/token
//   Accounts: GET|POST v1/users/me/accounts, PATCH|DELETE v1/users/me/accounts/{id},
//             GET v1/profiles/{id}/accounts
//   App:      GET v1/apps/{app}/versions, POST v1/apps/{app}/review
//   Events:   GET v1/events (filter[slug], page[size], page[after]), GET v1/events/mine,
//             GET v1/events/featured, GET v1/events/search (access_code | query, search_type),
//             GET v1/events/{e}, POST v1/events/{e}/attendees (join / leave),
//             POST v1/events/{e}/contact_planner, GET v1/events/access_attempts[/{e}]
//   Event content: GET v1/events/{e}/components[/{c}], .../banners[/{id}], .../regions[/{id}],
//             .../components/{c}/maps[/{id}], video_rooms[/{id}], social_accounts[/{id}],
//             announcements[/{id}], web_item, qr, live_stream, lobby_blocks,
//             lobby_blocks/{b}/contents, attendee_specific
//   Sessions: GET v1/events/{e}/sessions (filter[id]), GET .../components/{c}/sessions[/{s}],
//             POST .../sessions/{s}/join | reminder | note | stream_link,
//             POST v1/events/{e}/profiles/{p}/sessions/{s}/rate
//   Items:    GET v1/events/{e}/items (filter[id]), GET .../components/{c}/items,
//             POST v1/events/{e}/profiles/{p}/items/{i}/rate | note | bookmark | contact
//   Attendees: GET v1/events/{e}/attendees/me | {id} | {id}/privacy | filters,
//             GET .../components/{c}/attendees (search, lanes, sort, favorites, pages),
//             GET v1/events/{e}/sessions/{s}/attendees, POST v1/events/{e}/attendees/{user}/messages,
//             POST v1/shake
//   Connections: GET v1/connections (filter[status]), GET|DELETE v1/connections/{user},
//             POST v1/connections, POST v1/connections/{id}/note | bookmark, POST v1/connections/export
//   Meetings: GET v1/meetings[/{id}], POST v1/meetings/offer, POST v1/meetings/{id}/respond,
//             DELETE v1/meetings/{id}
//   Video:    POST v1/video_chats, POST v1/video_chats/{id}/join,
//             POST v1/events/{e}/components/{c}/video_rooms/{r}/join
//   Wall:     GET|POST .../components/{c}/posts, GET|DELETE .../posts/{p}, POST .../posts/{p}/like | report,
//             GET|POST .../posts/{p}/comments, DELETE .../posts/{p}/comments/{id}, GET .../posts/{p}/likers
//   Q&A and polls (scopes qa_item, sessions/{s}, live_streams/{l}): GET <scope>/question_and_answer,
//             GET|POST <scope>/question_and_answer/questions, GET <scope>/question_and_answer/questions/{q},
//             GET polling_item/polls | sessions/{s}/polls | live_streams/{l}/polls [/{p}], POST .../{p}/vote,
//             GET .../polls/answers, GET .../sessions/{s}/polls/{p}/questions
//   Streams:  POST v1/events/{e}/streams/sse_token, POST v1/events/{e}/streams/watch,
//             GET v1/events/{e}/streams/{id}/captions, GET v1/captions/{track}.vtt
//   Files:    POST v1/storage/uploads, PUT uploads/{id}/{name}, GET files/{id}/{name}
//   Analytics (Segment): GET segment/v1/projects/{key}/settings, POST segment/import
package com.zalviren.stubbackend;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubBackend {

    static final String ID_TOKEN_PREFIX = "stub-id-token:";
    static final String SEED_RESOURCE = "/stub-backend/seed.json";

    final Store store;
    private final Router router = new Router();
    private final Map<String, Long> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private PrintStream log;

    private StubBackend(Store store) {
        this.store = store;
        router.open("GET", "", this::listRoutes);
        UserRoutes.register(router);
        EventRoutes.register(router);
        ContentRoutes.register(router);
        PeopleRoutes.register(router);
        WallRoutes.register(router);
        LiveRoutes.register(router);
        LinkedInRoutes.register(router);
    }

    /** Starts a backend seeded from /stub-backend/seed.json on 127.0.0.1; port 0 takes any free port. */
    public static StubBackend start(int port) throws IOException {
        try (InputStream seed = StubBackend.class.getResourceAsStream(SEED_RESOURCE)) {
            return start(port, seed);
        }
    }

    /** Starts a backend seeded from the given JSON (same shape as seed.json). */
    public static StubBackend start(int port, InputStream seed) throws IOException {
        final StubBackend backend = new StubBackend(Store.fromSeed(seed));
        backend.listen(port);
        return backend;
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            final Thread thread = new Thread(runnable, "stub-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + getPort() + "/";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL of the API, ending with '/'. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** Prints one line per request to the stream (null: quiet). */
    public void setLog(PrintStream log) {
        this.log = log;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Starts the backend on the port of the first argument (default 8080) and prints its base URL. */
    public static void main(String[] args) throws Exception {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final StubBackend backend = start(port);
        backend.setLog(System.out);
        if (args.length > 1) {
            Files.write(Paths.get(args[1]), Integer.toString(backend.getPort()).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("Stub backend listening on " + backend.getBaseUrl());
        System.out.flush();
        final CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            backend.stop();
            stopped.countDown();
        }));
        stopped.await();
    }

    // region tokens

    /** A new session token for the user. */
    String issueToken(Res user) {
        final byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        final StringBuilder token = new StringBuilder("stub-session-").append(user.id).append('-');
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), user.id);
        return token.toString();
    }

    void revoke(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    void revokeUser(long userId) {
        for (Iterator<Map.Entry<String, Long>> it = sessions.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() == userId) {
                it.remove();
            }
        }
    }

    /** The user a session token or a sign-in service ID token names, or null. */
    Res resolveToken(String rawToken) {
        if (rawToken == null || rawToken.trim().isEmpty()) {
            return null;
        }
        String token = rawToken.trim();
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = token.substring(7).trim();
        }
        final Long userId = sessions.get(token);
        if (userId != null) {
            return store.get("users", userId);
        }
        final String[] identity = UserRoutes.parseIdToken(token);
        if (identity == null) {
            return null;
        }
        final String uid = identity[0];
        Res user = store.first("users", u -> u.arr("uids").contains(Json.el(uid)));
        if (user == null && identity[1] != null) {
            user = store.first("users", u -> identity[1].equals(u.s("email")));
        }
        if (user != null) {
            UserRoutes.rememberUid(user, uid);
        }
        return user;
    }

    // endregion

    // region requests

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        final String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = "";
        try {
            final byte[] body = readAll(exchange.getRequestBody());
            final Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    headers.put(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue().get(0));
                }
            }
            final String rawPath = exchange.getRequestURI().getRawPath();
            final StringBuilder decoded = new StringBuilder();
            for (String segment : rawPath.split("/")) {
                if (!segment.isEmpty()) {
                    if (decoded.length() > 0) {
                        decoded.append('/');
                    }
                    decoded.append(Req.decode(segment.replace("+", "%2B")));
                }
            }
            path = decoded.toString();
            final Req request = new Req(this, method, path, exchange.getRequestURI().getRawQuery(), body, headers);
            synchronized (lock) {
                request.token = headers.get("authorization");
                request.viewer = resolveToken(request.token);
                final Router.Route route = router.find(request);
                if (route == null) {
                    throw new ApiError(404, "Not found", "There is no endpoint " + method + " /" + path + ".");
                }
                if (route.signedIn && request.viewer == null) {
                    throw ApiError.unauthorized();
                }
                checkBanned(request);
                reply = route.handler.handle(request);
            }
        } catch (ApiError error) {
            reply = Reply.error(error);
        } catch (RuntimeException error) {
            reply = Reply.error(new ApiError(500, "Server error", String.valueOf(error)));
            if (log != null) {
                error.printStackTrace(log);
            }
        }
        if (log != null) {
            log.println(method + " /" + path + " -> " + reply.status);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        final boolean empty = reply.body == null || reply.body.length == 0;
        exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    /** An attendee the organisers banned gets 403 on everything under v1/events/{id}/. */
    private void checkBanned(Req request) {
        final String[] segments = request.path.split("/");
        if (request.viewer == null || segments.length < 4 || !"v1".equals(segments[0]) || !"events".equals(segments[1])
                || !segments[2].matches("\\d+")) {
            return;
        }
        final long eventId = Long.parseLong(segments[2]);
        final Res attendee = store.first("attendees", a -> a.l("event_id") == eventId && a.l("user_id") == request.viewer.id);
        if (attendee != null && "banned".equals(attendee.s("status"))) {
            throw ApiError.forbidden("The organisers removed you from this event.");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private Reply listRoutes(Req request) {
        final JsonArray routes = new JsonArray();
        for (Router.Route route : router.routes()) {
            routes.add(route.method + " /" + route.pattern + (route.signedIn ? "" : "  (no sign-in needed)"));
        }
        return Reply.json(200, Reply.JSON, Json.obj("name", "stub backend", "base_url", baseUrl, "routes", routes));
    }

    // endregion
}
