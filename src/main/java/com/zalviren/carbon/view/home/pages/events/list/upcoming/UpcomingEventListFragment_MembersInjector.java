package com.zalviren.carbon.view.home.pages.events.list.upcoming;

import dagger.MembersInjector;

public final class UpcomingEventListFragment_MembersInjector implements MembersInjector<UpcomingEventListFragment> {

    /**
     * Assigns the field directly, which requires presenter to stay non-private.
     */
    public static void injectPresenter(UpcomingEventListFragment instance,
            UpcomingEventListPresenter presenter) {
        instance.presenter = presenter;
    }
}
