/*
 * Supplies the player screen's presenter and player, plus the settings toolbar and language list
 * presenters, to the child graph built around this module. No provider is scoped, so two fields of
 * the same type in one screen would hold two distinct objects. Only the activity presenter needs
 * dependencies, and Dagger looks these up in the home graph and the app component behind it.
 */
package com.zalviren.carbon.dagger.controller.home.amazonplayer;

import com.zalviren.carbon.provider.manager.amazonplayer.AmazonPlayerInteractor;
import com.zalviren.carbon.provider.manager.amazonplayer.AmazonPlayerManager;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.amazon.AmazonPlayerActivityPresenter;
import com.zalviren.carbon.view.amazon.AmazonPlayerActivityPresenterImpl;
import com.zalviren.carbon.view.amazon.settings.PlayerSettingsToolbarPresenter;
import com.zalviren.carbon.view.amazon.settings.PlayerSettingsToolbarPresenterImpl;
import com.zalviren.carbon.view.amazon.settings.language.PlayerLanguageListPresenter;
import com.zalviren.carbon.view.amazon.settings.language.PlayerLanguageListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens AmazonPlayerSubComponent injects; each call builds a new one.
 */
@Module
public class AmazonPlayerModule {

    /**
     * Built per player screen; AmazonPlayerModule_ProvideAmazonPlayerActivityPresenterFactory calls
     * it with the dependencies in this order.
     */
    @Provides
    public AmazonPlayerActivityPresenter provideAmazonPlayerActivityPresenter(FirestoreInteractor firestoreInteractor, EventInteractor eventInteractor, CarbonTelemetryListener carbonTelemetryListener) {
        // Dagger may list the parameters in any order. This constructor call, however, must keep
        // the order that AmazonPlayerActivityPresenterImpl declares.
        return new AmazonPlayerActivityPresenterImpl(firestoreInteractor, eventInteractor, carbonTelemetryListener);
    }

    @Provides
    public PlayerSettingsToolbarPresenter providePlayerSettingsToolbarPresenter() {
        // Takes no dependencies, so the no-argument constructor is enough and nothing from the
        // parent graphs is needed.
        return new PlayerSettingsToolbarPresenterImpl();
    }

    /**
     * A new player per screen; it is released with the screen.
     */
    @Provides
    public AmazonPlayerInteractor provideAmazonPlayerInteractor() {
        // Binds the interface to AmazonPlayerManager. Swapping the player implementation for every
        // injected screen needs only this line to change.
        return new AmazonPlayerManager();
    }

    @Provides
    public PlayerLanguageListPresenter providePlayerLanguageListPresenter() {
        // Built without arguments. Each language list fragment injected through the child graph
        // gets its own presenter.
        return new PlayerLanguageListPresenterImpl();
    }
}
