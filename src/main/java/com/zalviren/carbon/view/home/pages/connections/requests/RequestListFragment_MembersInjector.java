/*
 * Fills RequestListFragment's presenter field. injectMembers asks the provider for one presenter
 * per call and passes it to injectPresenter, which writes the field directly.
 */
package com.zalviren.carbon.view.home.pages.connections.requests;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestListFragment_MembersInjector implements MembersInjector<RequestListFragment>
{

  private final Provider<RequestListPresenter> presenterProvider;
  public RequestListFragment_MembersInjector(Provider<RequestListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RequestListFragment instance) {
    // Each provider is asked once per injection.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RequestListFragment instance, RequestListPresenter presenter)
  {
    instance.presenter=presenter;
  }
}
