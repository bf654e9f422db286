package com.drarerex.frame.provider.manager;

import com.drarerex.frame.provider.network.error.exception.NoConnectionException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Tells errors caused by a missing connection from other errors.
 */
public final class OfflineErrorManager {

    private OfflineErrorManager() {
    }

    /**
     * @return true if the error, or one of its causes, comes from having no connection
     */
    public static boolean isOfflineError(Throwable error) {
        Throwable current = error;
        int depth = 0;
        while (current != null && depth++ < 10) {
            if (current instanceof NoConnectionException
                    || current instanceof UnknownHostException
                    || current instanceof ConnectException
                    || current instanceof SocketTimeoutException) {
                return true;
            }
            current = current.getCause();
        }
        return false;
    }
}
