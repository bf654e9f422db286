/*
 * Shows tag entries as pill-shaped text views in a RecyclerView, and sorts them alphabetically
 * each time items are set. The constructor options choose what is drawn: fullWidth shows the
 * item's name instead of its short tag, and a positive textSize or horizontalPadding overrides the
 * layout's defaults. A padding value also switches to a padded background. An entry with no text
 * shrinks to a fixed-size empty square, and every row's background is then tinted with the entry's
 * color.
 */
package com.zalviren.carbon.view.home.pages.events.session.adapter.tag.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.FilterLane
import com.zalviren.carbon.model.entity.FilterPopupItem
import com.zalviren.carbon.provider.helper.EventHelper
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.ViewUtils

class TagAdapter<T : FilterLane> @JvmOverloads
    constructor(
        private val textSize: Int,
        private val fullWidth: Boolean,
        private val horizontalPadding: Int,
        private val verticalPadding: Int = ResourceHelper.getDimensionPixelSize(R.dimen.tag_vertical_padding)
    ) :
        BaseRecyclerAdapter<T, TagViewHolder>() {

    // Side length in pixels of the square drawn for an entry whose text is empty.
    private val defaultSize = ResourceHelper.getDimensionPixelSize(R.dimen.tag_empty_size)
    // -1 leaves the view's typeface as it is; any value from zero up is applied as a typeface
    // style on bind.
    private var textStyle = -1

    // The -1 values for text size and horizontal padding are sentinels, so on bind neither
    // override is applied and the plain background is used.
    constructor() : this(
        -1, false, -1,
        ResourceHelper.getDimensionPixelSize(R.dimen.tag_vertical_padding)
    )

    constructor(isFull: Boolean) : this(
        -1, isFull, -1,
        ResourceHelper.getDimensionPixelSize(R.dimen.tag_vertical_padding)
    )

    override fun setItems(swapList: ArrayList<T>) {
        // Sorts the caller's list in place by tag, ignoring case, and puts entries with an empty
        // tag after those with a tag. Lists of zero or one item are passed on unsorted.
        if (ListUtils.isNotEmpty(swapList) && swapList.size > 1) {
            swapList.sortWith(Comparator { f: T, s: T ->
                if (!TextUtilsFrame.isNotEmpty(s.tag)) return@Comparator -1
                else if (!TextUtilsFrame.isNotEmpty(f.tag)) return@Comparator 1
                else return@Comparator f.tag.compareTo(s.tag, true)
            })
        }
        super.setItems(swapList)
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val rootView = inflateHolderView(parent, R.layout.item_tag)
        return TagViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        Logger.verbose(TAG, "onBindViewHolder() called with: holder = [$holder], position = [$position]")
        // The row is read as a FilterPopupItem for its name and color, so every item handed to
        // this adapter must be of that type.
        val item = items[position] as FilterPopupItem

        val layoutParams = holder.textTag.layoutParams

        val t: String = if (fullWidth) item.name else item.tag

        if (TextUtilsFrame.isNotEmpty(t)) {
            holder.textTag.text = t

            if (TextUtilsFrame.isNotEmpty(item.color)) {
                // Dark text on light tag colors, light text otherwise
                val lum = ViewUtils.calculateLum(Color.parseColor(item.color))
                holder.textTag.setTextColor(
                    ResourceHelper.getColor(if (lum > 216f) R.color.tag_text_dark else R.color.tag_text_light)
                )
            }

            if (textSize > 0) {
                holder.textTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            }

            if (textStyle > -1) {
                holder.textTag.setTypeface(holder.textTag.typeface, textStyle)
            }

            if (horizontalPadding > 0) {
                holder.textTag.setPadding(
                    horizontalPadding, verticalPadding,
                    horizontalPadding, verticalPadding
                )
                holder.textTag.setBackgroundResource(R.drawable.bg_tag_padded)
            } else {
                holder.textTag.setBackgroundResource(R.drawable.bg_tag)
            }

            // -2 is WRAP_CONTENT. It puts back the natural size in case this recycled view was
            // last bound as a fixed empty square.
            layoutParams.width = -2
            layoutParams.height = -2


        } else {
            holder.textTag.text = ""
            holder.textTag.setBackgroundResource(R.drawable.bg_tag_empty)

            layoutParams.height = defaultSize
            layoutParams.width = defaultSize
        }

        holder.textTag.layoutParams = layoutParams

        // Each of the three backgrounds set above is cast to GradientDrawable before tinting, so
        // those drawables must be shapes. The empty square is tinted with the item's color too.
        val drawable = holder.textTag.background as GradientDrawable
        EventHelper.setDrawableColor(drawable, item.color)
    }

}
