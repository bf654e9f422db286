/*
 * Dagger module that supplies presenters for the event search screen, the search result view and
 * the access-code dialog. Each @Provides method takes the EventInteractor binding from the graph
 * and wraps it in a new presenter. No method is scoped, so every injection gets its own presenter,
 * while all three share the same dependency binding.
 */
package com.zalviren.carbon.dagger.controller.home.events.search;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.search.SearchFragmentPresenter;
import com.zalviren.carbon.view.home.pages.events.search.SearchFragmentPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragmentPresenter;
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragmentPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter;
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens SearchSubComponent injects; each call builds a new one.
 */
@Module
public class SearchModule {

    @Provides
    public SearchFragmentPresenter provideSearchFragmentPresenter(EventInteractor eventInteractor) {
        return new SearchFragmentPresenterImpl(eventInteractor);
    }

    @Provides
    public SearchResultPresenter provideSearchResultPresenter(EventInteractor eventInteractor) {
        return new SearchResultPresenterImpl(eventInteractor);
    }

    /**
     * The dialog's presenter needs only the EventInteractor, like the search presenters above.
     */
    @Provides
    public AccessCodeDialogFragmentPresenter provideAccessCodeDialogFragmentPresenter(EventInteractor eventInteractor) {
        return new AccessCodeDialogFragmentPresenterImpl(eventInteractor);
    }
}
