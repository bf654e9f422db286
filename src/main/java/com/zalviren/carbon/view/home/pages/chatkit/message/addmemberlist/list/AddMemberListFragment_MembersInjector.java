/*
 * Sets the presenter of an AddMemberListFragment: injectMembers fetches one presenter from its
 * Provider and passes it to injectPresenter, which stores it in presenterAddMemberList.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddMemberListFragment_MembersInjector implements MembersInjector<AddMemberListFragment>
{

  /**
   * Stored once at construction and reused for every fragment this injector fills.
   */
  private final Provider<AddMemberListPresenter> presenterProvider;
  public AddMemberListFragment_MembersInjector(Provider<AddMemberListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AddMemberListFragment instance) {
    // Each provider is asked once per injection.
    injectPresenter(instance, presenterProvider.get());
  }


    public static void injectPresenter(final AddMemberListFragment instance, final AddMemberListPresenter presenter)
    {
        instance.presenterAddMemberList = presenter;
    }
}
