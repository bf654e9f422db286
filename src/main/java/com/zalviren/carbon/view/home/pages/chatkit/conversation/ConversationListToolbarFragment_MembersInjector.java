/*
 * Fills a ConversationListToolbarFragment's presenter field from a Dagger Provider: injectMembers
 * takes one presenter from the provider and hands it to the static injectPresenter, which writes
 * it straight into presenterConversationList.
 */
package com.zalviren.carbon.view.home.pages.chatkit.conversation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversationListToolbarFragment_MembersInjector implements MembersInjector<ConversationListToolbarFragment>
{

  /**
   * Fixed at construction; every fragment this injector fills draws its presenter from this same
   * provider.
   */
  private final Provider<ConversationListToolbarPresenter> presenterProvider;
  public ConversationListToolbarFragment_MembersInjector(Provider<ConversationListToolbarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ConversationListToolbarFragment instance) {
    // Each provider is asked once per injection.
    injectPresenter(instance, presenterProvider.get());
  }


    public static void injectPresenter(final ConversationListToolbarFragment instance, final ConversationListToolbarPresenter presenter)
    {
        instance.presenterConversationList = presenter;
    }
}
