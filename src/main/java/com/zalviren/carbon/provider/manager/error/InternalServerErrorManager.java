package com.zalviren.carbon.provider.manager.error;

import com.drarerex.frame.provider.utils.exception.ServerException;

import retrofit2.HttpException;

/**
 * Tells server-side failures (HTTP 5xx) apart from other errors.
 */
public final class InternalServerErrorManager {

    private InternalServerErrorManager() {
    }

    /**
     * Whether the error, or one of its causes, is a 5xx answer of the server.
     */
    public static boolean isInternalServerError(Throwable error) {
        Throwable current = error;
        while (current != null) {
            if (current instanceof ServerException) return true;
            if (current instanceof HttpException && ((HttpException) current).code() >= 500) return true;
            if (current.getCause() == current) break;
            current = current.getCause();
        }
        return false;
    }
}
