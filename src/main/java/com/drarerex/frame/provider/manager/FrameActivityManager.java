package com.drarerex.frame.provider.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Follows the activities of the app: which one is current (resumed last) and whether the app just
 * came back from the background.
 */
public class FrameActivityManager implements Application.ActivityLifecycleCallbacks {

    private static FrameActivityManager instance;

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private int startedCount;
    private boolean wasInBackground;
    private boolean returningFromBackground;

    public static synchronized FrameActivityManager getInstance() {
        if (instance == null) instance = new FrameActivityManager();
        return instance;
    }

    /**
     * @return true from the moment the app came back to the foreground until its next pause
     */
    public static boolean isReturningFromBackground() {
        return getInstance().returningFromBackground;
    }

    /**
     * @return the current activity, null if there is none or it is not a FragmentActivity
     */
    @Nullable
    public FragmentActivity getCurrentActivity() {
        Activity activity = currentActivity.get();
        return activity instanceof FragmentActivity && !activity.isFinishing() ? (FragmentActivity) activity : null;
    }

    public boolean isInForeground() {
        return startedCount > 0;
    }

    private void setCurrent(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        setCurrent(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (startedCount == 0 && wasInBackground) {
            returningFromBackground = true;
        }
        startedCount++;
        setCurrent(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        setCurrent(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        returningFromBackground = false;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0) wasInBackground = !activity.isChangingConfigurations();
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (currentActivity.get() == activity) currentActivity = new WeakReference<>(null);
    }
}
