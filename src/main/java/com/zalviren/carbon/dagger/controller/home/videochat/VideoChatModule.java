/*
 * Dagger module behind VideoChatSubComponent that builds presenters for the one-on-one call, its
 * grid, the video-room call, its grid and the room participant list. All five providers are
 * unscoped, so each injected fragment gets its own presenter. The interactors passed in come from
 * bindings outside this module. Four presenters wrap the VideoChatInteractor, and the video-room
 * presenter also takes the EventInteractor. The participant list instead combines the connection
 * and attendee interactors.
 */
package com.zalviren.carbon.dagger.controller.home.videochat;

import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor;
import com.zalviren.carbon.view.videochat.oneonone.OneOnOneVideoChatPresenter;
import com.zalviren.carbon.view.videochat.oneonone.OneOnOneVideoChatPresenterImpl;
import com.zalviren.carbon.view.videochat.oneonone.grid.OneOnOneVideoChatGridPresenter;
import com.zalviren.carbon.view.videochat.oneonone.grid.OneOnOneVideoChatGridPresenterImpl;
import com.zalviren.carbon.view.videochat.videoroom.VideoRoomVideoChatPresenter;
import com.zalviren.carbon.view.videochat.videoroom.VideoRoomVideoChatPresenterImpl;
import com.zalviren.carbon.view.videochat.videoroom.grid.VideoRoomVideoChatGridPresenter;
import com.zalviren.carbon.view.videochat.videoroom.grid.VideoRoomVideoChatGridPresenterImpl;
import com.zalviren.carbon.view.videochat.videoroom.participants.VideoRoomParticipantListPresenter;
import com.zalviren.carbon.view.videochat.videoroom.participants.VideoRoomParticipantListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens VideoChatSubComponent injects; each call builds a new one.
 */
@Module
public class VideoChatModule {

    /**
     * The grid and full-screen one-on-one presenters are separate instances, so they share only
     * the interactor binding, not presenter state.
     */
    @Provides
    public OneOnOneVideoChatGridPresenter provideOneOnOneVideoChatGridPresenter(VideoChatInteractor videoChatInteractor) {
        return new OneOnOneVideoChatGridPresenterImpl(videoChatInteractor);
    }

    /**
     * This is the only video-chat presenter that also needs the EventInteractor. Its constructor
     * takes the video-chat interactor first, then the event interactor.
     */
    @Provides
    public VideoRoomVideoChatPresenter provideVideoRoomVideoChatPresenter(VideoChatInteractor videoChatInteractor, EventInteractor eventInteractor) {
        return new VideoRoomVideoChatPresenterImpl(videoChatInteractor, eventInteractor);
    }

    @Provides
    public OneOnOneVideoChatPresenter provideOneOnOneVideoChatPresenter(VideoChatInteractor videoChatInteractor) {
        return new OneOnOneVideoChatPresenterImpl(videoChatInteractor);
    }

    @Provides
    public VideoRoomVideoChatGridPresenter provideVideoRoomVideoChatGridPresenter(VideoChatInteractor videoChatInteractor) {
        return new VideoRoomVideoChatGridPresenterImpl(videoChatInteractor);
    }

    /**
     * Unlike the other four, this presenter does not use VideoChatInteractor. Parameters follow
     * constructor order: connection before attendee.
     */
    @Provides
    public VideoRoomParticipantListPresenter provideVideoRoomParticipantListPresenter(ConnectionInteractor connectionInteractor, AttendeeInteractor attendeeInteractor) {
        return new VideoRoomParticipantListPresenterImpl(connectionInteractor, attendeeInteractor);
    }
}
