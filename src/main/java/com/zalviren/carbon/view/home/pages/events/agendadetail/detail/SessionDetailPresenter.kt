/*
 * Contract the session detail screen calls into: loadSession after binding, setReminder on a
 * reminder choice, openRegionMap on a location tap and setVideoRooms from showSessionDetail, with
 * results returned through SessionDetailView.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail

import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.provider.enums.ReminderOption
import com.drarerex.frame.view.fragment.BaseFragmentPresenter

interface SessionDetailPresenter : BaseFragmentPresenter<SessionDetailView> {

    fun setVideoRooms(videoRooms: List<VideoRoom>)

    fun loadSession(eventId: Long, session: Session)

    fun openRegionMap(eventId: Long, region: Region)

    fun setReminder(eventId: Long, session: Session, option: ReminderOption)
}
