/*
 * Supplies a MessageListToolbarFragment with its presenter: injectMembers takes one instance from
 * the Dagger Provider and passes it to the static injectPresenter, which sets
 * presenterMessageList.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageListToolbarFragment_MembersInjector implements MembersInjector<MessageListToolbarFragment>
{

  private final Provider<MessageListToolbarPresenter> presenterProvider;
  public MessageListToolbarFragment_MembersInjector(Provider<MessageListToolbarPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MessageListToolbarFragment instance) {
    // Each provider is asked once per injection.
    injectPresenter(instance, presenterProvider.get());
  }


    /**
     * Static, so it can be called with an explicit presenter and without an injector instance.
     */
    public static void injectPresenter(final MessageListToolbarFragment instance, final MessageListToolbarPresenter presenter)
    {
        instance.presenterMessageList = presenter;
    }
}
