// Stand-in for the app's backend server (not available here): matches a request's method and path
// against the stub backend's routes. In a pattern, "{name}" matches a decimal id and "{name*}"
// any one path segment; other segments must be equal.
package com.zalviren.stubbackend;

import java.util.ArrayList;
import java.util.List;

final class Router {

    interface Handler {
        Reply handle(Req request);
    }

    static final class Route {
        final String method;
        final String[] segments;
        final boolean signedIn;
        final Handler handler;
        final String pattern;

        Route(String method, String pattern, boolean signedIn, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.segments = pattern.split("/");
            this.signedIn = signedIn;
            this.handler = handler;
        }

        boolean matches(String[] path, Req request) {
            if (path.length != segments.length) {
                return false;
            }
            for (int i = 0; i < segments.length; i++) {
                final String segment = segments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    final boolean any = segment.endsWith("*}");
                    if (!any && !path[i].matches("-?\\d+")) {
                        return false;
                    }
                    if (request != null) {
                        request.params.put(segment.substring(1, segment.length() - (any ? 2 : 1)), path[i]);
                    }
                } else if (!segment.equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** A route only signed-in users may call (others get 401). */
    void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    /** A route anybody may call; the request still knows its user when it is signed. */
    void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    /** The route for the request (its path parameters filled in), or null; 405 when only the method differs. */
    Route find(Req request) {
        final String[] path = request.path.split("/");
        boolean otherMethod = false;
        for (Route route : routes) {
            if (route.matches(path, null)) {
                if (route.method.equals(request.method)) {
                    route.matches(path, request);
                    return route;
                }
                otherMethod = true;
            }
        }
        if (otherMethod) {
            throw new ApiError(405, "Method not allowed", request.method + " is not allowed on " + request.path + ".");
        }
        return null;
    }

    List<Route> routes() {
        return routes;
    }
}
