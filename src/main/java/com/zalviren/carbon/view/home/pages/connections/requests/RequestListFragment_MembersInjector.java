package com.zalviren.carbon.view.home.pages.connections.requests;

import dagger.MembersInjector;

public final class RequestListFragment_MembersInjector implements MembersInjector<RequestListFragment>
{
  /**
   * The field is written directly, so presenter must not be private.
   */
  public static void injectPresenter(RequestListFragment instance, RequestListPresenter presenter)
  {
    instance.presenter=presenter;
  }
}
