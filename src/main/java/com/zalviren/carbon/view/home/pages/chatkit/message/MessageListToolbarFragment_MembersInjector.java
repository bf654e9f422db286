package com.zalviren.carbon.view.home.pages.chatkit.message;

import dagger.MembersInjector;

public final class MessageListToolbarFragment_MembersInjector implements MembersInjector<MessageListToolbarFragment>
{

    /**
     * Sets the field directly, so presenterMessageList must not be private.
     */
    public static void injectPresenter(final MessageListToolbarFragment instance, final MessageListToolbarPresenter presenter)
    {
        instance.presenterMessageList = presenter;
    }
}
