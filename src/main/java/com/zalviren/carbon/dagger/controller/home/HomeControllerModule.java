/*
 * Supplies the presenters of the home activity and the rating detail fragment, each wrapping
 * network interactors that the enclosing graph resolves. Neither provider carries a scope
 * annotation, so every injection request runs the method again and yields a new presenter.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.home.HomeActivityPresenter;
import com.zalviren.carbon.view.home.HomeActivityPresenterImpl;
import com.zalviren.carbon.view.rating.RatingDetailFragmentPresenter;
import com.zalviren.carbon.view.rating.RatingDetailFragmentPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Bindings of the home screen itself.
 */
@Module
public class HomeControllerModule {

    /**
     * None of the three interactors is provided here; Dagger looks them up elsewhere in the graph,
     * for example among the app component's provision methods. If any binding is missing, the
     * build fails at compile time rather than at run time.
     */
    @Provides
    public HomeActivityPresenter provideHomeActivityPresenter(EventInteractor eventInteractor, UserInteractor userInteractor, ConnectionInteractor connectionInteractor) {
        return new HomeActivityPresenterImpl(eventInteractor, userInteractor, connectionInteractor);
    }

    /**
     * Needs an item interactor and a session interactor. Each injected
     * RatingDetailFragmentPresenter field receives its own presenter object.
     */
    @Provides
    public RatingDetailFragmentPresenter provideRatingDetailFragmentPresenter(ItemInteractor itemInteractor, SessionInteractor sessionInteractor) {
        return new RatingDetailFragmentPresenterImpl(itemInteractor, sessionInteractor);
    }
}
