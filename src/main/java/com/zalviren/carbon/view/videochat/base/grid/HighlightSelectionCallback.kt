package com.zalviren.carbon.view.videochat.base.grid

import com.zalviren.carbon.model.entity.VideoChatParticipant

/**
 * Remembers who speaks: the grid outlines the tile of the participant highlighted last, for a
 * short while.
 */
class HighlightSelectionCallback {

    private var highlightedAttendeeId: String? = null
    private var highlightedAt = 0L

    /**
     * Marks the participant as the one speaking now.
     */
    @Synchronized
    fun select(participant: VideoChatParticipant) {
        highlightedAttendeeId = participant.attendeeId
        highlightedAt = System.currentTimeMillis()
    }

    /**
     * Whether the participant's tile is outlined: he spoke last, within the last two seconds.
     */
    @Synchronized
    fun isSelected(participant: VideoChatParticipant): Boolean =
        participant.attendeeId != null &&
            participant.attendeeId == highlightedAttendeeId &&
            System.currentTimeMillis() - highlightedAt < HIGHLIGHT_MILLIS

    companion object {
        const val HIGHLIGHT_MILLIS = 2000L
    }
}
