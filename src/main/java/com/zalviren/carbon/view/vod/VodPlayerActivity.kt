/*
 * Hosts a video-on-demand player screen: it reads a caller code and a stream item id from its
 * launch extras, passes them to its presenter, and plays the stream's URLs through an injected
 * player interactor. The presenter calls back with initPlayer or onStreamChanged, each carrying a
 * StreamHolder. initPlayer stores the interaction and stream items and builds the player, and the
 * player's ready callback redraws the toolbar and wires the caption buttons. Orientation drives
 * the layout: portrait shows the toolbar, while landscape hides it and makes the window full
 * screen. Caption and language pickers open as overlay fragments that hold the screen in portrait
 * until back is pressed, and caption and language events are reported to telemetry.
 */
package com.zalviren.carbon.view.vod

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.R2
import com.zalviren.carbon.dagger.controller.home.vodplayer.VodPlayerModule
import com.zalviren.carbon.dagger.controller.home.vodplayer.VodPlayerSubComponent
import com.zalviren.carbon.model.amazon.StreamHolder
import com.zalviren.carbon.model.base.AttendeeInteractionItem
import com.zalviren.carbon.model.base.StreamItem
import com.zalviren.carbon.provider.enums.PlayerLanguagePickerType
import com.zalviren.carbon.provider.manager.amazonplayer.caption.CaptionManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.manager.vodplayer.VodPlayerInteractor
import com.zalviren.carbon.provider.manager.vodplayer.VodPlayerManager
import com.zalviren.carbon.view.amazon.settings.PlayerSettingsToolbarFragment
import com.zalviren.carbon.view.amazon.settings.language.PlayerLanguageListFragment
import com.zalviren.carbon.view.home.HomeActivity
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.ViewUtils
import com.drarerex.frame.provider.utils.WindowHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import javax.inject.Inject

class VodPlayerActivity : BaseActivity<VodPlayerActivityView, VodPlayerActivityPresenter>(), VodPlayerActivityView, VodPlayerView {

    // Private Properties
    private var attendeeInteractionItem: AttendeeInteractionItem? = null
    /**
     * The last stream item received; the tool view, telemetry calls and caption handlers read it,
     * and it stays null until initPlayer or onInteractionChanged supplies one.
     */
    private var streamItem: StreamItem? = null
    /**
     * Built lazily by getOrCreateSubComponent and then reused, so injection and every overlay
     * fragment share one component.
     */
    private var subComponent: VodPlayerSubComponent? = null
    /**
     * Set in initExtras, where it becomes -1 if the extra is missing, and handed to the presenter
     * in onBundleReady.
     */
    private var streamCaller: Int? = null
    private var streamItemId: Long? = null
    /**
     * Read from the extras in initExtras and defaults to false when the key is absent.
     */
    private var willStartTts: Boolean? = null
    /**
     * Non-null only while an overlay opened by showOverlayFragment is up; handleBackPress checks
     * it to decide whether back closes the overlay or the screen.
     */
    private var overlayFragment: BaseFragment<*, *>? = null

    @BindView(R2.id.image_back)
    protected lateinit var imageBack: View

    @BindView(R2.id.image_cc_settings)
    protected lateinit var imageCcSettings: View

    @BindView(R2.id.msfl_vod_player)
    protected lateinit var msflVodPlayer: MultiStateFrameLayout

    @BindView(R2.id.surface_view_player)
    protected lateinit var surfaceViewPlayer: SurfaceView

    @BindView(R2.id.text_title)
    protected lateinit var textTitle: TextView

    @BindView(R2.id.view_player_toolbar)
    protected lateinit var viewPlayerToolbar: View

    @Inject
    protected lateinit var presenterVodPlayer: VodPlayerActivityPresenter

    @Inject
    protected lateinit var vodPlayerInteractor: VodPlayerInteractor

    // Dependencies
    @Inject
    protected lateinit var telemetry: CarbonTelemetryListener

    companion object

    @Synchronized
    private fun getOrCreateSubComponent(): VodPlayerSubComponent {
        // Returns the cached component, or plugs a new VodPlayerModule into the home controller
        // component and caches the result; @Synchronized stops two callers from each building
        // their own.
        return this.subComponent ?: HomeActivity.getHomeControllerComponent()
            .plus(VodPlayerModule()).also { this.subComponent = it }
    }

    private fun isPortrait(configuration: Configuration) =
        Configuration.ORIENTATION_PORTRAIT == configuration.orientation

    /**
     * Adds the primary URL first and then the secondary one, skipping null or empty values. For
     * example, a primary "a" with an empty secondary gives ["a"], and a null item gives an empty
     * list.
     */
    @Synchronized
    private fun collectStreamUrls(streamItem: StreamItem?): ArrayList<String> {
        return ArrayList<String>().apply {
            streamItem?.let { item ->
                item.streamUrl?.let {
                    if (TextUtilsFrame.isNotEmpty(it)) {
                        add(it)
                    }
                }
                item.streamSecondaryUrl?.let {
                    if (TextUtilsFrame.isNotEmpty(it)) {
                        add(it)
                    }
                }
            }
        }
    }

    /**
     * Only non-null arguments overwrite the stored items, so a holder that lacks one of them keeps
     * the earlier value.
     */
    @Synchronized
    private fun updateItems(
        attendeeInteractionItem: AttendeeInteractionItem?,
        streamItem: StreamItem?
    ) {
        attendeeInteractionItem?.let {
            this.attendeeInteractionItem = it
        }
        streamItem?.let {
            this.streamItem = streamItem
        }
    }

    @Synchronized
    private fun setOrientation(orientationMode: Int) {
        requestedOrientation = orientationMode
    }

    @Synchronized
    private fun refreshToolsView() {
        // updateToolsView also handles a stream with no interaction item (an item's video).
        updateToolsView(resources.configuration)
    }

    @Synchronized
    private fun updateToolsView(configuration: Configuration) {
        Logger.d(tag, "updateToolsView() called with: configuration = $configuration")

        // Cleared first so that a stream without an interaction item does not keep the title of an
        // earlier one.
        textTitle.text = ""

        // Portrait keeps the toolbar and a normal window; landscape hides the toolbar and switches
        // the window to full screen so the video fills the display.
        if (isPortrait(configuration)) {
            ViewUtils.setVisible(viewPlayerToolbar, true)
            WindowHelper.setFullScreen(window, false)

        } else {
            ViewUtils.setVisible(viewPlayerToolbar, false)
            WindowHelper.setFullScreen(window, true)
        }

        attendeeInteractionItem?.let {
            textTitle.text = it.interactorTitle
        }

        // Player flags and button listeners are only applied once the player is ready and a stream
        // item is stored. Before that, this method only lays out the toolbar and title, and the
        // onPlayerReady callback calls it again later.
        if (vodPlayerInteractor.isReady()) {
            val item = streamItem
            if (item != null) {
                vodPlayerInteractor.setLooping(item.isCaptionActive)
                vodPlayerInteractor.setPrepared(item.isTtsActive)
                vodPlayerInteractor.setPlaying(item.isCaptionSettingsActive)

                // Setting a listener replaces the previous one, so calling this again on rotation
                // or interaction changes does not stack handlers.
                imageCcSettings.setOnClickListener {
                    showOverlayFragment(
                        PlayerLanguageListFragment.Builder()
                            .withPickerType(PlayerLanguagePickerType.CAPTION)
                            .withVodPlayerComponent(getOrCreateSubComponent())
                            .build()
                    )
                }

                // The player's settings button (shown when the stream has caption settings) opens
                // the caption and TTS settings over the same area.
                msflVodPlayer.findViewById<View>(R.id.a7)?.setOnClickListener {
                    // The item's caption and TTS flags are captured when the listener is set,
                    // while the interactor's isPlaying and isFullscreen are read at click time.
                    showOverlayFragment(
                        PlayerSettingsToolbarFragment.Builder()
                            .withVodPlayerComponent(getOrCreateSubComponent())
                            .withCaptions(item.isCaptionActive, vodPlayerInteractor.isPlaying)
                            .withTts(item.isTtsActive, vodPlayerInteractor.isFullscreen)
                            .build()
                    )
                }
            }
        }
    }

    @Synchronized
    private fun showOverlayFragment(fragment: BaseFragment<*, *>) {
        // Kept so that handleBackPress can close the overlay; the screen stays in sensor portrait
        // until then.
        this.overlayFragment = fragment
        replaceFragment(R.id.view_overlay_backdrop, fragment)
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
    }

    /**
     * Taken from the current resources configuration; the telemetry calls pass it along with each
     * report.
     */
    override fun isDevicePortrait(): Boolean { return isPortrait(resources.configuration) }

    /**
     * This player offers no quality choice, so the player picks the quality itself.
     */
    override fun getSelectedQuality(): Int = VodPlayerView.QUALITY_AUTO

    override fun getLayoutResId(): Int {
        return R.layout.activity_vod_player
    }

    override fun createStateLayout(): MultiStateFrameLayout {
        // Tints the progress bar before the base class receives this layout as its state layout.
        msflVodPlayer.setProgressBarColorResId(R.color.vod_player_progress)
        return msflVodPlayer
    }

    override fun createView(): VodPlayerActivityView {
        return this
    }

    override fun createPresenter(): VodPlayerActivityPresenter {
        return this.presenterVodPlayer
    }

    /**
     * Returning false leaves rotation free, and updateToolsView depends on rotation to switch
     * between the toolbar layout and the full-screen layout.
     */
    override fun shouldLockOrientation(): Boolean {
        return false
    }

    override fun onCaptionSheetExpanded() {
        telemetry.reportStreamItem(streamItem, CaptionManager.getCaptionLanguage(this))
    }

    override fun reload() {
        presenterVodPlayer.loadStream()
    }

    /**
     * Switches the playing stream to the new item's URLs; unlike initPlayer, it neither stores the
     * item nor checks whether the list is empty.
     */
    override fun onStreamChanged(streamHolder: StreamHolder) {
        val streamItem = streamHolder.streamItem
        if (null != streamItem) {
            // Copied into an ArrayList<String?>, the element type that playUrls takes.
            val urlList: ArrayList<String?> = ArrayList(collectStreamUrls(streamItem))
            vodPlayerInteractor.playUrls(urlList, streamItem)
        }
    }

    override fun initPlayer(streamHolder: StreamHolder) {
        // Stored before setup so that the onPlayerReady callback, through refreshToolsView, sees
        // the new items.
        updateItems(
            attendeeInteractionItem = streamHolder.attendeeInteractionItem,
            streamItem = streamHolder.streamItem
        )
        val urls: ArrayList<String> = collectStreamUrls(streamHolder.streamItem)
        // When there is no usable URL, no player is built and a not-available snackbar is shown
        // instead.
        if (ListUtils.isNotEmpty(urls)) {
            streamHolder.streamItem?.let {
                Logger.d(tag, "initPlayer: called and url array list is not empty")
                // Setup gets this activity as both context and base view, and the state layout as
                // the root view. Its listener's only job is to redraw the tools once the player
                // reports ready.
                vodPlayerInteractor.setup(
                    VodPlayerManager.Builder()
                        .setContext(this)
                        .setBaseView(this)
                        .setRootView(msflVodPlayer)
                        .setUrlList(urls)
                        .setStreamItem(it)
                        .setListener(object : VodPlayerManager.VodPlayerListener {
                            override fun onPlayerReady() {
                                Logger.d(tag, "onReady() called")
                                refreshToolsView()
                            }
                        })
                        .self()
                )

            }

        } else {
            Logger.d(tag, "initPlayer: stream couldn't be initialized, streamUrl: ${streamHolder.streamItem?.streamUrl}")
            showSnackbar(ResourceHelper.getString(R.string.error_stream_not_available))
        }
    }

    override fun onCaptionVisibilityChanged(captionEnabled: Boolean) {
        // Reports the caption flag with the current caption language and orientation; the final
        // true marks a visibility change, whereas onCaptionsToggled passes false.
        telemetry.reportStreamItemFlags(
            streamItem, captionEnabled, CaptionManager.getCaptionLanguage(this), isDevicePortrait(), true
        )
    }

    override fun onPostInit() {
        super.onPostInit()
        // Fills the @Inject fields from the shared subcomponent; the interactor, presenter and
        // telemetry cannot be used before this point.
        getOrCreateSubComponent().inject(this)
    }

    override fun onWindowVisible() {
        super.onWindowVisible()
        if (vodPlayerInteractor.isReady()) {
            vodPlayerInteractor.setControlsVisible(true)
        }
    }

    override fun onWindowHidden() {
        super.onWindowHidden()
        // Background clicks are switched off while the window is hidden; onPlayerShown depends on
        // this order, calling this method first and then switching clicks back on.
        stateLayout.isBackgroundClickable = false
        if (vodPlayerInteractor.isReady()) {
            vodPlayerInteractor.setControlsVisible(false)
        }
    }

    override fun onPlayerShown() {
        // Hides the controls the same way a hidden window does, then turns back on the background
        // clicks that onWindowHidden has just turned off.
        onWindowHidden()
        stateLayout.isBackgroundClickable = true
    }

    override fun onWindowResumed() {
        onWindowVisible()
    }

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)
        // A missing key gives -1 for the caller and the id, and false for TTS.
        this.streamCaller = extras.getInt(Builder.FIELD_STREAM_CALLER, -1)
        this.streamItemId = extras.getLong(Builder.FIELD_STREAM_ITEM_ID, -1)
        this.willStartTts = extras.getBoolean(Builder.FIELD_WILL_START_TTS, false)
    }

    override fun onBundleReady(savedInstanceState: Bundle?) {
        super.onBundleReady(savedInstanceState)
        // Keeps the screen awake while the player is open; the back image finishes the activity.
        WindowHelper.keepScreenOn(this)
        imageBack.setOnClickListener { view: View? ->
            Logger.d(tag, "onClick: imageBack")
            finishSelf()
        }
        vodPlayerInteractor.attachView(this)
        // Passes the ids that initExtras stored; each is -1 if its extra was missing, or null if
        // initExtras has not run.
        presenter.setStreamIds(streamCaller, streamItemId)
    }

    override fun handleBackPress() {
        // With an overlay open, back restores the content view, forgets the overlay and frees the
        // orientation. The return leaves handleBackPress, so the screen stays open and only a
        // later back reaches super.
        overlayFragment?.let {
            it.showContent2()
            overlayFragment = null
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            return
        }
        super.handleBackPress()
    }

    override fun onLanguageChanged(
        languageVisibleName: String,
        prevLanguageKey: String,
        newLanguageKey: String
    ) {
        // Telemetry and the subtitle update run only when the key actually changes; choosing the
        // same language skips both.
        if (prevLanguageKey != newLanguageKey) {
            telemetry.reportStreamItemDetail(
                streamItem,
                vodPlayerInteractor.isPlaying,
                prevLanguageKey,
                newLanguageKey,
                isDevicePortrait()
            )
            vodPlayerInteractor.setSubtitle(languageVisibleName)
        }
        // When the player is not playing, captions are turned on through onCaptionsToggled, which
        // reports the flags and calls setMuted(true).
        if (!vodPlayerInteractor.isPlaying) {
            onCaptionsToggled(true)
        }
    }

    override fun onCaptionsToggled(captionEnabled: Boolean) {
        telemetry.reportStreamItemFlags(
            streamItem, captionEnabled, CaptionManager.getCaptionLanguage(this), isDevicePortrait(), false
        )
        vodPlayerInteractor.setMuted(captionEnabled)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.d(tag, "onConfigurationChanged() called with: newConfig = $newConfig")
        // Redoes the toolbar, the window mode and the button wiring for the new orientation.
        updateToolsView(newConfig)
    }

    override fun onDestroy() {
        // The player is paused before the base class tears the activity down.
        vodPlayerInteractor.pause()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (!vodPlayerInteractor.isFullscreen) vodPlayerInteractor.play()
    }

    override fun onResume() {
        super.onResume()
        if (!vodPlayerInteractor.isFullscreen) vodPlayerInteractor.release()
    }

    override fun onStart() {
        super.onStart()
        presenterVodPlayer.startPlayback()
    }

    override fun setTtsActive(ttsActive: Boolean) {
        vodPlayerInteractor.setFullscreen(ttsActive)
    }

    override fun onSubtitleLanguageChanged(
        languageVisibleName: String,
        prevLanguageKey: String,
        newLanguageKey: String
    ) {
        vodPlayerInteractor.setTitle(languageVisibleName)
    }

    @Synchronized
    override fun onInteractionChanged(attendeeInteractionItem: AttendeeInteractionItem, streamItem: StreamItem) {
        // Stores whichever items are non-null, then redraws for the current configuration so that
        // the title and buttons follow the new interaction.
        this.updateItems(attendeeInteractionItem, streamItem)

        this.updateToolsView(resources.configuration)
    }

    override fun createVariableHolders(): MutableList<VariableHolder> {
        // Adds two holders that pair the current id values with setters writing restored values
        // back. The casts throw ClassCastException if the input is not a Long or an Int
        // respectively.
        return (super.createVariableHolders() as MutableList<VariableHolder>).apply {
            this.add(VariableHolder(this@VodPlayerActivity.streamItemId, object : OnAsyncSetter<Any> {
                override fun onResult(input: Any) {
                    this@VodPlayerActivity.streamItemId = input as Long
                }
            }))
            this.add(VariableHolder(this@VodPlayerActivity.streamCaller, object : OnAsyncSetter<Any> {
                override fun onResult(input: Any) {
                    this@VodPlayerActivity.streamCaller = input as Int
                }
            }))
        }
    }

    /**
     * Packs the caller and stream item id into the launch intent under the FIELD_ keys that
     * initExtras reads.
     */
    class Builder: BaseActivity.CoreBuilder<Builder, VodPlayerActivity>() {
        private var streamCaller: Int? = null
        private var streamItemId: Long? = null
        private var willStartTts: Boolean? = null

        companion object {
            const val FIELD_STREAM_CALLER = "streamCaller"
            const val FIELD_STREAM_ITEM_ID = "streamItemId"
            const val FIELD_WILL_START_TTS = "willStartTts"

        }

        override fun getActivityClass(): Class<VodPlayerActivity> {
            return VodPlayerActivity::class.java
        }

        override fun configureIntent(extras: Intent): Intent {
            // Values that are null, or zero or below for the two ids, are only logged; all three
            // are still written to the intent unchanged.
            val intent = super.configureIntent(extras)

            streamCaller.let {
                if (it == null || it <= 0) Logger.d("VodPlayerActivity.Builder", "streamCaller is not valid: $streamCaller")
            }
            streamItemId.let {
                if (it == null || it <= 0) Logger.d("VodPlayerActivity.Builder", "streamId is not valid: $streamItemId")
            }
            willStartTts.let {
                if (willStartTts==null ) Logger.d("VodPlayerActivity.Builder", "willStartTts is not valid: $willStartTts")
            }

            intent.putExtra(FIELD_STREAM_CALLER, this.streamCaller)
            intent.putExtra(FIELD_STREAM_ITEM_ID, this.streamItemId)
            intent.putExtra(FIELD_WILL_START_TTS, this.willStartTts)
            return intent
        }

        /**
         * Each setter returns the builder so calls can be chained before the intent is built.
         */
        fun setStreamCaller(streamCaller: Int?): Builder {
            this.streamCaller = streamCaller
            return this
        }

        fun setStreamItemId(streamItemId: Long?): Builder {
            this.streamItemId = streamItemId
            return this
        }
    }
}
