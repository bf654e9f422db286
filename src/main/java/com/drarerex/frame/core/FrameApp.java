package com.drarerex.frame.core;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.LocaleManager;

/**
 * Application base of the frame: keeps the single instance, tracks the current activity and owns
 * the app-wide dialog manager.
 */
public class FrameApp extends Application {

    protected final String tag = getClass().getSimpleName();

    private static FrameApp instance;

    private FrameActivityManager activityManager;
    private DialogManager dialogManager;
    private RequestManager requestManager;

    public static FrameApp getInstance() {
        return instance;
    }

    /**
     * @return the application context, or null before the application was created
     */
    public static Context getContext() {
        return instance != null ? instance.getApplicationContext() : null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.wrapContext(base));
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.setEnabled(!isProductionBuild());
        activityManager = FrameActivityManager.getInstance();
        registerActivityLifecycleCallbacks(activityManager);
        Logger.debug(tag, "onCreate() called");
    }

    /**
     * @return true for a build that goes to users; logging is off in such builds
     */
    public boolean isProductionBuild() {
        return false;
    }

    /**
     * Tracks the activities of this application; the dialogs are shown over its current one.
     */
    public FrameActivityManager getActivityProvider() {
        if (activityManager == null) {
            activityManager = FrameActivityManager.getInstance();
        }
        return activityManager;
    }

    public synchronized DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = createDialogManager(getActivityProvider());
        }
        return dialogManager;
    }

    /**
     * Override to supply an app specific dialog manager.
     */
    protected DialogManager createDialogManager(FrameActivityManager activityManager) {
        return new DialogManager(activityManager);
    }

    public synchronized RequestManager getRequestManager() {
        if (requestManager == null) {
            requestManager = createRequestManager(this);
        }
        return requestManager;
    }

    /**
     * Override to supply the image loader used by the frame.
     */
    protected RequestManager createRequestManager(Context context) {
        return Glide.with(context);
    }
}
