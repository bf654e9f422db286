package com.zalviren.carbon.view.videochat.base.grid.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglVideoRenderView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.zalviren.carbon.view.videochat.base.grid.HighlightSelectionCallback
import com.zalviren.carbon.view.videochat.base.grid.tile.BaseVideoChatTileFragment
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger

/**
 * The cells of the video call grid. Each participant's cell hosts a tile fragment, made and
 * placed through the TileFragmentCallback. Cell sizes by view type: 1 an empty cell (no room),
 * 2 the whole page (a participant alone on his page, or sharing his screen), 3 half the width
 * and the full height (two on a page), 5 the full width and half the height (the first of three
 * on a page), any other one cell.
 */
class VideoChatGridAdapter<T : EglVideoRenderView>(
    recyclerView: RecyclerView,
    private val tileFragmentCallback: TileFragmentCallback<T>,
    private val rowCount: Int,
    private val columnCount: Int,
) : BaseRecyclerAdapter<VideoChatParticipant, VideoChatTileViewHolder<T>>() {

    private var highlightSelectionCallback: HighlightSelectionCallback? = null

    /** The view state the grid starts in: loading until the call runs. */
    val defaultViewState: Int = 0

    init {
        this.recyclerView = recyclerView
    }

    fun setHighlightSelectionCallback(highlightSelectionCallback: HighlightSelectionCallback) {
        this.highlightSelectionCallback = highlightSelectionCallback
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): VideoChatTileViewHolder<T> =
        VideoChatTileViewHolder(inflateHolderView(parent, R.layout.item_video_chat_tile))

    override fun getItemViewType(position: Int): Int {
        val participant = getItem(position)
        if (VideoChatDataTransform.isDummy(participant)) return TYPE_EMPTY
        if (participant!!.isContentActive) return TYPE_FULL_PAGE

        val pageSize = rowCount * columnCount
        val pageStart = position - position % pageSize
        val pageEnd = minOf(pageStart + pageSize, items.size)
        val onPage = (pageStart until pageEnd).filter { !VideoChatDataTransform.isDummy(items[it]) }
        return when (onPage.size) {
            1 -> TYPE_FULL_PAGE
            2 -> TYPE_HALF_WIDTH
            3 -> if (onPage.first() == position) TYPE_HALF_HEIGHT else TYPE_CELL
            else -> TYPE_CELL
        }
    }

    override fun getItem(position: Int): VideoChatParticipant? =
        if (position in 0 until items.size) items[position] else null

    override fun onBindViewHolder(holder: VideoChatTileViewHolder<T>, position: Int) {
        val participant = getItem(position)
        val viewType = getItemViewType(position)
        if (participant == null || viewType == TYPE_EMPTY) {
            releaseTile(holder)
            return
        }
        updateCellSize(participant, viewType)
        holder.itemView.isSelected = highlightSelectionCallback?.isSelected(participant) == true

        val fragment = holder.tileFragment
        if (fragment != null && holder.participant?.attendeeId == participant.attendeeId) {
            holder.participant = participant
            return
        }
        releaseTile(holder)
        val newFragment = tileFragmentCallback.buildTileFragment(participant)
        holder.participant = participant
        holder.tileFragment = newFragment
        tileFragmentCallback.onReadyForTransaction(holder.container.id, participant, newFragment)
    }

    override fun onViewRecycled(holder: VideoChatTileViewHolder<T>) {
        releaseTile(holder)
        super.onViewRecycled(holder)
    }

    private fun releaseTile(holder: VideoChatTileViewHolder<T>) {
        val fragment = holder.tileFragment ?: return
        val participant = holder.participant
        holder.tileFragment = null
        holder.participant = null
        if (participant != null) {
            tileFragmentCallback.onReadyForRemoval(holder.container.id, participant, fragment)
        }
    }

    /**
     * The cell's size in pixels, from the grid's size and the cells its view type spans.
     */
    private fun updateCellSize(participant: VideoChatParticipant, viewType: Int) {
        val grid = recyclerView ?: return
        val cellWidth = grid.width / columnCount
        val cellHeight = grid.height / rowCount
        val (columns, rows) = when (viewType) {
            TYPE_FULL_PAGE -> columnCount to rowCount
            TYPE_HALF_WIDTH -> columnCount / 2 to rowCount
            TYPE_HALF_HEIGHT -> columnCount to rowCount / 2
            else -> 1 to 1
        }
        participant.cellWidth = cellWidth * columns
        participant.cellHeight = cellHeight * rows
    }

    fun setItem(position: Int, participant: VideoChatParticipant) {
        if (position !in 0 until items.size) return
        items[position] = participant
        notifyItemChanged(position)
    }

    fun removeItem(position: Int): Boolean {
        if (position !in 0 until items.size) return false
        items.removeAt(position)
        notifyItemRemoved(position)
        return true
    }

    /**
     * Redraws the participant's cell; highlighted, it is outlined as the one speaking.
     */
    fun refreshParticipant(participant: VideoChatParticipant, highlight: Boolean) {
        if (highlight) {
            highlightSelectionCallback?.select(participant)
        }
        val position = items.indexOfFirst { it.attendeeId == participant.attendeeId }
        if (position < 0) return
        notifyItemChanged(position)
        if (highlight) {
            // The outline goes once the highlight has run out.
            recyclerView?.postDelayed({
                val current = items.indexOfFirst { it.attendeeId == participant.attendeeId }
                if (current >= 0) notifyItemChanged(current)
            }, HighlightSelectionCallback.HIGHLIGHT_MILLIS)
        }
        Logger.verbose(tag, "refreshParticipant() called with: participant = [$participant], highlight = [$highlight]")
    }

    /**
     * Makes the tile fragments of the cells and places them.
     */
    interface TileFragmentCallback<T : EglVideoRenderView> {
        fun buildTileFragment(participant: VideoChatParticipant): BaseVideoChatTileFragment<T>

        fun onReadyForTransaction(layoutId: Int, participant: VideoChatParticipant, fragment: BaseVideoChatTileFragment<T>)

        fun onReadyForRemoval(layoutId: Int, participant: VideoChatParticipant, fragment: BaseVideoChatTileFragment<T>)
    }

    companion object {
        const val TYPE_EMPTY = 1
        const val TYPE_FULL_PAGE = 2
        const val TYPE_HALF_WIDTH = 3
        const val TYPE_CELL = 4
        const val TYPE_HALF_HEIGHT = 5
    }
}
