/*
 * Dagger module behind VodPlayerSubComponent that supplies the video-on-demand player interactor
 * and the presenters for the player screen, its settings toolbar and its language list. Every
 * provider is unscoped, so each injection gets a new object. The player interactor is built by a
 * factory from a Single that yields the VodService. The activity presenter takes the telemetry
 * listener alongside the event interactor.
 */
package com.zalviren.carbon.dagger.controller.home.vodplayer;

import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.manager.vodplayer.VodPlayerInteractor;
import com.zalviren.carbon.provider.manager.vodplayer.VodPlayerManager;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.service.VodService;
import com.zalviren.carbon.view.amazon.settings.PlayerSettingsToolbarPresenter;
import com.zalviren.carbon.view.amazon.settings.PlayerSettingsToolbarPresenterImpl;
import com.zalviren.carbon.view.amazon.settings.language.PlayerLanguageListPresenter;
import com.zalviren.carbon.view.amazon.settings.language.PlayerLanguageListPresenterImpl;
import com.zalviren.carbon.view.vod.VodPlayerActivityPresenter;
import com.zalviren.carbon.view.vod.VodPlayerActivityPresenterImpl;
import dagger.Module;
import dagger.Provides;
import io.reactivex.rxjava3.core.Single;

/**
 * Presenters of the screens VodPlayerSubComponent injects; each call builds a new one.
 */
@Module
public class VodPlayerModule {

    /**
     * A new player per screen, reading captions through the given service.
     */
    @Provides
    public VodPlayerInteractor provideVodPlayerInteractor(Single<VodService> vodServiceSingle) {
        // VodPlayerManager.Companion is how Java reaches the Kotlin companion object that declares
        // create. The Single itself is handed over, and when it is subscribed is up to that
        // factory.
        return VodPlayerManager.Companion.create(vodServiceSingle);
    }

    @Provides
    public VodPlayerActivityPresenter provideVodPlayerActivityPresenter(EventInteractor eventInteractor, CarbonTelemetryListener telemetryListener) {
        return new VodPlayerActivityPresenterImpl(eventInteractor, telemetryListener);
    }

    /**
     * The settings toolbar and language list presenters take no dependencies, so these two
     * bindings need nothing from the parent graph.
     */
    @Provides
    public PlayerSettingsToolbarPresenter providePlayerSettingsToolbarPresenter() {
        return new PlayerSettingsToolbarPresenterImpl();
    }

    @Provides
    public PlayerLanguageListPresenter providePlayerLanguageListPresenter() {
        return new PlayerLanguageListPresenterImpl();
    }
}
