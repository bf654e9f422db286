/*
 * Declares a Dagger component that injects the home activity and the rating detail fragment, and
 * also serves as the parent of several child graphs. Dagger generates the implementation at
 * compile time, and it can only be built once an AppComponent instance is supplied. That
 * component's provision methods feed the interactors that HomeControllerModule's providers
 * consume. Each factory method takes a module instance and returns a new subcomponent that sees
 * this graph's bindings plus that module's. So callers build this component first, then call a
 * factory method and inject their screen through the returned subcomponent.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.dagger.app.AppComponent;
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerModule;
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerSubComponent;
import com.zalviren.carbon.dagger.controller.home.chat.ChatModule;
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent;
import com.zalviren.carbon.dagger.controller.home.user.ProfileDialogModule;
import com.zalviren.carbon.dagger.controller.home.user.ProfileDialogSubComponent;
import com.zalviren.carbon.dagger.controller.home.videochat.VideoChatModule;
import com.zalviren.carbon.dagger.controller.home.videochat.VideoChatSubComponent;
import com.zalviren.carbon.dagger.controller.home.vodplayer.VodPlayerModule;
import com.zalviren.carbon.dagger.controller.home.vodplayer.VodPlayerSubComponent;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.rating.RatingDetailFragment;
import dagger.Component;

/**
 * Graph of the home activity and every screen opened from it. It depends on the app component for
 * the app-wide bindings; DaggerHomeControllerComponent implements it.
 */
@Component(dependencies = {AppComponent.class}, modules = {HomeControllerModule.class})
public interface HomeControllerComponent {

    // Sets only the @Inject members declared on HomeActivity and its supertypes. Fields declared
    // only in a subclass of HomeActivity stay unset through this method.
    void inject(HomeActivity homeActivity);

    // Fills the fragment's injected members, such as a RatingDetailFragmentPresenter built by
    // HomeControllerModule.
    void inject(RatingDetailFragment ratingDetailFragment);

    // Dagger recognises a subcomponent factory method by its return type and module parameter, not
    // by its name. So plus, connectionsSubComponent and createShakeSubComponent all work the same
    // way. Each call returns a fresh child graph wrapping the given module instance.
    AmazonPlayerSubComponent plus(AmazonPlayerModule amazonPlayerModule);

    VodPlayerSubComponent plus(VodPlayerModule vodPlayerModule);

    VideoChatSubComponent plus(VideoChatModule videoChatModule);

    EventLandingSubComponent plus(EventLandingModule eventLandingModule);

    EventsSubComponent plus(EventsModule eventsModule);

    // The differing name has no effect on behaviour. The returned graph still inherits every
    // binding of this component.
    ConnectionsSubComponent connectionsSubComponent(ConnectionsModule connectionsModule);

    MeSubComponent plus(MeModule meModule);

    // Like the other factory methods, this one builds a new child graph on every call. A screen
    // that calls it twice gets two independent graphs.
    ShakeSubComponent createShakeSubComponent(ShakeModule shakeModule);

    ProfileDialogSubComponent plus(ProfileDialogModule profileDialogModule);

    ChatSubComponent plus(ChatModule chatModule);
}
