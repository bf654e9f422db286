/*
 * Assigns the injected presenter and URI provider to the home toolbar events fragment's fields
 * through two static setters. injectMembers calls these setters in turn, first for
 * presenterEventsToolbar and then for openUriProvider.
 */
package com.zalviren.carbon.view.home.pages.events;

import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

public final class EventsHomeToolbarFragment_MembersInjector implements MembersInjector<EventsHomeToolbarFragment> {

    @Override
    public void injectMembers(EventsHomeToolbarFragment instance) {
        injectPresenter(instance, instance.presenterEventsToolbar);
        injectOpenUriProvider(instance, instance.openUriProvider);
    }

    /**
     * Stores the presenter in presenterEventsToolbar, the field the fragment reads it from.
     */
    public static void injectPresenter(EventsHomeToolbarFragment instance, EventsHomeToolbarPresenter presenterEventsToolbar) {
        instance.presenterEventsToolbar = presenterEventsToolbar;
    }

    public static void injectOpenUriProvider(EventsHomeToolbarFragment instance, OpenUriProvider openUriProvider) {
        instance.openUriProvider = openUriProvider;
    }

}
