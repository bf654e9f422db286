/*
 * Injects a ConnectionsFragment's presenter: injectMembers takes one ConnectionsPresenter from the
 * provider and passes it to injectPresenter, which assigns it to the fragment's presenter field.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionsFragment_MembersInjector implements MembersInjector<ConnectionsFragment> {

  private final Provider<ConnectionsPresenter> presenterProvider;
  public ConnectionsFragment_MembersInjector(Provider<ConnectionsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ConnectionsFragment instance) {
    // Each provider is asked once per injection.
    injectPresenter(instance, presenterProvider.get());
  }

   /**
    * Static, so callers can pass a presenter from elsewhere; it only assigns the field and does no
    * null check.
    */
   public static void injectPresenter(ConnectionsFragment instance, ConnectionsPresenter presenter) {
      instance.presenter = presenter;
   }
}
