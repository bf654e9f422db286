package com.drarerex.frame.provider.helper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Keeps the latest breadcrumbs (what happened before a failure) in memory and logs each of them.
 * An error report can read them through {@link #getBreadcrumbs()}.
 */
public final class BreadcrumbHelper {

    private static final int MAX_BREADCRUMBS = 100;
    private static final Deque<String> BREADCRUMBS = new ArrayDeque<>();

    private BreadcrumbHelper() {
    }

    private static void add(String level, String tag, String message, Object data) {
        String crumb = level + " " + tag + ": " + message + (data != null ? " [" + data + "]" : "");
        synchronized (BREADCRUMBS) {
            if (BREADCRUMBS.size() >= MAX_BREADCRUMBS) BREADCRUMBS.removeFirst();
            BREADCRUMBS.addLast(crumb);
        }
    }

    /**
     * @return the kept breadcrumbs, oldest first
     */
    public static List<String> getBreadcrumbs() {
        synchronized (BREADCRUMBS) {
            return new ArrayList<>(BREADCRUMBS);
        }
    }

    public static void leaveBreadcrumb(String tag, String message) {
        add("I", tag, message, null);
        Logger.info(tag, message);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        add("E", tag, message, throwable);
        Logger.error(tag, message, throwable);
    }

    public static void logWarning(String tag, String message, Throwable throwable) {
        add("W", tag, message, throwable);
        if (Logger.isEnabled()) android.util.Log.w(tag, message, throwable);
    }

    public static void log(String tag, String message, Exception exception) {
        logException(tag, message, exception);
    }

    /**
     * @param state extra state to keep with the breadcrumb, e.g. the dialog manager's state
     */
    public static void log(String tag, String message, Object state) {
        add("I", tag, message, state);
        Logger.info(tag, message + (state != null ? " [" + state + "]" : ""));
    }
}
