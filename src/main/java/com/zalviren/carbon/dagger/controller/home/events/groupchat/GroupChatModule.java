package com.zalviren.carbon.dagger.controller.home.events.groupchat;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.event.groupchat.GroupChatPresenter;
import com.zalviren.carbon.view.event.groupchat.GroupChatPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens GroupChatSubComponent injects; each call builds a new one.
 */
@Module
public class GroupChatModule {

    @Provides
    public GroupChatPresenter provideGroupChatPresenter(EventInteractor eventInteractor) {
        return new GroupChatPresenterImpl(eventInteractor);
    }
}
