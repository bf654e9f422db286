/*
 * Declares the events child graph: its methods inject the event list fragments and toolbars from
 * EventsModule plus ancestor bindings, and it also creates two further child graphs. The overview
 * and search subcomponents created here inherit every binding visible in this graph, and the
 * caller supplies the module instance each of them uses.
 */
package com.zalviren.carbon.dagger.controller.home.events.preview;

import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewModule;
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchSubComponent;
import com.zalviren.carbon.view.event.learnmore.LearnMoreToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.EventsFragment;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.list.community.CommunityListFragment;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListFragment;
import dagger.Subcomponent;

/**
 * Child graph built from EventsModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {EventsModule.class})
public interface EventsSubComponent {

    // Members-injection entry points like this one must be called on a fragment before any of its
    // injected fields are read.
    void inject(EventsFragment eventsFragment);

    void inject(EventsHomeToolbarFragment eventsHomeToolbarFragment);

    // EventsModule binds no learn-more presenter, so whatever this fragment's injected fields
    // require has to be bound by an ancestor component.
    void inject(LearnMoreToolbarFragment learnMoreToolbarFragment);

    void inject(PastEventListFragment pastEventListFragment);

    void inject(UpcomingEventListFragment upcomingEventListFragment);

    void inject(CommunityListFragment communityListFragment);

    void inject(FeaturedEventListFragment featuredEventListFragment);

    void inject(MyEventListFragment myEventListFragment);

    // This is a subcomponent factory method: Dagger creates an EventOverviewSubComponent using the
    // passed EventOverviewModule instance, and that child can also see EventsModule's bindings.
    EventOverviewSubComponent eventOverviewSubComponent(EventOverviewModule eventOverviewModule);

    // Same factory pattern as above, here for search. The method name is free, because Dagger
    // identifies the method by its return type and module parameter.
    SearchSubComponent plus(SearchModule searchModule);
}
