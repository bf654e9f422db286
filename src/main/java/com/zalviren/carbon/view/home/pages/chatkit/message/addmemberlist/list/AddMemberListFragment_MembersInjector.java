package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list;

import dagger.MembersInjector;

public final class AddMemberListFragment_MembersInjector implements MembersInjector<AddMemberListFragment>
{

    /**
     * Writes the field directly, so presenter must be at least package-visible.
     */
    public static void injectPresenter(final AddMemberListFragment instance, final AddMemberListPresenter presenter)
    {
        instance.presenterAddMemberList = presenter;
    }
}
