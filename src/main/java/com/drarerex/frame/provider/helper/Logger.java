/*
 * Writes to Logcat at verbose, debug, info, warn and error levels, and drops each call while the
 * shared enabled flag is off. The short aliases d, log, w and e forward to debug, warn and error.
 * Null tags and messages are logged as the text "null".
 */
package com.drarerex.frame.provider.helper;

import android.util.Log;

/**
 * Logcat logging that can be switched off as a whole (FrameApp turns it off in production
 * builds). Several names exist for each level; they all log the same way.
 */
public final class Logger {

    /**
     * Volatile so a switch made on one thread is seen by logging on others; logging starts on.
     */
    private static volatile boolean enabled = true;

    private Logger() {
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Substitutes "null" so the android Log methods never get a null tag or message.
     */
    private static String safe(String text) {
        return text != null ? text : "null";
    }

    public static void verbose(String tag, String message) {
        if (enabled) Log.v(safe(tag), safe(message));
    }

    public static void debug(String tag, String message) {
        if (enabled) Log.d(safe(tag), safe(message));
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String tag, String message) {
        if (enabled) Log.i(safe(tag), safe(message));
    }

    public static void warn(String tag, String message) {
        if (enabled) Log.w(safe(tag), safe(message));
    }

    public static void w(String tag, String message) {
        warn(tag, message);
    }

    /**
     * Passes the throwable on so its stack trace is written after the message.
     */
    public static void error(String tag, String message, Throwable throwable) {
        if (enabled) Log.e(safe(tag), safe(message), throwable);
    }

    public static void error(String tag, String message) {
        if (enabled) Log.e(safe(tag), safe(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }
}
