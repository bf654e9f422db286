package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState;
import com.zalviren.carbon.view.videochat.base.grid.delegation.VideoChatCallback;

import java.util.Objects;

/**
 * Someone in a video call, as the call grid shows them: the call attendee (id and info), their
 * video tile, whether they share their screen (content), the grid cell size, and the app user
 * behind them, read from the call attendee's external user id "<userId>#<profileId>". A screen
 * share dummy is the empty cell placed after a sharing participant.
 */
public class VideoChatParticipant {

    private String attendeeId;
    @Nullable
    private AttendeeInfo attendeeInfo;
    @Nullable
    private VideoTileState tileState;
    private boolean contentActive;
    @Nullable
    private VideoChatCallback videoChatCallback;
    private int cellWidth;
    private int cellHeight;
    private boolean screenShareDummy;
    @Nullable
    private ChatUser user;

    public VideoChatParticipant() {
    }

    public VideoChatParticipant(AttendeeInfo attendeeInfo) {
        this.attendeeInfo = attendeeInfo;
        this.attendeeId = attendeeInfo.getAttendeeId();
        this.user = ChatUser.fromExternalUserId(attendeeInfo.getExternalUserId());
    }

    public String getAttendeeId() {
        return attendeeId;
    }

    public void setAttendeeId(String attendeeId) {
        this.attendeeId = attendeeId;
    }

    public AttendeeInfo getAttendeeInfo() {
        return attendeeInfo;
    }

    public VideoTileState getTileState() {
        return tileState;
    }

    public void setTileState(@Nullable VideoTileState tileState) {
        this.tileState = tileState;
    }

    public boolean isContentActive() {
        return contentActive;
    }

    public void setContentActive(boolean contentActive) {
        this.contentActive = contentActive;
    }

    public VideoChatCallback getVideoChatCallback() {
        return videoChatCallback;
    }

    public void setVideoChatCallback(@Nullable VideoChatCallback videoChatCallback) {
        this.videoChatCallback = videoChatCallback;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    public boolean getScreenShareDummy() {
        return screenShareDummy;
    }

    public void setScreenShareDummy(boolean screenShareDummy) {
        this.screenShareDummy = screenShareDummy;
    }

    /**
     * The app user behind the call attendee; null for a dummy or an attendee of unknown format.
     */
    public ChatUser getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "VideoChatParticipant{attendeeId='" + attendeeId + "', contentActive=" + contentActive
                + ", screenShareDummy=" + screenShareDummy + "}";
    }

    /**
     * The app user of a call attendee: user id and profile id (as text) and the profile picture,
     * looked up in the stored profiles. Equal when both ids are.
     */
    public static class ChatUser {

        private final String userId;
        private final String profileId;

        public ChatUser(String userId, String profileId) {
            this.userId = userId;
            this.profileId = profileId;
        }

        /**
         * "12#34" gives user 12 with profile 34; a value without '#' gives that user with an empty
         * profile id; null or empty gives null.
         */
        @Nullable
        static ChatUser fromExternalUserId(@Nullable String externalUserId) {
            if (externalUserId == null || externalUserId.trim().isEmpty()) return null;
            String value = externalUserId.trim();
            int separator = value.indexOf('#');
            if (separator < 0) return new ChatUser(value, "");
            return new ChatUser(value.substring(0, separator), value.substring(separator + 1));
        }

        public String getUserId() {
            return userId;
        }

        public String getProfileId() {
            return profileId;
        }

        public String getProfilePicture() {
            Long id = EntitySupport.toId(profileId);
            if (id == null) return null;
            Profile profile = EntitySupport.findStoredCopy(Profile.class, id);
            return profile != null ? profile.getPictureUrl() : null;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ChatUser)) return false;
            ChatUser other = (ChatUser) o;
            return Objects.equals(userId, other.userId) && Objects.equals(profileId, other.profileId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(userId, profileId);
        }
    }
}
