package com.zalviren.carbon.view.home.pages.events.wall.detail

import com.zalviren.carbon.model.entity.Post
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * One wall post with its like line, comment input and comment list.
 */
interface WallPostDetailView : BaseToolbarFragmentView {

    /** Updates the shown post (counts, liked state) without touching the comment input focus. */
    fun showPost(post: Post?)

    /** Shows a freshly loaded post, focusing the comment input once if asked by the Builder. */
    fun bindPost(post: Post?)

    fun getPost(): Post?

    /** The comment was sent: the input is emptied and the comment list reloads. */
    fun clearCommentInput()

    fun navigateHome()

    fun scrollToTopComment()
}
