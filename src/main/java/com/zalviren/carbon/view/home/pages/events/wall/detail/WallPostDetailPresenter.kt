package com.zalviren.carbon.view.home.pages.events.wall.detail

import com.zalviren.carbon.model.entity.Post
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface WallPostDetailPresenter : BaseToolbarFragmentPresenter<WallPostDetailView> {

    /** Loads the post by id, after recreation when the post itself was not kept. */
    fun loadPost(eventId: Long, postId: Long)

    fun refreshPost(eventId: Long, postId: Long, showProgress: Boolean)

    fun toggleLike(eventId: Long, post: Post)

    fun sendComment(eventId: Long, post: Post, text: String)

    fun deletePost(eventId: Long, post: Post)

    fun reportPost(eventId: Long, post: Post)

    /** The poster is the user: their own profile opens. */
    fun onOwnProfileSelected()

    /** The poster is a connection, or has a request from the user pending: the connection is removed. */
    fun onConnectedProfileSelected(userId: Long)

    /** The poster is an active attendee who is not connected yet: a connection request is sent. */
    fun onActiveAttendeeSelected(userId: Long)

    /** The poster can't be connected to directly: the message goes to them as a request. */
    fun sendRequestWithMessage(eventId: Long, attendeeId: Long, message: String)
}
