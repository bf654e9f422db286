// Stand-in for the app's backend server (not available here): sign-in, sign-up and the user's own
// data — users, continue flow, custom tokens, password reset, profile, contact accounts, the chat
// store token — and the sign-in service's e-mail/password check (identity toolkit shapes) that
// the app's local sign-in stand-in can ask.
package com.zalviren.stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Registers route handlers on the Router and backs them with Store collections ("users",
 * "profiles", "identities", "accounts", "continue_flows", "custom_tokens", "password_resets"),
 * rendering replies through a fresh View per request. A user record keeps a "uids" array that
 * rememberUid extends without duplicates; firebaseUid returns its first entry, or else derives a
 * 28-character id from the normalized e-mail with uidOf. Passwords set through identitySignUp live
 * in "identities"; createUser copies a matching one onto a new user, and storedPassword checks
 * identities before users. Sign-in service ID tokens are ID_TOKEN_PREFIX plus "uid:email" and are
 * split by parseIdToken, while custom tokens are plain "uid:email".
 */
final class UserRoutes {

    private static final String[] PROFILE_KEYS = {"first_name", "last_name", "title", "company", "bio",
            "place_address", "place_id", "picture_url"};

    private UserRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "v1/users/me", r -> {
            final View v = new View(r);
            return v.one(r.me(), u -> v.user(u, null));
        });
        router.add("PATCH", "v1/users/me/profile", UserRoutes::updateProfile);
        router.open("POST", "v1/users/password_reset", UserRoutes::resetPassword);
        router.add("POST", "v1/users/logout", r -> {
            r.backend.revoke(r.token);
            final String device = r.bs("device_id");
            r.me();
            return Reply.base("Signed out" + (device != null && !device.isEmpty() ? " on device " + device : "") + ".");
        });
        router.add("DELETE", "v1/users/{user_id}", UserRoutes::deleteUser);
        router.open("POST", "v1/users", UserRoutes::signUp);
        router.open("POST", "v1/users/provider_sign_up", UserRoutes::providerSignUp);
        router.open("POST", "v1/users/login", UserRoutes::login);
        router.open("GET", "v1/users/continue_flow", UserRoutes::continueFlow);
        router.open("POST", "v1/users/webex/continue", UserRoutes::webexContinue);
        router.open("GET", "v1/users/custom_token", r -> customToken(r, r.q("uid"), r.q("email")));
        router.open("POST", "v1/users/custom_token", r -> customToken(r, r.bs("uid"), r.bs("email")));

        router.add("GET", "v1/users/me/accounts", r -> {
            final View v = new View(r);
            final long profileId = v.profileOfUser(r.me().id).id;
            return v.list(v.store.where("accounts", a -> a.l("profile_id") == profileId), UserRoutes::account);
        });
        router.add("GET", "v1/profiles/{profile_id}/accounts", r -> {
            final View v = new View(r);
            final Res profile = v.store.get("profiles", r.id("profile_id"));
            if (profile == null) {
                throw ApiError.notFound("The profile");
            }
            final long owner = profile.l("user_id");
            final boolean shared = owner == r.me().id || v.friends(owner, r.me().id);
            return v.list(shared ? v.store.where("accounts", a -> a.l("profile_id") == profile.id)
                    : new java.util.ArrayList<>(), UserRoutes::account);
        });
        router.add("POST", "v1/users/me/accounts", r -> {
            final View v = new View(r);
            final Res account = v.store.create("accounts", new JsonObject());
            account.put("profile_id", v.profileOfUser(r.me().id).id);
            fillAccount(r, account);
            return v.one(account, UserRoutes::account);
        });
        router.add("PATCH", "v1/users/me/accounts/{account_id}", r -> {
            final View v = new View(r);
            final Res account = myAccount(v, r);
            fillAccount(r, account);
            return v.one(account, UserRoutes::account);
        });
        router.add("DELETE", "v1/users/me/accounts/{account_id}", r -> {
            final View v = new View(r);
            final Res account = myAccount(v, r);
            v.store.remove("accounts", account.id);
            return Reply.base("The account was removed.");
        });

        router.add("GET", "v1/firestore/token", r -> {
            final Res me = r.me();
            final JsonObject token = Doc.resource("firestore_tokens", me.id, Json.obj(
                    "token", firebaseUid(me) + ":" + me.s("email"),
                    "encryption_key", chatKey(r.backend.store)));
            final Doc doc = new Doc();
            doc.setData(token);
            return Reply.doc(doc);
        });

        router.open("POST", "identitytoolkit/v1/accounts:signInWithPassword", UserRoutes::identitySignIn);
        router.open("POST", "identitytoolkit/v1/accounts:signUp", UserRoutes::identitySignUp);
        router.open("POST", "identitytoolkit/v1/accounts:sendOobCode", UserRoutes::identityReset);
    }

    // region helpers

    /** The sign-in service's user id for an e-mail address, computed as the app's local sign-in stand-in does. */
    static String uidOf(String value) {
        return java.util.UUID.nameUUIDFromBytes(value.getBytes(StandardCharsets.UTF_8)).toString()
                .replace("-", "").substring(0, 28);
    }

    static String normalize(String email) {
        return email == null ? null : email.trim().toLowerCase();
    }

    /** The sign-in service uid the user is known under (the first one recorded). */
    static String firebaseUid(Res user) {
        final JsonArray uids = user.arr("uids");
        return uids.size() > 0 ? uids.get(0).getAsString() : uidOf(normalize(user.s("email")));
    }

    static void rememberUid(Res user, String uid) {
        if (uid == null || uid.isEmpty()) {
            return;
        }
        final JsonArray uids = user.arr("uids");
        for (int i = 0; i < uids.size(); i++) {
            if (uids.get(i).getAsString().equals(uid)) {
                return;
            }
        }
        uids.add(uid);
        user.put("uids", uids);
    }

    /** The per-app key chat message bodies are encrypted with (base64 of 32 bytes). */
    static String chatKey(Store store) {
        final String seeded = Json.str(store.app, "chat_encryption_key");
        if (seeded != null) {
            return seeded;
        }
        try {
            final byte[] key = MessageDigest.getInstance("SHA-256")
                    .digest(("chat:" + Json.lng(store.app, "id")).getBytes(StandardCharsets.UTF_8));
            final String encoded = Base64.getEncoder().encodeToString(key);
            store.app.addProperty("chat_encryption_key", encoded);
            return encoded;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** [uid, email] of a sign-in service ID token ("stub-id-token:uid:email"), or null. */
    static String[] parseIdToken(String token) {
        if (token == null || !token.startsWith(StubBackend.ID_TOKEN_PREFIX)) {
            return null;
        }
        final String rest = token.substring(StubBackend.ID_TOKEN_PREFIX.length());
        final int colon = rest.indexOf(':');
        final String uid = colon < 0 ? rest : rest.substring(0, colon);
        final String email = colon < 0 ? "" : rest.substring(colon + 1);
        return new String[]{uid, email.isEmpty() ? null : normalize(email)};
    }

    static JsonObject account(Res account) {
        return Doc.resource("accounts", account.id, Json.obj(
                "type_id", account.l("type_id"),
                "detail", account.s("detail"),
                "profile_id", account.l("profile_id")));
    }

    private static void fillAccount(Req r, Res account) {
        if (r.bodyNames("type_id")) {
            account.put("type_id", r.bl("type_id"));
        }
        if (r.bodyNames("detail")) {
            account.put("detail", r.bs("detail"));
        }
        if (account.l("type_id") <= 0 || account.s("detail") == null || account.s("detail").trim().isEmpty()) {
            throw ApiError.invalid("An account needs a type and a detail.");
        }
    }

    private static Res myAccount(View v, Req r) {
        final Res account = v.store.get("accounts", r.id("account_id"));
        if (account == null || account.l("profile_id") != v.profileOfUser(r.me().id).id) {
            throw ApiError.notFound("The account");
        }
        return account;
    }

    private static void applyProfile(Req r, Res profile) {
        for (String key : PROFILE_KEYS) {
            if (r.bodyNames(key)) {
                final String value = r.bs(key);
                profile.put(key, value != null && !value.isEmpty() ? value : null);
            }
        }
    }

    /** A user record with its profile (profile id = user id). */
    static Res createUser(Store store, String email, String provider, boolean registered) {
        final Res user = store.create("users", Json.obj(
                "email", normalize(email),
                "sign_in_provider", provider,
                "registered", registered,
                "created_at", Json.now()));
        user.put("profile_id", user.id);
        store.insert("profiles", user.id, Json.obj("user_id", user.id));
        final Res identity = store.first("identities", i -> normalize(email).equals(i.s("email")));
        if (identity != null && identity.has("password") && !user.has("password")) {
            user.put("password", identity.s("password"));
        }
        return user;
    }

    // endregion

    // region users

    private static Reply updateProfile(Req r) {
        final View v = new View(r);
        final Res profile = v.profileOfUser(r.me().id);
        applyProfile(r, profile);
        return v.one(profile, v::profile);
    }

    private static Reply resetPassword(Req r) {
        final String email = normalize(r.bs("email"));
        if (email == null || !email.contains("@")) {
            throw ApiError.invalid("Enter a valid e-mail address.");
        }
        final View v = new View(r);
        final Res user = v.userByEmail(email);
        if (user == null) {
            throw new ApiError(404, "Unknown e-mail", "No account uses " + email + ".");
        }
        v.store.create("password_resets", Json.obj("user_id", user.id, "email", email, "created_at", Json.now()));
        return Reply.base("We sent a link to reset your password to " + email + ".");
    }

    private static Reply deleteUser(Req r) {
        final Res me = r.me();
        if (r.id("user_id") != me.id) {
            throw new ApiError(403, "Not allowed", "You can only delete your own account.");
        }
        final Store store = r.backend.store;
        final View v = new View(r);
        final long profileId = v.profileOfUser(me.id).id;
        for (Res res : store.where("attendees", a -> a.l("user_id") == me.id)) {
            store.remove("attendees", res.id);
        }
        for (Res res : store.where("connections", c -> c.l("source_id") == me.id || c.l("target_id") == me.id)) {
            store.remove("connections", res.id);
        }
        for (Res res : store.where("accounts", a -> a.l("profile_id") == profileId)) {
            store.remove("accounts", res.id);
        }
        for (Res res : store.where("identities", i -> me.s("email") != null && me.s("email").equals(i.s("email")))) {
            store.remove("identities", res.id);
        }
        store.remove("profiles", profileId);
        store.remove("users", me.id);
        r.backend.revokeUser(me.id);
        return Reply.base("Your account was deleted.");
    }

    /** The identity a sign-in service token names, checked against the e-mail of the body when both are given. */
    private static String[] identityOf(Req r, String token, String bodyEmail) {
        final String[] identity = parseIdToken(token);
        if (identity == null) {
            throw ApiError.invalid("The sign-in token is not valid. Please sign in again.");
        }
        final String email = normalize(bodyEmail);
        if (identity[1] == null) {
            identity[1] = email;
        } else if (email != null && !email.equals(identity[1])) {
            throw ApiError.invalid("The sign-in token belongs to another e-mail address.");
        }
        return identity;
    }

    private static Reply signUp(Req r) {
        final String[] identity = identityOf(r, r.bs("token"), r.bs("email"));
        if (identity[1] == null) {
            throw ApiError.invalid("An e-mail address is needed to sign up.");
        }
        final View v = new View(r);
        Res user = v.userByEmail(identity[1]);
        if (user != null && user.b("registered")) {
            throw new ApiError(409, "Account exists", "An account already uses " + identity[1] + ". Please sign in.");
        }
        final String provider = r.bs("provider_type") != null ? r.bs("provider_type") : "password";
        if (user == null) {
            user = createUser(v.store, identity[1], provider, true);
        } else {
            user.put("registered", true);
        }
        rememberUid(user, identity[0]);
        rememberUid(user, r.bs("uid"));
        applyProfile(r, v.profileOfUser(user.id));
        final String token = r.backend.issueToken(user);
        r.viewer = user;
        final View signedIn = new View(r);
        return signedIn.one(user, u -> signedIn.user(u, token));
    }

    private static Reply providerSignUp(Req r) {
        final String email = normalize(r.bs("email"));
        final String provider = r.bs("provider_type");
        if (provider == null) {
            throw ApiError.invalid("The sign-in provider is missing.");
        }
        final View v = new View(r);
        Res user = email != null ? v.userByEmail(email) : null;
        if (user == null && r.bs("uid") != null) {
            final String uid = r.bs("uid");
            user = v.store.first("users", u -> u.arr("uids").contains(Json.el(uid)));
        }
        if (user == null) {
            if (email == null) {
                throw ApiError.invalid("The provider gave no e-mail address.");
            }
            user = createUser(v.store, email, provider, false);
            final Res profile = v.profileOfUser(user.id);
            for (String key : new String[]{"first_name", "last_name", "picture_url"}) {
                if (r.bs(key) != null) {
                    profile.put(key, r.bs(key));
                }
            }
        }
        rememberUid(user, r.bs("uid"));
        if (r.bs("id_token") != null) {
            // the local sign-in stand-in names a provider credential's user after its token
            rememberUid(user, uidOf(r.bs("id_token")));
        }
        final Res created = user;
        return v.one(created, u -> v.user(u, null));
    }

    private static Reply login(Req r) {
        final String token = r.bs("token");
        Res user = r.backend.resolveToken(token);
        if (user == null) {
            final String[] identity = parseIdToken(token);
            if (identity == null) {
                throw ApiError.invalid("The sign-in token is not valid. Please sign in again.");
            }
            throw new ApiError(404, "No account", identity[1] != null
                    ? "No account uses " + identity[1] + ". Please sign up first."
                    : "No account is linked to this sign-in. Please sign up first.");
        }
        final String provider = r.bs("provider_type");
        if (provider != null && user.s("sign_in_provider") == null) {
            user.put("sign_in_provider", provider);
        }
        final String issued = r.backend.issueToken(user);
        r.viewer = user;
        final View v = new View(r);
        final Res signedIn = user;
        return v.one(signedIn, u -> v.user(u, issued));
    }

    private static JsonObject continueFlowResource(long id, boolean signup, String provider, String customToken) {
        return Doc.resource("continue_flows", id, Json.obj(
                "is_signup", signup,
                "provider_type", provider,
                "continue_flow", signup ? "sign-up" : "sign-in",
                "custom_token", customToken));
    }

    private static Reply continueFlow(Req r) {
        final String email = normalize(r.q("email"));
        final String provider = r.q("provider") != null ? r.q("provider") : "password";
        final String uid = r.q("uid");
        final View v = new View(r);
        Res user = email != null ? v.userByEmail(email) : null;
        if (user == null && uid != null) {
            user = v.store.first("users", u -> u.arr("uids").contains(Json.el(uid)));
        }
        if (email == null && uid == null) {
            throw ApiError.invalid("Enter your e-mail address.");
        }
        final Res flow = v.store.create("continue_flows", Json.obj("email", email, "provider", provider,
                "user_id", user != null ? user.id : null, "created_at", Json.now()));
        final boolean signup = user == null || !user.b("registered");
        final String providerType = user != null && user.s("sign_in_provider") != null ? user.s("sign_in_provider") : provider;
        final String custom = user != null && !"password".equals(provider) ? firebaseUid(user) + ":" + user.s("email") : null;
        final Doc doc = new Doc();
        doc.setData(continueFlowResource(flow.id, signup, providerType, custom));
        return Reply.doc(doc);
    }

    private static Reply webexContinue(Req r) {
        final String email = normalize(r.bs("email"));
        if (email == null) {
            throw ApiError.invalid("Webex gave no e-mail address.");
        }
        final View v = new View(r);
        final Res user = v.userByEmail(email);
        if (user != null) {
            rememberUid(user, r.bs("id"));
        }
        final Res flow = v.store.create("continue_flows", Json.obj("email", email, "provider", "webex",
                "user_id", user != null ? user.id : null, "created_at", Json.now()));
        final boolean signup = user == null || !user.b("registered");
        final String uid = user != null ? firebaseUid(user) : uidOf(email);
        final Doc doc = new Doc();
        doc.setData(continueFlowResource(flow.id, signup, "webex", uid + ":" + email));
        return Reply.doc(doc);
    }

    /** A custom token for the sign-in service: "uid:email", which signs that user in. */
    private static Reply customToken(Req r, String uid, String email) {
        final String normalized = normalize(email);
        final View v = new View(r);
        Res user = normalized != null ? v.userByEmail(normalized) : null;
        if (user == null && uid != null) {
            user = v.store.first("users", u -> u.arr("uids").contains(Json.el(uid)));
        }
        final String address = user != null ? user.s("email") : normalized;
        if (address == null) {
            throw ApiError.invalid("An e-mail address is needed for a sign-in token.");
        }
        final String firebaseUid = user != null ? firebaseUid(user) : uidOf(address);
        if (user != null) {
            rememberUid(user, uid);
        }
        final Res record = v.store.create("custom_tokens", Json.obj("uid", firebaseUid, "email", address,
                "provider", "GET".equals(r.method) ? r.q("provider") : r.bs("provider"), "created_at", Json.now()));
        final Doc doc = new Doc();
        doc.setData(Doc.resource("custom_tokens", record.id, Json.obj("token", firebaseUid + ":" + address)));
        return Reply.doc(doc);
    }

    // endregion

    // region sign-in service (e-mail and password)

    private static Reply identityError(String message) {
        final JsonArray errors = new JsonArray();
        errors.add(Json.obj("message", message, "domain", "global", "reason", "invalid"));
        return Reply.json(400, Reply.JSON, Json.obj("error", Json.obj("code", 400, "message", message, "errors", errors)));
    }

    private static String storedPassword(Store store, String email) {
        final Res identity = store.first("identities", i -> email.equals(i.s("email")));
        if (identity != null && identity.has("password")) {
            return identity.s("password");
        }
        final Res user = store.first("users", u -> email.equals(u.s("email")));
        return user != null ? user.s("password") : null;
    }

    private static JsonObject identityAnswer(String kind, String email, Req r) {
        final View v = new View(r);
        final Res user = v.userByEmail(email);
        final String uid = user != null ? firebaseUid(user) : uidOf(email);
        // Unlike the public Identity Toolkit API, where idToken is a signed JWT and the response
        // also carries a refreshToken, this answer gives a prefixed "uid:email" string as idToken
        // and has no refreshToken.
        return Json.obj("kind", kind, "localId", uid, "email", email, "registered", user != null,
                "idToken", StubBackend.ID_TOKEN_PREFIX + uid + ":" + email, "expiresIn", "3600");
    }

    private static Reply identitySignIn(Req r) {
        final String email = normalize(r.bs("email"));
        final String password = r.bs("password");
        if (email == null || email.isEmpty()) {
            return identityError("INVALID_EMAIL");
        }
        final String stored = storedPassword(r.backend.store, email);
        if (stored == null) {
            return identityError("EMAIL_NOT_FOUND");
        }
        if (password == null || !stored.equals(password)) {
            return identityError("INVALID_PASSWORD");
        }
        return Reply.json(200, Reply.JSON, identityAnswer("identitytoolkit#VerifyPasswordResponse", email, r));
    }

    private static Reply identitySignUp(Req r) {
        final String email = normalize(r.bs("email"));
        final String password = r.bs("password");
        if (email == null || !email.contains("@")) {
            return identityError("INVALID_EMAIL");
        }
        if (password == null || password.length() < 6) {
            return identityError("WEAK_PASSWORD : Password should be at least 6 characters");
        }
        if (storedPassword(r.backend.store, email) != null) {
            return identityError("EMAIL_EXISTS");
        }
        r.backend.store.create("identities", Json.obj("email", email, "password", password, "created_at", Json.now()));
        return Reply.json(200, Reply.JSON, identityAnswer("identitytoolkit#SignupNewUserResponse", email, r));
    }

    private static Reply identityReset(Req r) {
        final String email = normalize(r.bs("email"));
        // The public sendOobCode call takes a requestType naming the kind of e-mail to send. This
        // stub ignores that field and only records a "password_resets" entry, so no e-mail goes
        // out.
        if (email == null || storedPassword(r.backend.store, email) == null) {
            return identityError("EMAIL_NOT_FOUND");
        }
        r.backend.store.create("password_resets", Json.obj("email", email, "created_at", Json.now()));
        return Reply.json(200, Reply.JSON, Json.obj("kind", "identitytoolkit#GetOobConfirmationCodeResponse", "email", email));
    }

    // endregion
}
