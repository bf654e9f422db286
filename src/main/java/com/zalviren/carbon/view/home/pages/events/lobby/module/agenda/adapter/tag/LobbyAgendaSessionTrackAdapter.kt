/*
 * Shows each track as a coloured tag chip in a recycler list. setItems sorts a non-empty list in
 * place and then hands it to the base adapter, so positions follow the sorted order.
 * onBindViewHolder styles each chip from the track's tag text and its optional colour string. A
 * chip with no usable colour, or with empty tag text, goes back to dark text with no background,
 * so a recycled holder keeps no styling from the track it showed before.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.agenda.adapter.tag

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Track
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.home.pages.events.session.adapter.tag.adapter.TagViewHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.ViewUtils
import java.util.ArrayList

class LobbyAgendaSessionTrackAdapter : BaseRecyclerAdapter<Track, TagViewHolder>() {

    override fun setItems(swapList: ArrayList<Track>) {
        if (ListUtils.isNotEmpty(swapList)) {
            // Sorting happens before super.setItems so the base adapter only ever stores the
            // sorted order. An empty list skips the sort and is passed on unchanged.
            ListUtils.sort(swapList)
        }
        super.setItems(swapList)
    }

    override fun createTagViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder(inflateHolderView(parent, R.layout.item_lobby_session_track))
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        Logger.debug(logTag, "onBindViewHolder() called with: holder = [$holder], position = [$position]")
        val track = getItem(position)
        // A null track or null tag gives empty text, which takes the unstyled branch below.
        val tag = track?.tag ?: ""
        // The colour is null when the track is null or its colour string is empty. Otherwise
        // Color.parseColor turns a string such as #RRGGBB or #AARRGGBB into an ARGB int.
        val color = track?.color?.takeIf { track != null && TextUtilsFrame.isNotEmpty(it) }?.let { Color.parseColor(it) }

        if (TextUtilsFrame.isNotEmpty(tag)) {
            holder.textTag.text = tag
            color?.let {
                // Very light track colours use a fixed text colour and background instead of a tint
                if (ViewUtils.getBrightness(it) > 216f) {
                    // The same dark text colour as clearTagStyle, but the chip keeps an outlined
                    // background instead of losing it.
                    holder.textTag.setTextColor(ResourceHelper.getColor(R.color.tag_text_dark))
                    holder.textTag.setBackgroundResource(R.drawable.bg_tag_outlined)
                } else {
                    holder.textTag.setTextColor(it)
                    holder.textTag.setBackgroundResource(R.drawable.bg_tag_filled)

                    // Background is the track colour at 15% opacity
                    val backgroundColor = ColorUtils.setAlphaComponent(it, (255 * 0.15f).toInt())
                    // The cast works only while bg_tag_filled, set just above, loads as a
                    // GradientDrawable. Its fill becomes the track colour with alpha (255 *
                    // 0.15).toInt() = 38.
                    val drawable = holder.textTag.background as GradientDrawable
                    EventHelper.setSolidColor(drawable, backgroundColor)
                }
            } ?: clearTagStyle(holder)
        } else {
            // The text is cleared explicitly so a recycled holder does not keep the previous
            // track's tag.
            holder.textTag.text = ""
            clearTagStyle(holder)
            Logger.warn(logTag, "Category text is empty for track with id:${track?.id}")
        }
    }

    /**
     * Resets a chip to its unstyled state. It is used both for a tag with no colour and for an
     * empty tag.
     */
    private fun clearTagStyle(holder: TagViewHolder) {
        holder.textTag.setTextColor(ResourceHelper.getColor(R.color.tag_text_dark))
        holder.textTag.background = null
    }
}
