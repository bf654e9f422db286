/*
 * Assigns the injected presenter and URI provider to an events fragment's protected fields through
 * two static setters, which injectMembers calls in turn.
 */
package com.zalviren.carbon.view.home.pages.events;

import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.MembersInjector;

public final class EventsFragment_MembersInjector implements MembersInjector<EventsFragment> {

    @Override
    public void injectMembers(EventsFragment instance) {
        injectPresenter(instance, instance.presenter13);
        injectOpenUriProvider(instance, instance.openUriProvider);
    }

    /**
     * The presenter is stored in presenter13, the field createPresenter returns.
     */
    public static void injectPresenter(EventsFragment instance, EventsToolbarPresenter presenter13) {
        instance.presenter13 = presenter13;
    }

    public static void injectOpenUriProvider(EventsFragment instance, OpenUriProvider openUriProvider) {
        instance.openUriProvider = openUriProvider;
    }

}
