/*
 * Full-screen activity that plays one video from a Uri with ExoPlayer. The Builder puts the Uri
 * into the intent under "videoUri", and initExtras reads it back with the same key. onBundleReady
 * builds the player, binds it to the player view and starts playback; onDestroy releases it. The
 * back image finishes the activity.
 */
package com.drarerex.frame.view.helper

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import butterknife.BindView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.drarerex.frame.R
import com.drarerex.frame.provider.utils.DeprecationUtils
import com.drarerex.frame.provider.utils.WindowHelper
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleToolbarActivity

class FrameExoPlayerSimpleActivity : SimpleToolbarActivity() {
    private var player: ExoPlayer? = null
    /**
     * Replaced by the intent value in initExtras; onBundleReady passes whatever is held here to
     * initPlayer.
     */
    private var videoUri = Uri.parse("")

    @BindView(5836)
    lateinit var imageBack: ImageView

    @BindView(6323)
    lateinit var playerView: StyledPlayerView

    override fun getLayoutResId(): Int
        = R.layout.activity_frame_exo_player_simple

    override fun initExtras(bundle: Bundle) {
        super.initExtras(bundle)
        this.videoUri = DeprecationUtils.getParcelable(bundle, "videoUri", Uri::class.java)
    }

    /**
     * Returning false leaves orientation unlocked for this activity.
     */
    protected override fun shouldLockOrientation(): Boolean {
        return false
    }

    override fun onPreInit() {
        super.onPreInit()
        // Always full screen here, while FrameWebViewSimpleActivity does this only when its extra
        // asks for it.
        WindowHelper.setFullScreen(window, true)
    }

    override fun onBundleReady(bundle: Bundle?) {
        super.onBundleReady(bundle)
        initPlayer(this.videoUri)
        imageBack.setOnClickListener { view: View? ->
            onBackClicked(view)
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // The player stays null if initPlayer never ran, and the check then skips release.
        val exoPlayer = this.player
        if (exoPlayer != null) {
            exoPlayer.release()
        }
    }

    private fun onBackClicked(view: View?) {
        finishSelf()
    }

    @Synchronized
    private fun initPlayer(videoUri: Uri) {
        // Built with this activity as its context; kept in the player field so onDestroy can
        // release it.
        val build = ExoPlayer.Builder(asBaseActivity()).build()
        this.player = build
        if (build != null) {
            playerView.player = build
            // The item is set first, prepare loads it, and play then starts playback.
            val fromUri = MediaItem.fromUri(videoUri)
            build.setMediaItem(fromUri)
            build.prepare()
            build.play()
            return
        }
        showMessageRes(R.string.video_player_error)
        finishSelf()
    }

    class Builder : BaseActivity.CoreBuilder<Builder, FrameExoPlayerSimpleActivity>() {
        private var videoUri = Uri.parse("")

        protected override fun getActivityClass(): Class<FrameExoPlayerSimpleActivity>
            = FrameExoPlayerSimpleActivity::class.java

        fun withVideoUri(uri: Uri): Builder {
            this.videoUri = uri
            return this
        }

        /**
         * The flag goes onto the intent passed in, while the extra goes onto the one the base
         * returned; the key must match the one initExtras reads.
         */
        protected override fun configureIntent(intent: Intent): Intent {
            val configureIntent = super.configureIntent(intent)
            intent.addFlags(268435456)
            configureIntent.putExtra("videoUri", this.videoUri)
            return configureIntent
        }
    }
}
