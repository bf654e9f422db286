package com.zalviren.carbon.view.home.pages.events.calendar.now.adapter.track

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Track
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter

/**
 * The track dots of a happening-now card; the card sets at most eight tracks.
 */
class NowTrackAdapter : BaseRecyclerAdapter<Track, NowTrackViewHolder>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NowTrackViewHolder {
        return NowTrackViewHolder(inflateHolderView(parent, R.layout.item_now_track))
    }

    override fun onBindViewHolder(holder: NowTrackViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
