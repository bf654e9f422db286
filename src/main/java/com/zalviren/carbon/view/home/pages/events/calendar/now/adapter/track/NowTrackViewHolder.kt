package com.zalviren.carbon.view.home.pages.events.calendar.now.adapter.track

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Track
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper

/**
 * One track of a happening-now card, drawn as a dot in the track's colour.
 */
class NowTrackViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.db)
    lateinit var viewTrack: View

    /**
     * A track without a usable colour keeps the default dot colour.
     */
    fun bind(track: Track) {
        val color = try {
            Color.parseColor(track.color)
        } catch (e: Exception) {
            Logger.d(tag, "bind: no colour for track ${track.id}")
            ResourceHelper.getColor(R.color.viewsc_accent)
        }
        ViewCompat.setBackgroundTintList(viewTrack, ColorStateList.valueOf(color))
        viewTrack.contentDescription = track.name
    }
}
