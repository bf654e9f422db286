// Stand-in for LinkedIn's OAuth 2 sign-in (a sign-in service, not available here), served by the
// stub backend at the addresses of the app's linkedin_* strings: the authorization page (an e-mail
// field), the allow step that hands an authorization code back to the app's redirect address, the
// exchange of that code for an access token, and the member (id, e-mail) and picture of a token.
package com.zalviren.stubbackend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class LinkedInRoutes {

    private LinkedInRoutes() {
    }

    static void register(Router router) {
        router.open("GET", "linkedin/oauth/v2/authorization", r -> page("Sign in with LinkedIn",
                "<form method=\"get\" action=\"authorization/allow\">"
                        + hidden("redirect_uri", r.q("redirect_uri")) + hidden("state", r.q("state"))
                        + "<input type=\"email\" name=\"email\"><button type=\"submit\">Allow</button></form>"));
        router.open("GET", "linkedin/oauth/v2/authorization/allow", LinkedInRoutes::allow);
        router.open("POST", "linkedin/oauth/v2/accessToken", LinkedInRoutes::accessToken);
        router.open("GET", "v1/linkedin/user", r -> {
            final Res grant = grantOf(r);
            return Reply.json(200, Reply.JSON, Json.obj("id", grant.s("member_id"), "email", grant.s("email")));
        });
        router.open("GET", "v1/linkedin/picture", r -> {
            final Res grant = grantOf(r);
            final View v = new View(r);
            final Res user = v.userByEmail(grant.s("email"));
            final Res profile = user != null ? v.profileOfUser(user.id) : null;
            return Reply.json(200, Reply.JSON, Json.obj("picture_url", profile != null ? profile.s("picture_url") : null));
        });
    }

    /** The member allowed the app: a one-time code goes back to the app's redirect address with the state. */
    private static Reply allow(Req r) {
        final String email = UserRoutes.normalize(r.q("email"));
        final String redirect = r.q("redirect_uri");
        if (email == null || redirect == null) {
            throw ApiError.invalid("An e-mail address and a redirect address are needed.");
        }
        final String code = UUID.randomUUID().toString();
        new View(r).store.create("linkedin_grants", Json.obj("code", code, "email", email,
                "member_id", "li-" + UserRoutes.uidOf(email).substring(0, 12)));
        final String target = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + Req.encode(code)
                + (r.q("state") != null ? "&state=" + Req.encode(r.q("state")) : "");
        return page("Signed in", "<meta http-equiv=\"refresh\" content=\"0; url=" + escape(target) + "\">"
                + "<a href=\"" + escape(target) + "\">Continue</a>");
    }

    /** Exchanges an unused authorization code for an access token. */
    private static Reply accessToken(Req r) {
        final String code = r.q("code");
        final View v = new View(r);
        final Res grant = code == null ? null : v.store.first("linkedin_grants", g -> code.equals(g.s("code")) && !g.has("access_token"));
        if (grant == null) {
            final JsonObject error = Json.obj("error", "invalid_grant", "error_description", "Unknown or used authorization code.");
            return Reply.json(400, Reply.JSON, error);
        }
        final String token = UUID.randomUUID().toString();
        grant.put("access_token", token);
        return Reply.json(200, Reply.JSON, Json.obj("access_token", token, "expires_in", 5184000));
    }

    private static Res grantOf(Req r) {
        final String token = r.q("access_token");
        final Res grant = token == null ? null : new View(r).store.first("linkedin_grants", g -> token.equals(g.s("access_token")));
        if (grant == null) {
            throw ApiError.unauthorized();
        }
        return grant;
    }

    private static String hidden(String name, String value) {
        return value == null ? "" : "<input type=\"hidden\" name=\"" + name + "\" value=\"" + escape(value) + "\">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static Reply page(String title, String body) {
        final String html = "<!doctype html><html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
