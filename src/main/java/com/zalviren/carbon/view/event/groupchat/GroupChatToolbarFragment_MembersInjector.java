/*
 * Supplies the group chat toolbar fragment with its presenter: injectMembers asks the stored
 * provider for one and passes it to the static setter, which assigns the fragment field directly.
 */
package com.zalviren.carbon.view.event.groupchat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupChatToolbarFragment_MembersInjector implements MembersInjector<GroupChatToolbarFragment> {
  private final Provider<GroupChatPresenter> presenterGroupChatProvider;

  public GroupChatToolbarFragment_MembersInjector(Provider<GroupChatPresenter> presenterGroupChatProvider) {
    this.presenterGroupChatProvider = presenterGroupChatProvider;
  }

  @Override
  public void injectMembers(GroupChatToolbarFragment instance) {
    // Each injection asks the provider again, and the provider decides whether the same presenter
    // comes back.
    injectPresenter(instance, presenterGroupChatProvider.get());
  }

  public static void injectPresenter(
      GroupChatToolbarFragment instance, GroupChatPresenter presenterGroupChat) {
    instance.presenterGroupChat = presenterGroupChat;
  }
}
