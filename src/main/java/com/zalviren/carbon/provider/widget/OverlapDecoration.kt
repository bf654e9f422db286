package com.zalviren.carbon.provider.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.helper.ResourceHelper

/**
 * Lays the items of a horizontal list partly over each other (avatars, tags): every item after
 * the first is pulled back by the overlap. In a vertical list the items are pulled up instead.
 */
class OverlapDecoration : RecyclerView.ItemDecoration() {

    private val overlap: Int = ResourceHelper.getDimensionPixelSize(R.dimen.overlap_decoration_offset)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position == 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val vertical = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.VERTICAL
        if (vertical) outRect.set(0, -overlap, 0, 0) else outRect.set(-overlap, 0, 0, 0)
    }
}
