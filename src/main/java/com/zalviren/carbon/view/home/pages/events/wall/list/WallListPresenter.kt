/*
 * Presenter contract for the wall list: list loading from the base presenter, plus post actions
 * and profile actions that the fragment triggers from taps and dialogs.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list

import com.zalviren.carbon.model.entity.Post
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface WallListPresenter : BaseListFragmentPresenter<Post, WallListView> {

    fun deletePost(post: Post)
    fun removeConnection(userId: Long)
    fun blockAttendee(userId: Long)
    fun openMyProfile()
    fun sendPostToAttendee(eventId: Long, attendeeId: Long, text: String)
    /**
     * Called once from the fragment's onViewCreated with the Builder's ids.
     */
    fun loadWall(eventId: Long, wallId: Long)
    fun reportPost(post: Post)
    fun likePost(post: Post)
}
