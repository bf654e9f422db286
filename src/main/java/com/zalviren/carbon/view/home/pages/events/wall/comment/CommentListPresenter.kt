/*
 * Presenter contract for the comment list: the fragment calls it for the initial load, swipe
 * dismissal, connection changes, self-clicks and posting dialog messages.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment

import com.zalviren.carbon.model.entity.Comment
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface CommentListPresenter : BaseListFragmentPresenter<Comment, CommentListView> {
    fun loadInitialState(eventId: Long, postId: Long, attendeeId: Long)
    fun dismissComment(eventId: Long, comment: Comment?)
    fun removeConnection(userId: Long)
    fun sendConnectionRequest(userId: Long)
    fun onMyselfClicked()
    fun postComment(eventId: Long, attendeeId: Long, message: String)
}
