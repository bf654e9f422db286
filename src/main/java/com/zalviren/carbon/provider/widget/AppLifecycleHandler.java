/*
 * Leaves a breadcrumb for every activity lifecycle event, named by the activity's local class
 * name, and ties crash handling and chat state to those events. Each activity creation installs a
 * default uncaught-exception handler. That handler tells the review manager about the crash unless
 * a boolean resource turns this off. It then hands the crash to the handler that was in place
 * first, or, if there was none, finishes the activity and exits. Resuming any activity resumes
 * chat, and stopping the current top activity pauses it.
 */
package com.zalviren.carbon.provider.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.FrameActivityManager;

public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static final String logTag = "AppLifecycleHandler";
    private final CarbonReviewManager reviewManager;
    /**
     * Captured from the first onActivityCreated call. Once it holds a handler, later calls leave
     * it unchanged, so it never ends up pointing at a handler installed by this class.
     */
    private Thread.UncaughtExceptionHandler previousExceptionHandler;

    public AppLifecycleHandler(CarbonReviewManager reviewManager) {
        this(reviewManager, null);
    }

    public AppLifecycleHandler(CarbonReviewManager reviewManager, ExceptionCallback callback) {
        this.reviewManager = reviewManager;
    }

    static String getLogTag() {
        return logTag;
    }

    // Keeps the first handler found, so the chain does not point back to our own handlers
    private synchronized void setPreviousExceptionHandler(Thread.UncaughtExceptionHandler previousExceptionHandler) {
        if (this.previousExceptionHandler == null)
            this.previousExceptionHandler = previousExceptionHandler;
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        BreadcrumbHelper.leaveBreadcrumb(logTag, "onActivityCreated:" + activity.getLocalClassName());
        // Must run before setDefaultUncaughtExceptionHandler below, because it reads the default
        // that is about to be replaced.
        setPreviousExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
        // A fresh handler is installed on each activity creation and captures that activity, so
        // the fallback path finishes the most recently created activity.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // The review notification is guarded so that a failure in it or in the resource
                // lookup cannot stop the crash from reaching the previous handler or the exit
                // below.
                try {
                    if (!ResourceHelper.getBoolean(R.bool.disable_crash_review)) {
                        AppLifecycleHandler.this.reviewManager.onCrash();
                    }
                } catch (Exception ex) {
                    BreadcrumbHelper.logException(AppLifecycleHandler.getLogTag(), "uncaughtException: catch: ", ex);
                }

                // Delegating keeps the platform's normal crash handling, which was in place before
                // the first activity, running after the review step.
                if (previousExceptionHandler != null) {
                    previousExceptionHandler.uncaughtException(t, e);
                } else {
                    // With no earlier handler, the activity is finished and the process exits with
                    // status 2. A failure in finish is only logged, so the exit still happens.
                    try {
                        activity.finish();
                    } catch (Exception ef) {
                        Logger.e(AppLifecycleHandler.getLogTag(), "uncaughtException: activityFinish ", ef);
                    }
                    System.exit(2);
                }
            }
        });
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BreadcrumbHelper.leaveBreadcrumb(logTag, "onActivityDestroyed:" + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BreadcrumbHelper.leaveBreadcrumb(logTag, "onActivityPaused:" + activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BreadcrumbHelper.leaveBreadcrumb(logTag, "onActivityResumed:" + activity.getLocalClassName());
        // Runs on every resume, including switches between the app's own activities, so chat is
        // resumed whichever activity comes to the front.
        ChatHelper.resumeChat();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, @NonNull Bundle outState) {
        BreadcrumbHelper.leaveBreadcrumb(logTag, "onActivitySaveInstanceState:" + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        BreadcrumbHelper.leaveBreadcrumb(logTag, "onActivityStarted:" + activity.getLocalClassName());

    }

    @Override
    public void onActivityStopped(Activity activity) {
        BreadcrumbHelper.leaveBreadcrumb(logTag, "onActivityStopped:" + activity.getLocalClassName());

        // Chat is paused only when the stopped activity is the one the frame manager reports as
        // current, so stopping a background activity leaves chat running. If the lookup throws,
        // chat is paused anyway.
        try {
            Activity top = FrameActivityManager.getInstance().getCurrentActivity();
            if (activity == top) {
                ChatHelper.pauseChat();
            }
        } catch (Exception e) {
            Logger.e(logTag, "onActivityStopped: ", e);
            ChatHelper.pauseChat();
        }
    }

    public interface ExceptionCallback {
    }
}
