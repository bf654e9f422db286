/*
 * Sets the presenter field of the video chat grid fragment from a Dagger Provider. injectMembers
 * takes one presenter from the Provider on each call and passes it to the static injectPresenter.
 * Callers that already hold a presenter can call injectPresenter directly.
 */
package com.zalviren.carbon.view.videochat.videoroom.grid;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoRoomVideoChatGridFragment_MembersInjector implements MembersInjector<VideoRoomVideoChatGridFragment> {
  private final Provider<VideoRoomVideoChatGridPresenter> presenterProvider;

  public VideoRoomVideoChatGridFragment_MembersInjector(Provider<VideoRoomVideoChatGridPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(VideoRoomVideoChatGridFragment instance) {
    // Provider.get() runs on every injection, so whether two fragments share a presenter depends
    // on how the Provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(VideoRoomVideoChatGridFragment instance,
      VideoRoomVideoChatGridPresenter presenter) {
    instance.presenterVideoRoomVideoChatGrid = presenter;
  }
}
