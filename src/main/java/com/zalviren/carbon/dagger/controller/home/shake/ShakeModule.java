/*
 * Dagger module behind ShakeSubComponent that creates the shake, shake-result and location
 * presenters. Each provider is unscoped, so every injection builds a new presenter. The result
 * presenter wraps the connection interactor, and the location presenter wraps the shake
 * interactor.
 */
package com.zalviren.carbon.dagger.controller.home.shake;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractor;
import com.zalviren.carbon.view.home.pages.shake.ShakePresenter;
import com.zalviren.carbon.view.home.pages.shake.ShakePresenterImpl;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultPresenter;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultPresenterImpl;
import com.zalviren.carbon.view.home.pages.shake.location.LocationPresenter;
import com.zalviren.carbon.view.home.pages.shake.location.LocationPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens ShakeSubComponent injects; each call builds a new one.
 */
@Module
public class ShakeModule {

    /**
     * This provider takes no dependencies, so the binding needs nothing from the parent graph and
     * can always be satisfied.
     */
    @Provides
    public ShakePresenter provideShakePresenter() {
        return new ShakePresenterImpl();
    }

    @Provides
    public ShakerResultPresenter provideShakerResultPresenter(ConnectionInteractor connectionInteractor) {
        return new ShakerResultPresenterImpl(connectionInteractor);
    }

    @Provides
    public LocationPresenter provideLocationPresenter(ShakeInteractor shakeInteractor) {
        return new LocationPresenterImpl(shakeInteractor);
    }
}
