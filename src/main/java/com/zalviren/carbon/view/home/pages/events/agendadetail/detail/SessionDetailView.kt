/*
 * Callbacks the session detail presenter drives: items after they load, then the session itself, a
 * region map, and one call per component with its video rooms.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail

import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.VideoRoom
import com.drarerex.frame.view.fragment.BaseFragmentView

interface SessionDetailView : BaseFragmentView {
    fun showSessionDetail(session: Session)
    /**
     * timezone is nullable here, although the presenter always passes a non-null String.
     */
    fun showMap(eventId: Long, region: Region, map: Map, mapId: Long, timezone: String?)
    fun showItems(items: List<Item?>)
    fun showVideoRooms(component: Component, videoRooms: ArrayList<VideoRoom>)
}
