/*
 * Declares the app-scoped dependency graph that DaggerAppComponent implements from AppModule's
 * bindings. The @Singleton here matches the @Singleton provider methods, so each scoped binding
 * exists once per built component. Every accessor below is a plain getter that dependent
 * components call to reach those same instances. The two inject methods fill in screens directly
 * instead of exposing a binding.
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
import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.zalviren.carbon.view.welcome.WelcomeActivity;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.dialog.FrameProgressDialog;

import javax.inject.Singleton;

import dagger.Component;
import io.reactivex.rxjava3.core.Single;

/**
 * The app-wide graph, built once by CarbonApp. It injects the two screens that run before any
 * controller component exists (splash and welcome) and exposes every app-scoped binding, because
 * the home and welcome controller components take it as a dependency, not as a parent.
 */
@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {

    // Sets the activity's presenter field by reflection, so a renamed or removed field fails only
    // at run time with an IllegalStateException, not at compile time.
    void inject(SplashScreenActivity splashScreenActivity);

    // Goes through the activity's public presenter setter, so unlike the splash screen this wiring
    // is checked by the compiler.
    void inject(WelcomeActivity welcomeActivity);

    /**
     * A new progress dialog on the activity in front; the caller shows and dismisses it.
     */
    FrameProgressDialog getProgressDialog();

    OpenUriProvider openUriProvider();

    FrameActivityManager frameActivityManager();

    // Unscoped, but the module returns one shared instance on each call, so every caller still
    // sees the same listener.
    CarbonTelemetryListener telemetryListener();

    CarbonReviewManager reviewManager();

    SessionManager sessionManager();

    // Hands out the same Single on every call; the manager inside is built only when something
    // subscribes, so calling this does no network setup.
    Single<CarbonNetworkManager> networkManager();

    // Unscoped: each call maps the shared network manager Single again, giving a new Single over
    // the same manager.
    Single<VodService> vodServiceSingle();

    EventInteractor eventInteractor();

    UserInteractor userInteractor();

    ConnectionInteractor connectionInteractor();

    SessionInteractor sessionInteractor();

    MeetingInteractor meetingInteractor();

    AccountInteractor accountInteractor();

    AttendeeInteractor attendeeInteractor();

    WallInteractor wallInteractor();

    UploadInteractor uploadInteractor();

    ShakeInteractor shakeInteractor();

    ItemInteractor itemInteractor();

    VideoChatInteractor videoChatInteractor();

    // The same instance the main network manager is configured with, because the component passes
    // this binding to that manager's builder.
    FirebaseAuthInteractor firebaseAuthInteractor();

    LinkedInAuthInteractor linkedInAuthInteractor();

    SingleSignOnInteractor singleSignOnInteractor();

    WebexAuthInteractor webexAuthInteractor();

    CryptoInteractor cryptoInteractor();

    FirestoreInteractor firestoreInteractor();
}
