/*
 * Sets the presenter field of the participant list fragment from a Dagger Provider. injectMembers
 * takes a presenter on each call and hands it to the static injectPresenter, which also works on
 * its own when a presenter is already at hand.
 */
package com.zalviren.carbon.view.videochat.videoroom.participants;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoRoomParticipantListFragment_MembersInjector implements MembersInjector<VideoRoomParticipantListFragment> {
  private final Provider<VideoRoomParticipantListPresenter> presenterProvider;

  public VideoRoomParticipantListFragment_MembersInjector(Provider<VideoRoomParticipantListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(VideoRoomParticipantListFragment instance) {
    // Each injection calls get() again, so the Provider's scope decides if instances are reused.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(VideoRoomParticipantListFragment instance,
      VideoRoomParticipantListPresenter presenter) {
    instance.presenterVideoRoomParticipantList = presenter;
  }
}
