package com.zalviren.carbon.view.home.pages.events.list.past;

import dagger.MembersInjector;

public final class PastEventListFragment_MembersInjector implements MembersInjector<PastEventListFragment> {

    /**
     * Writes the field directly, so presenter must stay non-private.
     */
    public static void injectPresenter(PastEventListFragment instance,
            PastEventListPresenter presenter) {
        instance.presenter = presenter;
    }
}
