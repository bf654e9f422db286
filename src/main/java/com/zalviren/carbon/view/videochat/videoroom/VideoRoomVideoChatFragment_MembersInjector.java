package com.zalviren.carbon.view.videochat.videoroom;

import dagger.MembersInjector;

public final class VideoRoomVideoChatFragment_MembersInjector implements MembersInjector<VideoRoomVideoChatFragment> {
  /**
   * Direct field write, so the presenter field must not be private.
   */
  public static void injectPresenter(VideoRoomVideoChatFragment instance,
      VideoRoomVideoChatPresenter presenter) {
    instance.presenterVideoRoomVideoChat = presenter;
  }
}
