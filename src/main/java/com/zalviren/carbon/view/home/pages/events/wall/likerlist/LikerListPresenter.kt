package com.zalviren.carbon.view.home.pages.events.wall.likerlist

import com.zalviren.carbon.model.entity.Attendee
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface LikerListPresenter : BaseListFragmentPresenter<Attendee, LikerListView> {

    /** Loads the first page of the attendees who like the post. */
    fun loadLikers(eventId: Long, componentId: Long, postId: Long)

    /** The liker is a connection, or has a pending request from the user: it is removed. */
    fun removeConnection(userId: Long)

    /** The liker is not connected yet: a connection request is sent. */
    fun sendConnectionRequest(userId: Long)
}
