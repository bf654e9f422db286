/*
 * Child graph that fills the fields of the one-on-one and video-room call screens, their grids and
 * the room participant list. It draws on VideoChatModule presenters and bindings from the parent
 * graph, and each inject method is a separate members-injection entry point.
 */
package com.zalviren.carbon.dagger.controller.home.videochat;

import com.zalviren.carbon.view.videochat.oneonone.OneOnOneVideoChatFragment;
import com.zalviren.carbon.view.videochat.oneonone.grid.OneOnOneVideoChatGridFragment;
import com.zalviren.carbon.view.videochat.videoroom.VideoRoomVideoChatFragment;
import com.zalviren.carbon.view.videochat.videoroom.grid.VideoRoomVideoChatGridFragment;
import com.zalviren.carbon.view.videochat.videoroom.participants.VideoRoomParticipantListFragment;
import dagger.Subcomponent;

/**
 * Child graph built from VideoChatModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {VideoChatModule.class})
public interface VideoChatSubComponent {

    void inject(OneOnOneVideoChatGridFragment oneOnOneVideoChatGridFragment);

    void inject(VideoRoomVideoChatFragment videoRoomVideoChatFragment);

    void inject(OneOnOneVideoChatFragment oneOnOneVideoChatFragment);

    void inject(VideoRoomVideoChatGridFragment videoRoomVideoChatGridFragment);

    // The participant list resolves from the same graph as the room call screen, but it still gets
    // its own presenter instance.
    void inject(VideoRoomParticipantListFragment videoRoomParticipantListFragment);
}
