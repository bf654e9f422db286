/*
 * Binds the custom-component list presenter, building a new one on each request from the upstream
 * EventInteractor.
 */
package com.zalviren.carbon.dagger.controller.home.events.customlist;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListPresenter;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens CustomListSubComponent injects; each call builds a new one.
 */
@Module
public class CustomListModule {

    /**
     * Unscoped, so each injection gets a separate presenter; EventInteractor must be bound by an
     * enclosing component.
     */
    @Provides
    public CustomComponentListPresenter provideCustomComponentListPresenter(EventInteractor eventInteractor) {
        return new CustomComponentListPresenterImpl(eventInteractor);
    }
}
