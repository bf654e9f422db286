/*
 * Fills AttendeeListFragment's presenter field: injectMembers takes one presenter from the
 * Provider per call and passes it to injectPresenter, which writes the protected field directly
 * and so needs the fragment's package.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttendeeListFragment_MembersInjector implements MembersInjector<AttendeeListFragment> {

	private final Provider<AttendeeListPresenter> presenterProvider;

	public AttendeeListFragment_MembersInjector(Provider<AttendeeListPresenter> presenterProvider) {
		this.presenterProvider = presenterProvider;
	}

	@Override
	public void injectMembers(AttendeeListFragment instance) {
		injectPresenter(instance, presenterProvider.get());
	}

	public static void injectPresenter(AttendeeListFragment instance, AttendeeListPresenter presenter) {
		instance.presenter = presenter;
	}
}
