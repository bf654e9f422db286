/*
 * Dagger members injector for VideoRoomVideoChatFragment that copies a presenter from its Provider
 * into presenterVideoRoomVideoChat. Whether that is a new or shared instance depends on how the
 * provider is bound.
 */
package com.zalviren.carbon.view.videochat.videoroom;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoRoomVideoChatFragment_MembersInjector implements MembersInjector<VideoRoomVideoChatFragment> {

  private final Provider<VideoRoomVideoChatPresenter> presenterProvider;
  public VideoRoomVideoChatFragment_MembersInjector(Provider<VideoRoomVideoChatPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(VideoRoomVideoChatFragment instance) {
    // Each provider is asked once per injection.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Public and static, so a presenter can also be set directly without a Provider.
   */
  public static void injectPresenter(VideoRoomVideoChatFragment instance,
      VideoRoomVideoChatPresenter presenter) {
    instance.presenterVideoRoomVideoChat = presenter;
  }
}
