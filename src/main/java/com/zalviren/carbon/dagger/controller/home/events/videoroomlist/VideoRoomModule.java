/*
 * Dagger module with one provider that builds the video-room list presenter from the event and
 * video-chat interactors supplied by the parent graph. The provider is unscoped, so each injection
 * gets a fresh presenter.
 */
package com.zalviren.carbon.dagger.controller.home.events.videoroomlist;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor;
import com.zalviren.carbon.view.home.pages.events.videoroomlist.VideoRoomListPresenter;
import com.zalviren.carbon.view.home.pages.events.videoroomlist.VideoRoomListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens VideoRoomSubComponent injects; each call builds a new one.
 */
@Module
public class VideoRoomModule {

    @Provides
    public VideoRoomListPresenter provideVideoRoomListPresenter(EventInteractor eventInteractor, VideoChatInteractor videoChatInteractor) {
        // Arguments follow the constructor order: the event interactor first, then the video-chat
        // interactor.
        return new VideoRoomListPresenterImpl(eventInteractor, videoChatInteractor);
    }
}
