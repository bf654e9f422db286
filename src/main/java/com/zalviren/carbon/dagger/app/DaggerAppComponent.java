/*
 * Implements AppComponent by hand in the shape Dagger would generate. The constructor wraps each
 * AppModule provider method in a Provider: scoped bindings go through DoubleCheck.provider so the
 * first get() creates and stores the instance, while unscoped ones call the module every time.
 * Accessors only call get(), and the lambdas resolve their own dependencies through those same
 * accessors, so the first request for any network interactor also creates the network manager
 * Single and, through it, the Firebase auth interactor. The Builder requires an AppModule before
 * build(), and each build yields a separate graph with its own scoped instances.
 */
package com.zalviren.carbon.dagger.app;

import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.firestore.crypto.CryptoInteractor;
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.manager.webex.WebexAuthInteractor;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.network.UploadServiceNetworkManager;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractor;
import com.zalviren.carbon.provider.network.interactor.upload.UploadInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.provider.network.service.VodService;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.dialog.FrameProgressDialog;
import io.reactivex.rxjava3.core.Single;
import com.zalviren.carbon.dagger.FieldInjector;
import com.zalviren.carbon.view.splash.SplashActivityPresenterImpl;
import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.zalviren.carbon.view.welcome.WelcomeActivity;
import com.zalviren.carbon.view.welcome.WelcomePresenterImpl;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * Hand-written implementation of AppComponent, laid out the way Dagger generates one. @Singleton
 * bindings are held in DoubleCheck providers, so each is created once, on first use; the others
 * are asked from AppModule on every call.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * Used directly only by getProgressDialog; the provider lambdas capture the constructor
     * argument, which is the same object.
     */
    private final AppModule module;

    /**
     * One provider per binding; whether it is DoubleCheck-wrapped or a plain lambda is decided in
     * the constructor, not by these declarations.
     */
    private final Provider<OpenUriProvider> openUriProviderProvider;
    private final Provider<FrameActivityManager> frameActivityManagerProvider;
    private final Provider<CarbonTelemetryListener> telemetryListenerProvider;
    private final Provider<CarbonReviewManager> reviewManagerProvider;
    private final Provider<SessionManager> sessionManagerProvider;
    private final Provider<FirebaseAuthInteractor> firebaseAuthInteractorProvider;
    /**
     * Scoped holder of the network manager Single; every network interactor lambda calls
     * networkManager(), so all of them map this same Single.
     */
    private final Provider<Single<CarbonNetworkManager>> networkManagerProvider;
    /**
     * Has no public accessor; only the upload interactor's lambda reads it, through the private
     * uploadNetworkManager().
     */
    private final Provider<Single<UploadServiceNetworkManager>> uploadNetworkManagerProvider;
    /**
     * A plain provider, matching the unscoped module method, so no VodService Single is stored.
     */
    private final Provider<Single<VodService>> vodServiceSingleProvider;
    private final Provider<EventInteractor> eventInteractorProvider;
    private final Provider<UserInteractor> userInteractorProvider;
    private final Provider<ConnectionInteractor> connectionInteractorProvider;
    private final Provider<SessionInteractor> sessionInteractorProvider;
    private final Provider<MeetingInteractor> meetingInteractorProvider;
    private final Provider<AccountInteractor> accountInteractorProvider;
    private final Provider<AttendeeInteractor> attendeeInteractorProvider;
    private final Provider<WallInteractor> wallInteractorProvider;
    private final Provider<UploadInteractor> uploadInteractorProvider;
    private final Provider<ShakeInteractor> shakeInteractorProvider;
    private final Provider<ItemInteractor> itemInteractorProvider;
    private final Provider<VideoChatInteractor> videoChatInteractorProvider;
    private final Provider<LinkedInAuthInteractor> linkedInAuthInteractorProvider;
    private final Provider<SingleSignOnInteractor> singleSignOnInteractorProvider;
    private final Provider<WebexAuthInteractor> webexAuthInteractorProvider;
    private final Provider<CryptoInteractor> cryptoInteractorProvider;
    private final Provider<FirestoreInteractor> firestoreInteractorProvider;

    private DaggerAppComponent(AppModule module) {
        this.module = module;
        // The cast gives the lambda a javax.inject.Provider target type for DoubleCheck.provider
        // to wrap.
        this.openUriProviderProvider = DoubleCheck.provider((Provider<OpenUriProvider>) () -> module.provideOpenUriProvider());
        // Plain lambdas: every get() calls the module again, because these module methods are
        // unscoped.
        this.frameActivityManagerProvider = () -> module.provideFrameActivityManager();
        this.telemetryListenerProvider = () -> module.provideTelemetryListener();
        this.reviewManagerProvider = DoubleCheck.provider((Provider<CarbonReviewManager>) () -> module.provideReviewManager());
        this.sessionManagerProvider = () -> module.provideSessionManager();
        this.firebaseAuthInteractorProvider = DoubleCheck.provider((Provider<FirebaseAuthInteractor>) () -> module.provideFirebaseAuthInteractor());
        // The lambda calls this component's accessors only when first invoked, after the
        // constructor has finished, so the order of these assignments does not matter; a get()
        // made inside the constructor would instead reach fields not yet assigned.
        this.networkManagerProvider = DoubleCheck.provider((Provider<Single<CarbonNetworkManager>>) () -> module.provideNetworkManager(firebaseAuthInteractor(), telemetryListener()));
        this.uploadNetworkManagerProvider = DoubleCheck.provider((Provider<Single<UploadServiceNetworkManager>>) () -> module.provideUploadNetworkManager(telemetryListener()));
        // Unscoped, but its argument comes from the scoped network manager provider, so every
        // VodService Single sits over the same manager Single.
        this.vodServiceSingleProvider = () -> module.provideVodService(networkManager());
        this.eventInteractorProvider = DoubleCheck.provider((Provider<EventInteractor>) () -> module.provideEventInteractor(networkManager()));
        this.userInteractorProvider = DoubleCheck.provider((Provider<UserInteractor>) () -> module.provideUserInteractor(networkManager()));
        this.connectionInteractorProvider = DoubleCheck.provider((Provider<ConnectionInteractor>) () -> module.provideConnectionInteractor(networkManager()));
        this.sessionInteractorProvider = DoubleCheck.provider((Provider<SessionInteractor>) () -> module.provideSessionInteractor(networkManager()));
        this.meetingInteractorProvider = DoubleCheck.provider((Provider<MeetingInteractor>) () -> module.provideMeetingInteractor(networkManager()));
        this.accountInteractorProvider = DoubleCheck.provider((Provider<AccountInteractor>) () -> module.provideAccountInteractor(networkManager()));
        this.attendeeInteractorProvider = DoubleCheck.provider((Provider<AttendeeInteractor>) () -> module.provideAttendeeInteractor(networkManager()));
        this.wallInteractorProvider = DoubleCheck.provider((Provider<WallInteractor>) () -> module.provideWallInteractor(networkManager()));
        // Needs both managers; the upload manager is reached through the private accessor because
        // AppComponent does not expose it.
        this.uploadInteractorProvider = DoubleCheck.provider((Provider<UploadInteractor>) () -> module.provideUploadInteractor(networkManager(), uploadNetworkManager()));
        this.shakeInteractorProvider = DoubleCheck.provider((Provider<ShakeInteractor>) () -> module.provideShakeInteractor(networkManager()));
        this.itemInteractorProvider = DoubleCheck.provider((Provider<ItemInteractor>) () -> module.provideItemInteractor(networkManager()));
        this.videoChatInteractorProvider = DoubleCheck.provider((Provider<VideoChatInteractor>) () -> module.provideVideoChatInteractor(networkManager()));
        this.linkedInAuthInteractorProvider = DoubleCheck.provider((Provider<LinkedInAuthInteractor>) () -> module.provideLinkedInAuthInteractor());
        this.singleSignOnInteractorProvider = DoubleCheck.provider((Provider<SingleSignOnInteractor>) () -> module.provideSingleSignOnInteractor());
        this.webexAuthInteractorProvider = DoubleCheck.provider((Provider<WebexAuthInteractor>) () -> module.provideWebexAuthInteractor());
        // The crypto and Firestore interactors each get their own mapped Single, both over the one
        // stored network manager Single.
        this.cryptoInteractorProvider = DoubleCheck.provider((Provider<CryptoInteractor>) () -> module.provideCryptoInteractor(networkManager()));
        this.firestoreInteractorProvider = DoubleCheck.provider((Provider<FirestoreInteractor>) () -> module.provideFirestoreInteractor(networkManager()));
    }

    /**
     * Each call starts a fresh builder, and every scoped module method creates a new object, so
     * components from different builders share no scoped instances.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * SplashScreenActivity has no generated injector and a protected field, so the presenter is
     * written through FieldInjector.
     */
    @Override
    public void inject(SplashScreenActivity splashScreenActivity) {
        // A new presenter is built on each inject call from the component's shared instances; the
        // first call also creates the network manager Single through userInteractor(), without
        // subscribing to it.
        FieldInjector.inject(splashScreenActivity, "presenter", new SplashActivityPresenterImpl(sessionManager(),
                userInteractor(), eventInteractor(), connectionInteractor(), cryptoInteractor(), reviewManager(),
                telemetryListener(), firebaseAuthInteractor()));
    }

    @Override
    public void inject(WelcomeActivity welcomeActivity) {
        // Also builds a new presenter per call, from the same shared session manager, user
        // interactor and telemetry listener the splash presenter uses.
        welcomeActivity.setPresenterWelcome(new WelcomePresenterImpl(sessionManager(), userInteractor(),
                linkedInAuthInteractor(), singleSignOnInteractor(), webexAuthInteractor(), telemetryListener()));
    }

    @Override
    public FrameProgressDialog getProgressDialog() {
        // Skips the provider fields entirely; nothing stores the dialog, so each call reaches the
        // module and the caller owns what it gets.
        return module.provideProgressDialog(frameActivityManager());
    }

    @Override
    public OpenUriProvider openUriProvider() {
        // The first call runs the module method; later calls return the stored instance.
        return openUriProviderProvider.get();
    }

    @Override
    public FrameActivityManager frameActivityManager() {
        // Calls the module on each request, which in turn calls getInstance().
        return frameActivityManagerProvider.get();
    }

    @Override
    public CarbonTelemetryListener telemetryListener() {
        return telemetryListenerProvider.get();
    }

    @Override
    public CarbonReviewManager reviewManager() {
        return reviewManagerProvider.get();
    }

    @Override
    public SessionManager sessionManager() {
        return sessionManagerProvider.get();
    }

    @Override
    public FirebaseAuthInteractor firebaseAuthInteractor() {
        return firebaseAuthInteractorProvider.get();
    }

    @Override
    public Single<CarbonNetworkManager> networkManager() {
        // The same Single object on every call, whichever consumer asks.
        return networkManagerProvider.get();
    }

    private Single<UploadServiceNetworkManager> uploadNetworkManager() {
        // Private because the upload manager is only an input to the upload interactor.
        return uploadNetworkManagerProvider.get();
    }

    @Override
    public Single<VodService> vodServiceSingle() {
        // A new mapped Single on each call, over the shared manager Single.
        return vodServiceSingleProvider.get();
    }

    @Override
    public EventInteractor eventInteractor() {
        return eventInteractorProvider.get();
    }

    @Override
    public UserInteractor userInteractor() {
        return userInteractorProvider.get();
    }

    @Override
    public ConnectionInteractor connectionInteractor() {
        return connectionInteractorProvider.get();
    }

    @Override
    public SessionInteractor sessionInteractor() {
        return sessionInteractorProvider.get();
    }

    @Override
    public MeetingInteractor meetingInteractor() {
        return meetingInteractorProvider.get();
    }

    @Override
    public AccountInteractor accountInteractor() {
        return accountInteractorProvider.get();
    }

    @Override
    public AttendeeInteractor attendeeInteractor() {
        return attendeeInteractorProvider.get();
    }

    @Override
    public WallInteractor wallInteractor() {
        return wallInteractorProvider.get();
    }

    @Override
    public UploadInteractor uploadInteractor() {
        // The first call may also create both manager Singles as a side effect, without
        // subscribing to either.
        return uploadInteractorProvider.get();
    }

    @Override
    public ShakeInteractor shakeInteractor() {
        return shakeInteractorProvider.get();
    }

    @Override
    public ItemInteractor itemInteractor() {
        return itemInteractorProvider.get();
    }

    @Override
    public VideoChatInteractor videoChatInteractor() {
        return videoChatInteractorProvider.get();
    }

    @Override
    public LinkedInAuthInteractor linkedInAuthInteractor() {
        return linkedInAuthInteractorProvider.get();
    }

    @Override
    public SingleSignOnInteractor singleSignOnInteractor() {
        return singleSignOnInteractorProvider.get();
    }

    @Override
    public WebexAuthInteractor webexAuthInteractor() {
        return webexAuthInteractorProvider.get();
    }

    @Override
    public CryptoInteractor cryptoInteractor() {
        // The first call creates the network manager Single too, if no earlier binding has.
        return cryptoInteractorProvider.get();
    }

    @Override
    public FirestoreInteractor firestoreInteractor() {
        return firestoreInteractorProvider.get();
    }

    /**
     * Collects the one required module; there are no optional ones.
     */
    public static final class Builder {

        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            // A null module is rejected at once with a NullPointerException; calling this twice
            // keeps the later module.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppComponent build() {
            // Throws an IllegalStateException if appModule(...) was never called.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            // Each build makes a new component, so scoped instances are per built component, not
            // per process.
            return new DaggerAppComponent(appModule);
        }
    }
}
