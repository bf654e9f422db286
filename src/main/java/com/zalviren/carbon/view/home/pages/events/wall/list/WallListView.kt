package com.zalviren.carbon.view.home.pages.events.wall.list

import com.zalviren.carbon.model.entity.Post
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView

/**
 * The posts of a wall, newest first, loaded page by page.
 */
interface WallListView : BasePaginatedListFragmentView<Post> {

    /** Restarts the home screen, used to reach the own profile from outside it. */
    fun openHome()

    fun openPostDetail(post: Post, focusCommentInput: Boolean)

    /** Shows (true) or hides the "load new posts" banner above the list. */
    fun setRefreshing(refreshing: Boolean)
}
