package com.zalviren.carbon.model.event;

/**
 * The user was banned from a video room; video room lists react when shown again.
 */
public class VideoRoomBanNotificationEvent {

    public VideoRoomBanNotificationEvent() {
    }

    @Override
    public String toString() {
        return "VideoRoomBanNotificationEvent";
    }
}
