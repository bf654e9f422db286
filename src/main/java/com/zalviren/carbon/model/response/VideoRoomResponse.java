package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.VideoRoom;

/**
 * One video room as the server answered it.
 */
public class VideoRoomResponse {

    private final VideoRoom videoRoom;

    public VideoRoomResponse(VideoRoom videoRoom) {
        this.videoRoom = videoRoom;
    }

    public VideoRoom getVideoRoom() {
        return videoRoom;
    }
}
