package com.zalviren.carbon.model.base;

/**
 * Hosts a video chat grid and is told about the call's state changes.
 */
public interface VideoChatGridOwner {
    void onSessionConnected();

    void onParticipantListUpdated();

    void onVideoStarted();

    void onVideoStopped();

    void onMicrophoneEnabled();

    void onMicrophoneDisabled();
}
