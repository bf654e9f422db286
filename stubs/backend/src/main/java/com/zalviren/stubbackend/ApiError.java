// Stand-in for the app's backend server (not available here): a refused request. It is sent as
// the error envelope the app reads: a JSON:API "errors" entry (meta.type 1 = shown to the user)
// plus the plain "meta" / "error" keys of the app's BaseResponse.
package com.zalviren.stubbackend;

final class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int status;
    final String title;
    final int type;

    ApiError(int status, String title, String message) {
        this(status, title, message, 1);
    }

    ApiError(int status, String title, String message, int type) {
        super(message);
        this.status = status;
        this.title = title;
        this.type = type;
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "Not found", what + " was not found.");
    }

    static ApiError invalid(String message) {
        return new ApiError(422, "Request refused", message);
    }

    static ApiError unauthorized() {
        return new ApiError(401, "Not signed in", "Please sign in again.");
    }

    static ApiError forbidden(String message) {
        return new ApiError(403, "Not allowed", message);
    }
}
