/*
 * Child Dagger graph that fills the fields of the search screen, its past and upcoming event
 * lists, and the access-code dialog. It uses SearchModule presenters and the bindings of its
 * parent graph, and each inject method is a separate members-injection entry point.
 */
package com.zalviren.carbon.dagger.controller.home.events.search;

import com.zalviren.carbon.view.home.pages.events.search.SearchFragment;
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragment;
import com.zalviren.carbon.view.home.pages.events.search.past.SearchPastEventListFragment;
import com.zalviren.carbon.view.home.pages.events.search.upcoming.SearchUpcomingEventListFragment;
import dagger.Subcomponent;

/**
 * Child graph built from SearchModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {SearchModule.class})
public interface SearchSubComponent {

    void inject(SearchFragment searchFragment);

    // The past and upcoming list screens resolve their fields from this same graph.
    void inject(SearchPastEventListFragment searchPastEventListFragment);

    void inject(SearchUpcomingEventListFragment searchUpcomingEventListFragment);

    void inject(AccessCodeDialogFragment accessCodeDialogFragment);
}
