/*
 * Supplies the event list and events toolbar screens with presenters. Six methods pass the
 * upstream EventInteractor into a new implementation, while the events toolbar presenter is built
 * with no dependencies. EventsSubComponent installs this module, and because that component has
 * child subcomponents, these bindings are also visible to the overview and search graphs created
 * from it.
 */
package com.zalviren.carbon.dagger.controller.home.events.preview;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.EventsToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.EventsToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.list.community.CommunityListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.community.CommunityListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens EventsSubComponent injects; each call builds a new one.
 */
@Module
public class EventsModule {

    /**
     * This is the only binding here that takes nothing from the graph.
     */
    @Provides
    public EventsToolbarPresenter provideEventsToolbarPresenter() {
        return new EventsToolbarPresenterImpl();
    }

    @Provides
    public EventsHomeToolbarPresenter provideEventsHomeToolbarPresenter(EventInteractor eventInteractor) {
        return new EventsHomeToolbarPresenterImpl(eventInteractor);
    }

    /**
     * The past, upcoming, community, featured and "my" list presenters each get their own binding
     * and a new instance per injection, even though all five depend only on EventInteractor.
     */
    @Provides
    public PastEventListPresenter providePastEventListPresenter(EventInteractor eventInteractor) {
        return new PastEventListPresenterImpl(eventInteractor);
    }

    @Provides
    public UpcomingEventListPresenter provideUpcomingEventListPresenter(EventInteractor eventInteractor) {
        return new UpcomingEventListPresenterImpl(eventInteractor);
    }

    @Provides
    public CommunityListPresenter provideCommunityListPresenter(EventInteractor eventInteractor) {
        return new CommunityListPresenterImpl(eventInteractor);
    }

    @Provides
    public FeaturedEventListPresenter provideFeaturedEventListPresenter(EventInteractor eventInteractor) {
        return new FeaturedEventListPresenterImpl(eventInteractor);
    }

    /**
     * As with every method in this module, the return type is the key Dagger matches, so injected
     * fields must be declared as MyEventListPresenter, not the Impl class.
     */
    @Provides
    public MyEventListPresenter provideMyEventListPresenter(EventInteractor eventInteractor) {
        return new MyEventListPresenterImpl(eventInteractor);
    }
}
