package com.zalviren.carbon.view.videochat.base.grid.adapter

import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.hhl.gridpagersnaphelper.AbsRowDataTransform

/**
 * The paged grid of the video call (rows x columns per page). Cells nobody fills get an empty
 * participant, which takes no room in the grid.
 */
class VideoChatDataTransform(rowCount: Int, columnCount: Int) : AbsRowDataTransform<VideoChatParticipant>(rowCount, columnCount) {

    override fun getEmptyData(position: Int): VideoChatParticipant = createDummyParticipant(position)

    /**
     * A participant without a call attendee, for the cell at this order.
     */
    fun createDummyParticipant(order: Int): VideoChatParticipant =
        VideoChatParticipant().apply { attendeeId = "$DUMMY_PREFIX$order" }

    companion object {
        const val DUMMY_PREFIX = "dummy#"

        @JvmStatic
        fun isDummy(participant: VideoChatParticipant?): Boolean =
            participant == null || participant.screenShareDummy || participant.attendeeInfo == null
    }
}
