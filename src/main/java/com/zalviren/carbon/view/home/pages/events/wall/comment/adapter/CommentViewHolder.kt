package com.zalviren.carbon.view.home.pages.events.wall.comment.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

/**
 * Views are bound by ButterKnife, and reading any lateinit field before binding throws.
 */
class CommentViewHolder(itemView: View) :
    BaseRecyclerViewHolder(itemView) {
    @BindView(R.id.textComment)
    lateinit var textComment: TextView

    @BindView(R.id.textFullName)
    lateinit var textFullName: TextView

    @BindView(R.id.textDate)
    lateinit var textDate: TextView

    @BindView(R.id.imageAvatar)
    lateinit var imageAvatar: ImageView

    @BindView(R.id.swipeView)
    lateinit var swipeView: View

    private var swipeAllowed = false

    /**
     * The view that moves when the row is swiped.
     */
    fun getSwipeableView(): View {
        return swipeView
    }

    /**
     * Whether the row may be swiped away; read by the list's touch helper callback.
     */
    fun setSwipeEnabled(enabled: Boolean) {
        swipeAllowed = enabled
    }

    fun isSwipeEnabled(): Boolean = swipeAllowed
}
