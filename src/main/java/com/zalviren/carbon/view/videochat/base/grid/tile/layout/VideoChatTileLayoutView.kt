/*
 * Builds a call tile in code: a TextureRenderView for video, with an avatar, a name, a muted icon
 * and a paused note stacked over it in a FrameLayout. setParticipant shows the name and picture,
 * then chooses between video and picture from the participant's tileState. applyTileState shows
 * the video and asks the TileOwner to bind it, but only when the tile id changes. onMeasure
 * shrinks the render view to the video's proportions. A TileOwner must be set before video
 * arrives; without one, bind requests go nowhere.
 */
package com.zalviren.carbon.view.videochat.base.grid.tile.layout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoPauseState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.TextureRenderView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.TileOwner
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.zalviren.carbon.provider.helper.ProfileHelper
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider

/**
 * What a tile shows: the participant's video, or his picture while there is none, his name, a
 * muted mark and a note while his video is paused. The video view is handed to the tile owner to
 * bind the call's video to it.
 */
class VideoChatTileLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Hidden until applyTileState runs.
     */
    private val renderView = TextureRenderView(context)
    private val imageAvatar = ImageView(context)
    private val textName = TextView(context)
    private val imageMuted = ImageView(context)
    private val textPaused = TextView(context)

    private var tileOwner: TileOwner? = null
    private var participant: VideoChatParticipant? = null
    /**
     * The tile id last handed to the owner, or null when no video is shown. It decides whether
     * binding is needed and whether the paused note may show.
     */
    private var boundTileId: Int? = null
    private var local = false
    /**
     * The last video size, 0 until one is known. onMeasure fits the video only when both values
     * are positive.
     */
    private var contentWidth = 0
    private var contentHeight = 0

    init {
        setBackgroundColor(ResourceHelper.getColor(R.color.viewsd_video_tile))

        // Added first, so the avatar, labels and icon draw over the video.
        addView(renderView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        renderView.visibility = View.GONE

        val avatarSize = dp(72)
        imageAvatar.setImageResource(R.drawable.placeholder_profile)
        imageAvatar.contentDescription = ResourceHelper.getStringById(R.string.viewsd_avatar)
        addView(imageAvatar, LayoutParams(avatarSize, avatarSize, Gravity.CENTER))

        textName.setTextColor(ResourceHelper.getColor(R.color.viewsd_video_text))
        textName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        textName.setShadowLayer(2f, 0f, 0f, Color.BLACK)
        textName.setPadding(dp(8), dp(4), dp(8), dp(4))
        addView(textName, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))

        imageMuted.setImageResource(R.drawable.viewsd_ic_muted)
        imageMuted.contentDescription = ResourceHelper.getStringById(R.string.video_chat_muted)
        imageMuted.visibility = View.GONE
        addView(imageMuted, LayoutParams(dp(24), dp(24), Gravity.BOTTOM or Gravity.END).apply {
            setMargins(dp(8), dp(8), dp(8), dp(8))
        })

        textPaused.setText(R.string.video_chat_paused)
        textPaused.setTextColor(ResourceHelper.getColor(R.color.viewsd_video_text))
        textPaused.visibility = View.GONE
        addView(textPaused, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
    }

    /**
     * Converts dp to pixels, truncating. For example, 72 dp at density 2.0 gives 144 px.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    fun setTileOwner(tileOwner: TileOwner) {
        this.tileOwner = tileOwner
    }

    /**
     * The user's own tile shows "You" and a mirrored camera.
     */
    fun setLocal(local: Boolean) {
        this.local = local
        // A negative scaleX mirrors the camera picture. showIdentity runs again so the name
        // switches to or from the "you" text.
        renderView.scaleX = if (local) -1f else 1f
        participant?.let { showIdentity(it) }
    }

    /**
     * Shows the participant: name and picture, and his video when he has one.
     */
    fun setParticipant(participant: VideoChatParticipant) {
        this.participant = participant
        showIdentity(participant)
        val tileState = participant.tileState
        // With no tile state, the picture shows instead of the video.
        if (tileState != null) applyTileState(tileState) else removeVideo()
    }

    private fun showIdentity(participant: VideoChatParticipant) {
        val user = participant.user
        // The profile is looked up only when profileId parses as a Long; otherwise the name falls
        // back to the attendee's external user id.
        val profile = user?.profileId?.toLongOrNull()?.let { ProfileHelper.findById(it) }
        // The name comes from the first that applies: the local text, the profile's full name, the
        // external user id, or else an empty string.
        textName.text = when {
            local -> ResourceHelper.getStringById(R.string.video_chat_you)
            profile?.fullName != null -> profile.fullName
            else -> participant.attendeeInfo?.externalUserId ?: ""
        }
        val picture = user?.profilePicture
        if (picture != null) {
            GlideProvider.loadImage(context, picture, imageAvatar, RequestOptions.circleCropTransform(),
                RequestOptions().placeholder(R.drawable.placeholder_profile))
        } else {
            imageAvatar.setImageResource(R.drawable.placeholder_profile)
        }
    }

    /**
     * Shows the video of the tile and asks the owner to bind it.
     */
    fun applyTileState(tileState: VideoTileState) {
        renderView.visibility = View.VISIBLE
        imageAvatar.visibility = View.GONE
        // Repeated states for the same tile do not bind again. Only a new tile id, or a cleared
        // boundTileId, triggers a bind.
        if (boundTileId != tileState.tileId) {
            boundTileId = tileState.tileId
            tileOwner?.onVideoViewReadyForVideo(renderView, tileState.tileId)
        }
        setVideoContentSize(tileState.videoStreamContentWidth, tileState.videoStreamContentHeight)
        // Any pause state other than Unpaused shows the note.
        setPaused(tileState.pauseState != VideoPauseState.Unpaused)
    }

    /**
     * The video is gone; the picture shows again.
     */
    fun removeVideo() {
        // Clearing the id makes the next applyTileState bind again, and keeps setPaused from
        // showing the note.
        boundTileId = null
        renderView.visibility = View.GONE
        imageAvatar.visibility = View.VISIBLE
        textPaused.visibility = View.GONE
    }

    fun pause() {
        setPaused(true)
    }

    fun resume() {
        setPaused(false)
    }

    fun setPaused(isPaused: Boolean) {
        // The note shows only while a video is bound.
        textPaused.visibility = if (isPaused && boundTileId != null) View.VISIBLE else View.GONE
    }

    fun showMuted(isMuted: Boolean) {
        imageMuted.visibility = if (isMuted) View.VISIBLE else View.GONE
    }

    /**
     * Fits the video into the tile keeping its proportions.
     *
     * @return true when the size differs from the one shown
     */
    fun setVideoContentSize(width: Int, height: Int): Boolean {
        // Zero or negative sizes are ignored. An unchanged size returns false without a new layout
        // pass.
        if (width <= 0 || height <= 0 || (width == contentWidth && height == contentHeight)) {
            return false
        }
        contentWidth = width
        contentHeight = height
        requestLayout()
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (contentWidth > 0 && contentHeight > 0 && renderView.visibility == View.VISIBLE) {
            val availableWidth = measuredWidth
            val availableHeight = measuredHeight
            // The smaller ratio fits the video inside the tile. In a 400x300 tile, a 480x640 video
            // gets scale min(0.833, 0.469) = 0.469, so it is drawn at 225x300.
            val scale = minOf(availableWidth.toFloat() / contentWidth, availableHeight.toFloat() / contentHeight)
            val params = renderView.layoutParams
            val width = (contentWidth * scale).toInt()
            val height = (contentHeight * scale).toInt()
            // The children are measured a second time only when the render view's size changes, so
            // a stable size costs one pass.
            if (params.width != width || params.height != height) {
                params.width = width
                params.height = height
                renderView.layoutParams = params
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    /**
     * Back on screen, the video is bound again.
     */
    fun onResume() {
        val tileState = participant?.tileState ?: return
        // Clearing the id forces the owner to bind again, even for the same tile id.
        boundTileId = null
        applyTileState(tileState)
    }
}
