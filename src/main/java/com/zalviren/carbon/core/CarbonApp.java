package com.zalviren.carbon.core;

import android.content.Context;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.app.AppComponent;
import com.zalviren.carbon.dagger.app.AppModule;
import com.zalviren.carbon.dagger.app.DaggerAppComponent;
import com.zalviren.carbon.provider.helper.RealmMigrationHelper;
import com.zalviren.carbon.provider.manager.dialog.CarbonDialogManager;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.segment.SegmentManager;
import com.zalviren.carbon.provider.widget.AppLifecycleHandler;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.bumptech.glide.RequestManager;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameActivityManager;

import java.util.Collections;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The app's Application: sets up the local store, the dependency graph, crash reporting and
 * telemetry, and tracks the activities, before any screen starts. The concrete app (its id, its
 * image loader and whether it is a production build) extends it.
 */
public abstract class CarbonApp extends FrameApp {

    /**
     * The local store's schema version; a store written with another version is dropped and
     * rebuilt, and the user's data fetched again.
     */
    public static final long REALM_SCHEMA_VERSION = 1L;
    private static final String REALM_FILE_NAME = "carbon.realm";
    private static final String RELEASE_STAGE_PRODUCTION = "production";
    private static final String RELEASE_STAGE_DEVELOPMENT = "development";

    private static CarbonApp instance;

    private AppComponent appComponent;
    private Gson gson;
    private final AppManager appManager = new AppManager();

    public static CarbonApp getInstance() {
        return instance;
    }

    /**
     * The application context, or null before the app started.
     */
    public static Context getContext() {
        return instance != null ? instance.getApplicationContext() : null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        FirebaseApp.initializeApp(this);
        setupRealm();
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        setupBugsnag();
        setupTelemetry();
        registerActivityLifecycleCallbacks(new AppLifecycleHandler(getReviewManager()));
        Logger.debug(tag, "onCreate() finished");
    }

    private void setupRealm() {
        Realm.init(this);
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .name(REALM_FILE_NAME)
                .schemaVersion(REALM_SCHEMA_VERSION)
                .deleteRealmIfMigrationNeeded()
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .build();
        RealmMigrationHelper.onSchemaVersion(this, REALM_SCHEMA_VERSION);
        Realm.setDefaultConfiguration(configuration);
    }

    /**
     * Crash reports are kept for production builds only; other builds record but never send.
     */
    private void setupBugsnag() {
        try {
            Configuration configuration = new Configuration(ResourceHelper.getString(R.string.bugsnag_api_key));
            configuration.setReleaseStage(isProductionBuild() ? RELEASE_STAGE_PRODUCTION : RELEASE_STAGE_DEVELOPMENT);
            configuration.setEnabledReleaseStages(Collections.singleton(RELEASE_STAGE_PRODUCTION));
            configuration.setAutoTrackSessions(isProductionBuild());
            Bugsnag.start(this, configuration);
        } catch (Exception e) {
            Logger.e(tag, "setupBugsnag: ", e);
        }
    }

    /**
     * Telemetry goes through Segment, which also forwards to its Amplitude and Intercom
     * integrations.
     */
    private void setupTelemetry() {
        try {
            SegmentManager.INSTANCE.initialize();
        } catch (Exception e) {
            Logger.e(tag, "setupTelemetry: ", e);
        }
    }

    /**
     * Dialogs also count as significant events for the app review prompt.
     */
    @Override
    protected DialogManager createDialogManager(FrameActivityManager activityManager) {
        return new CarbonDialogManager(activityManager, getReviewManager());
    }

    private CarbonReviewManager getReviewManager() {
        return getAppComponent().reviewManager();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * JSON reading for sign-in results handed over by web pages.
     */
    public synchronized Gson getGson() {
        if (gson == null) gson = new GsonBuilder().create();
        return gson;
    }

    public AppManager getAppManager() {
        return appManager;
    }

    @Override
    protected abstract RequestManager createRequestManager(Context context);

    @Override
    public abstract boolean isProductionBuild();

    /**
     * App-wide happenings of the running app.
     */
    public class AppManager {

        private int insertedPostCount;

        /**
         * A wall post was written: counts towards the app review prompt.
         */
        public synchronized void notifyPostInserted() {
            insertedPostCount++;
            getReviewManager().registerSignificantEvent();
        }

        public synchronized int getInsertedPostCount() {
            return insertedPostCount;
        }
    }
}
