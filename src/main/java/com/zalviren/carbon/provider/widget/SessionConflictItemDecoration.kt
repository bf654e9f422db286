/*
 * getItemOffsets reserves a gap under every row except the last adapter position, and onDraw
 * paints the divider into exactly that gap for each attached child. Both methods apply the same
 * rule for the last position, so the gaps and the drawn lines stay aligned.
 */
package com.zalviren.carbon.provider.widget

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the divider between the rows of the conflicting sessions list (not after the last row)
 * and leaves room for it.
 */
class SessionConflictItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    /**
     * Never below 1 px, so a drawable reporting no intrinsic height (-1) still gets a one-pixel
     * line.
     */
    private val dividerHeight: Int
        get() = divider.intrinsicHeight.coerceAtLeast(1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With no adapter, last is -1, so no row gets a gap.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, 0, if (position != RecyclerView.NO_POSITION && position < last) dividerHeight else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            // Skips detached or animating-out rows (NO_POSITION) and the last row, matching the
            // offsets.
            if (position == RecyclerView.NO_POSITION || position >= last) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Margin and translationY are added so the divider follows its row while the row is
            // moving.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            divider.setBounds(left, top, right, top + dividerHeight)
            divider.draw(canvas)
        }
    }
}
