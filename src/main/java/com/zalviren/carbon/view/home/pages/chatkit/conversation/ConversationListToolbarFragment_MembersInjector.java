package com.zalviren.carbon.view.home.pages.chatkit.conversation;

import dagger.MembersInjector;

public final class ConversationListToolbarFragment_MembersInjector implements MembersInjector<ConversationListToolbarFragment>
{

    /**
     * Writes the presenter straight into the field, so presenterConversationList cannot be
     * private.
     */
    public static void injectPresenter(final ConversationListToolbarFragment instance, final ConversationListToolbarPresenter presenter)
    {
        instance.presenterConversationList = presenter;
    }
}
