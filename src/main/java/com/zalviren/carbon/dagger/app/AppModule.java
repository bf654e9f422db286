/*
 * Supplies every app-scoped binding from one stored Context. DaggerAppComponent wraps each
 * @Singleton method so it runs once per component, while unscoped methods run on every request.
 * Both network managers are configured here but built lazily and handed out as Singles, and every
 * interactor receives Singles derived by map from those, so constructing an interactor never waits
 * on the network. The Firebase auth interactor and telemetry listener feed the main network
 * manager's builder, and the Firestore service from that same manager backs both the crypto and
 * Firestore interactors.
 */
package com.zalviren.carbon.dagger.app;

import android.app.Activity;
import android.content.Context;

import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractorImpl;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.firestore.crypto.CryptoInteractor;
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.linkedinv2.LinkedInAuth2InteractorImpl;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.segment.SegmentManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor;
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractorImpl;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.manager.webex.WebexAuthInteractor;
import com.zalviren.carbon.provider.manager.webex.WebexAuthInteractorImpl;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.UploadServiceNetworkManager;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractor;
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.upload.UploadInteractor;
import com.zalviren.carbon.provider.network.interactor.upload.UploadInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor;
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractorImpl;
import com.zalviren.carbon.provider.network.service.AccountService;
import com.zalviren.carbon.provider.network.service.AttendeeService;
import com.zalviren.carbon.provider.network.service.ConnectionService;
import com.zalviren.carbon.provider.network.service.EventService;
import com.zalviren.carbon.provider.network.service.ItemService;
import com.zalviren.carbon.provider.network.service.MeetingService;
import com.zalviren.carbon.provider.network.service.SessionService;
import com.zalviren.carbon.provider.network.service.StorageService;
import com.zalviren.carbon.provider.network.service.UploadService;
import com.zalviren.carbon.provider.network.service.UserService;
import com.zalviren.carbon.provider.network.service.VideoChatService;
import com.zalviren.carbon.provider.network.service.VodService;
import com.zalviren.carbon.provider.network.service.WallService;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.dialog.FrameProgressDialog;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import io.reactivex.rxjava3.core.Single;

/**
 * App-wide bindings: the frame services, telemetry, the session, both network managers with their
 * services, and one instance of every interactor.
 * <p>
 * The network managers are created lazily on the first subscription and then cached, so building
 * the graph does no I/O; every service reaches its interactor as a Single of the service.
 */
@Module
public class AppModule {

    /**
     * Application context when one is available, so the long-lived objects built from it, such as
     * the review manager, auth interactors and network manager builders, do not hold the context
     * that was passed in.
     */
    private final Context context;

    public AppModule(Context context) {
        // Falls back to the given context only when getApplicationContext() returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Unscoped, but it returns the same stored context on every call.
     */
    @Provides
    public Context provideContext() {
        return context;
    }

    /**
     * Scoped: the component keeps one OpenUriProvider and returns it on every request.
     */
    @Provides
    @Singleton
    public OpenUriProvider provideOpenUriProvider() {
        return new OpenUriProvider();
    }

    /**
     * Unscoped; each request calls getInstance() again rather than caching the result here.
     */
    @Provides
    public FrameActivityManager provideFrameActivityManager() {
        return FrameActivityManager.getInstance();
    }

    /**
     * Returns the INSTANCE field on each call, so the missing scope costs nothing and every
     * consumer, including both network manager builders, gets the same listener.
     */
    @Provides
    public CarbonTelemetryListener provideTelemetryListener() {
        return SegmentManager.INSTANCE;
    }

    @Provides
    @Singleton
    public CarbonReviewManager provideReviewManager() {
        // Built from the application context stored by the constructor, not from any activity.
        return new CarbonReviewManager(context);
    }

    @Provides
    public SessionManager provideSessionManager() {
        // Unscoped like the activity manager: every request calls getInstance() again.
        return SessionManager.getInstance();
    }

    /**
     * Not scoped: each call gives a new dialog bound to the activity in front at that moment.
     */
    @Provides
    public FrameProgressDialog provideProgressDialog(FrameActivityManager activityManager) {
        // The manager arrives as a parameter so the component supplies its own
        // FrameActivityManager binding, and the current activity is read only when a dialog is
        // requested.
        final Activity activity = activityManager.getCurrentActivity();
        // Dialog creation goes to the frame app's dialog manager, reached through its static
        // instance rather than through this graph.
        return FrameApp.getInstance().getDialogManager().createProgressDialog(activity);
    }

    // region auth

    @Provides
    @Singleton
    public FirebaseAuthInteractor provideFirebaseAuthInteractor() {
        // Scoped, so the main network manager's builder and the presenters of both screens receive
        // this one instance.
        return new FirebaseAuthInteractorImpl(context);
    }

    @Provides
    @Singleton
    public LinkedInAuthInteractor provideLinkedInAuthInteractor() {
        // The interface is bound to the v2 implementation class, which lives in a different
        // package from the interface it satisfies.
        return new LinkedInAuth2InteractorImpl(context);
    }

    @Provides
    @Singleton
    public SingleSignOnInteractor provideSingleSignOnInteractor() {
        // Needs no context; built with no arguments, once per component.
        return new SingleSignOnInteractorImpl();
    }

    @Provides
    @Singleton
    public WebexAuthInteractor provideWebexAuthInteractor() {
        // Also built with no arguments and scoped to the component.
        return new WebexAuthInteractorImpl();
    }

    @Provides
    @Singleton
    public CryptoInteractor provideCryptoInteractor(Single<CarbonNetworkManager> networkManager) {
        // Receives a Single of the Firestore service mapped from the shared network manager
        // Single, so subscribing to it is what triggers the manager's lazy build when nothing has
        // subscribed yet.
        return new CryptoInteractor(networkManager.map(CarbonNetworkManager::getFirestoreService));
    }

    @Provides
    @Singleton
    public FirestoreInteractor provideFirestoreInteractor(Single<CarbonNetworkManager> networkManager) {
        // Same Firestore service source as the crypto interactor above; each gets its own mapped
        // Single, but both sit over the one network manager Single.
        return new FirestoreInteractor(networkManager.map(CarbonNetworkManager::getFirestoreService));
    }

    // endregion

    // region network

    /**
     * Built on the first subscription and shared afterwards; a failed build is retried by the next
     * subscriber.
     */
    @Provides
    @Singleton
    public Single<CarbonNetworkManager> provideNetworkManager(FirebaseAuthInteractor firebaseAuthInteractor,
                                                              CarbonTelemetryListener telemetryListener) {
        // The builder is configured when this method runs, so the Firebase auth interactor and
        // telemetry listener are fixed before any build takes place.
        final CarbonNetworkManager.Builder builder = new CarbonNetworkManager.Builder(context)
                .setFirebaseAuthInteractor(firebaseAuthInteractor)
                .setTelemetryListener(telemetryListener);
        // builder::build is passed without being called; LazySingle decides when to invoke it, and
        // the Single from get() is the one the component hands to every consumer.
        return new LazySingle<>(builder::build).get();
    }

    @Provides
    @Singleton
    public Single<UploadServiceNetworkManager> provideUploadNetworkManager(CarbonTelemetryListener telemetryListener) {
        // A second manager with its own builder; only the telemetry listener is set, and unlike
        // the main manager it is not given the Firebase auth interactor.
        final UploadServiceNetworkManager.Builder builder = new UploadServiceNetworkManager.Builder(context)
                .setTelemetryListener(telemetryListener);
        // Wrapped in LazySingle the same way as the main manager, so nothing is built here.
        return new LazySingle<>(builder::build).get();
    }

    @Provides
    public Single<VodService> provideVodService(Single<CarbonNetworkManager> networkManager) {
        // Unscoped: each call adds a new map over the shared manager Single, and no VodService is
        // cached in this module.
        return networkManager.map(CarbonNetworkManager::getVodService);
    }

    // endregion

    // region interactors

    @Provides
    @Singleton
    public EventInteractor provideEventInteractor(Single<CarbonNetworkManager> networkManager) {
        // map calls getEventService on whichever manager the Single delivers, once per
        // subscription, so the interactor holds a recipe for the service rather than the service
        // itself.
        final Single<EventService> eventService = networkManager.map(CarbonNetworkManager::getEventService);
        return new EventInteractorImpl(eventService);
    }

    @Provides
    @Singleton
    public UserInteractor provideUserInteractor(Single<CarbonNetworkManager> networkManager) {
        final Single<UserService> userService = networkManager.map(CarbonNetworkManager::getUserService);
        return new UserInteractorImpl(userService);
    }

    @Provides
    @Singleton
    public ConnectionInteractor provideConnectionInteractor(Single<CarbonNetworkManager> networkManager) {
        final Single<ConnectionService> connectionService = networkManager.map(CarbonNetworkManager::getConnectionService);
        return new ConnectionInteractorImpl(connectionService);
    }

    @Provides
    @Singleton
    public SessionInteractor provideSessionInteractor(Single<CarbonNetworkManager> networkManager) {
        final Single<SessionService> sessionService = networkManager.map(CarbonNetworkManager::getSessionService);
        // Both Singles come from the same manager, so the session interactor reads sessions and
        // events through one built network manager.
        final Single<EventService> eventService = networkManager.map(CarbonNetworkManager::getEventService);
        return new SessionInteractorImpl(sessionService, eventService);
    }

    @Provides
    @Singleton
    public MeetingInteractor provideMeetingInteractor(Single<CarbonNetworkManager> networkManager) {
        // Same pattern as the event interactor: one mapped Single per service, passed straight to
        // the implementation.
        final Single<MeetingService> meetingService = networkManager.map(CarbonNetworkManager::getMeetingService);
        return new MeetingInteractorImpl(meetingService);
    }

    @Provides
    @Singleton
    public AccountInteractor provideAccountInteractor(Single<CarbonNetworkManager> networkManager) {
        final Single<AccountService> accountService = networkManager.map(CarbonNetworkManager::getAccountService);
        return new AccountInteractorImpl(accountService);
    }

    @Provides
    @Singleton
    public AttendeeInteractor provideAttendeeInteractor(Single<CarbonNetworkManager> networkManager) {
        final Single<AttendeeService> attendeeService = networkManager.map(CarbonNetworkManager::getAttendeeService);
        return new AttendeeInteractorImpl(attendeeService);
    }

    @Provides
    @Singleton
    public WallInteractor provideWallInteractor(Single<CarbonNetworkManager> networkManager) {
        final Single<WallService> wallService = networkManager.map(CarbonNetworkManager::getWallService);
        return new WallInteractorImpl(wallService);
    }

    @Provides
    @Singleton
    public UploadInteractor provideUploadInteractor(Single<CarbonNetworkManager> networkManager,
                                                    Single<UploadServiceNetworkManager> uploadNetworkManager) {
        // Storage comes from the main manager and uploads from the upload manager, so this
        // interactor can depend on both lazy builds.
        final Single<StorageService> storageService = networkManager.map(CarbonNetworkManager::getStorageService);
        final Single<UploadService> uploadService = uploadNetworkManager.map(UploadServiceNetworkManager::getUploadService);
        return new UploadInteractorImpl(storageService, uploadService);
    }

    @Provides
    @Singleton
    public ShakeInteractor provideShakeInteractor(Single<CarbonNetworkManager> networkManager) {
        // Built on the event service, not a service of its own; the mapping is the same one the
        // event interactor uses.
        final Single<EventService> eventService = networkManager.map(CarbonNetworkManager::getEventService);
        return new ShakeInteractorImpl(eventService);
    }

    @Provides
    @Singleton
    public ItemInteractor provideItemInteractor(Single<CarbonNetworkManager> networkManager) {
        final Single<ItemService> itemService = networkManager.map(CarbonNetworkManager::getItemService);
        return new ItemInteractorImpl(itemService);
    }

    @Provides
    @Singleton
    public VideoChatInteractor provideVideoChatInteractor(Single<CarbonNetworkManager> networkManager) {
        final Single<VideoChatService> videoChatService = networkManager.map(CarbonNetworkManager::getVideoChatService);
        // Like every interactor above, created once per component and holding only a Single over
        // the manager, never a built service.
        return new VideoChatInteractorImpl(videoChatService);
    }

    // endregion
}
