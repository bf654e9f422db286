package com.zalviren.carbon.view.home.pages.events.wall.comment

import com.zalviren.carbon.model.entity.Comment
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView

/**
 * The comments of a wall post, newest first.
 */
interface CommentListView : BasePaginatedListFragmentView<Comment> {

    fun navigateHome()

    /** Shows the "load new comments" button when comments arrived since the list was loaded. */
    fun updateLoadNewItemsVisibility(isVisible: Boolean)
}
