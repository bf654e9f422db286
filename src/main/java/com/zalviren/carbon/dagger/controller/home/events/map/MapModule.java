/*
 * Binds the presenters for the map list, map detail and region detail screens. Each method builds
 * a new implementation per request, taking EventInteractor from the parent graph where one is
 * needed.
 */
package com.zalviren.carbon.dagger.controller.home.events.map;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListPresenter;
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.map.regiondetail.RegionDetailToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.map.regiondetail.RegionDetailToolbarPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens MapSubComponent injects; each call builds a new one.
 */
@Module
public class MapModule {

    /**
     * Unscoped: MapListFragment and any other injection of this type each get their own presenter.
     */
    @Provides
    public MapListPresenter provideMapListPresenter(EventInteractor eventInteractor) {
        return new MapListPresenterImpl(eventInteractor);
    }

    /**
     * The list toolbar presenter is the only map binding built with no dependencies.
     */
    @Provides
    public MapListToolbarPresenter provideMapListToolbarPresenter() {
        return new MapListToolbarPresenterImpl();
    }

    /**
     * The map-detail and region-detail toolbar presenters each get EventInteractor, but as
     * separate instances of separate types.
     */
    @Provides
    public MapDetailToolbarPresenter provideMapDetailToolbarPresenter(EventInteractor eventInteractor) {
        return new MapDetailToolbarPresenterImpl(eventInteractor);
    }

    @Provides
    public RegionDetailToolbarPresenter provideRegionDetailToolbarPresenter(EventInteractor eventInteractor) {
        return new RegionDetailToolbarPresenterImpl(eventInteractor);
    }
}
