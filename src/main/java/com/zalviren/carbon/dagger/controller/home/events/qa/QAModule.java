package com.zalviren.carbon.dagger.controller.home.events.qa;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.event.qanda.QAListFragmentPresenter;
import com.zalviren.carbon.view.event.qanda.QAListFragmentPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens QASubComponent injects; each call builds a new one.
 */
@Module
public class QAModule {

    @Provides
    public QAListFragmentPresenter provideQAListFragmentPresenter(EventInteractor eventInteractor) {
        return new QAListFragmentPresenterImpl(eventInteractor);
    }
}
