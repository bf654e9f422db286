/*
 * A player screen activity that gets its collaborators from a subcomponent built from
 * HomeActivity's controller component and reads its launch values from intent extras. Once the
 * bundle is ready, it attaches itself to the player interactor and asks the presenter to start.
 * When a StreamHolder arrives, the stream URLs are collected and an AmazonPlayerManager is built
 * and configured on the interactor. That manager's ready callback lays out the toolbar and the
 * bottom interaction buttons, and the same layout is rebuilt from the stored items on every
 * configuration change. Toolbar fragments opened from those buttons are tracked so back press can
 * close them and unlock orientation.
 */
package com.zalviren.carbon.view.amazon

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.R2
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerModule
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerSubComponent
import com.zalviren.carbon.model.amazon.AmazonCue
import com.zalviren.carbon.model.amazon.StreamHolder
import com.zalviren.carbon.model.base.AttendeeInteractionItem
import com.zalviren.carbon.model.base.StreamItem
import com.zalviren.carbon.model.entity.CustomTab
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.enums.PlayerLanguagePickerType
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper
import com.zalviren.carbon.provider.manager.amazonplayer.AmazonPlayerInteractor
import com.zalviren.carbon.provider.manager.amazonplayer.AmazonPlayerManager
import com.zalviren.carbon.provider.manager.amazonplayer.caption.CaptionManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.amazon.settings.language.PlayerLanguageListFragment
import com.zalviren.carbon.view.event.groupchat.GroupChatToolbarFragment
import com.zalviren.carbon.view.event.polling.PollingToolbarFragment
import com.zalviren.carbon.view.event.qanda.QAToolbarFragment
import com.zalviren.carbon.view.home.HomeActivity
import com.google.android.flexbox.FlexboxLayout
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.ViewUtils
import com.drarerex.frame.provider.utils.WindowHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import javax.inject.Inject

open class AmazonPlayerActivity : BaseActivity<AmazonPlayerActivityView, AmazonPlayerActivityPresenter>(), AmazonPlayerActivityView, AmazonPlayerView {
    @BindView(R2.id.surfaceViewPlayer)
    protected lateinit var surfaceViewPlayer: SurfaceView

    @BindView(R2.id.msflAmazonPlayer)
    protected lateinit var msflAmazonPlayer: MultiStateFrameLayout

    @BindView(R2.id.viewPlayerToolbar)
    protected lateinit var viewPlayerToolbar: View

    @BindView(R2.id.textTitle)
    protected lateinit var textTitle: TextView

    @BindView(R2.id.imageBack)
    protected lateinit var imageBack: View

    @BindView(R2.id.imageCcSettings)
    protected lateinit var imageCcSettings: View

    @BindView(R2.id.viewBottomButtons)
    protected lateinit var viewBottomButtons: FlexboxLayout

    @BindView(R2.id.textButtonChat)
    protected lateinit var textButtonChat: TextView

    @BindView(R2.id.textButtonQA)
    protected lateinit var textButtonQA: TextView

    @BindView(R2.id.textButtonPolling)
    protected lateinit var textButtonPolling: TextView

    @BindView(R2.id.textButtonCustomTab)
    protected lateinit var textButtonCustomTab: TextView

    @BindView(R2.id.viewNotificationChat)
    protected lateinit var viewNotificationChat: View

    @BindView(R2.id.viewNotificationQA)
    protected lateinit var viewNotificationQA: View

    @BindView(R2.id.viewNotificationPolling)
    protected lateinit var viewNotificationPolling: View

    @BindView(R2.id.frameChat)
    protected lateinit var frameChat: View

    @BindView(R2.id.frameQA)
    protected lateinit var frameQA: View

    @BindView(R2.id.framePolling)
    protected lateinit var framePolling: View

    @BindView(R2.id.frameCustomTab)
    protected lateinit var frameCustomTab: View

    /**
     * Launch values read in initExtras, where a missing extra becomes -1, -1L or false.
     * createVariableHolders registers the first three for asynchronous restore, but willStartTts
     * is not registered.
     */
    private var streamCaller: Int? = null
    private var streamItemId: Long? = null
    private var isRecording: Boolean? = null
    private var willStartTts: Boolean? = null

    /**
     * Last non-null interaction and stream items. updateInteractionItems never overwrites them
     * with null, so a null argument keeps the previous value. updateToolsView and the telemetry
     * calls read them.
     */
    private var attendeeInteractionItem: AttendeeInteractionItem? = null
    private var streamItem: StreamItem? = null
    /**
     * Toolbar fragment opened by showFragment. While it is non-null, back press goes to that
     * fragment before the activity.
     */
    private var currentFragment: BaseFragment<*, *>? = null

    /**
     * Built lazily in getOrCreateSubComponent. It is reused both for injection and for the caption
     * language fragment, so both share one object graph.
     */
    private var subComponent: AmazonPlayerSubComponent? = null

    /**
     * createPresenter returns this lateinit field, so it throws
     * UninitializedPropertyAccessException if it is called before onPostInit has injected the
     * field.
     */
    @Inject
    protected lateinit var presenterAmazonPlayer: AmazonPlayerActivityPresenter

    @Inject
    protected lateinit var amazonPlayerInteractor: AmazonPlayerInteractor

    @Inject
    protected lateinit var telemetry: CarbonTelemetryListener

    @Inject
    protected lateinit var openUriProvider: OpenUriProvider

    override fun sendCaptionState() {
        // streamItem is still null here until showInteraction or hideStreamHolder has stored one,
        // and the report receives that null as it is.
        telemetry.reportStreamItem(streamItem, CaptionManager.getCaptionState(this))
    }

    override fun onCaptionEnabled(isManual: Boolean) {
        // Uses the same telemetry call as showLoading. The manual flag sits where showLoading
        // passes isLoading, and true replaces showLoading's final false.
        telemetry.reportStreamItemFlags(streamItem, isManual, CaptionManager.getCaptionState(this), isPortraitMode(), true)
    }

    override fun onPostInit() {
        super.onPostInit()
        // Injection must run before onBundleReady, which uses amazonPlayerInteractor and the
        // telemetry fields.
        getOrCreateSubComponent().inject(this)
    }

    override fun onBundleReady(bundle: Bundle?) {
        super.onBundleReady(bundle)

        WindowHelper.keepScreenOn(this)

        imageBack.setOnClickListener { v: View? ->
            Logger.d(tag, "onClick: imageBack")
            finishSelf()
        }

        // The interactor is bound to this activity before the presenter receives the launch values
        // from initExtras. Those values are -1 or false if the extras were absent.
        amazonPlayerInteractor.attachView(this)
        presenter.onProgressUpdated(streamCaller, streamItemId, isRecording)
    }

    @Synchronized
    override fun showInteraction(attendeeInteractionItem: AttendeeInteractionItem, streamItem: StreamItem) {
        // The items are stored first so updateToolsView builds the buttons from the new
        // interaction item, using the current configuration rather than a new one.
        updateInteractionItems(attendeeInteractionItem, streamItem)
        val configuration = resources.configuration
        updateToolsView(configuration)
    }

    @Synchronized
    override fun updateViewerCount(viewerCount: Long, forceUpdate: Boolean) {
        amazonPlayerInteractor.seekTo(viewerCount, forceUpdate)
    }

    override fun showPlayer() {
        presenterAmazonPlayer.onStart()
    }

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)
        // The defaults mark an absent extra: -1 for the caller and id, false for both flags.
        this.streamCaller = extras.getInt("streamCaller", -1)
        this.streamItemId = extras.getLong("streamItemId", -1L)
        this.isRecording = extras.getBoolean("isRecording", false)
        this.willStartTts = extras.getBoolean("willStartTts", false)
    }

    override fun createView(): AmazonPlayerActivityView {
        return this
    }

    override fun createPresenter(): AmazonPlayerActivityPresenter {
        return presenterAmazonPlayer
    }

    override fun onReattach() {
        // Reattaching is handled exactly like the player becoming visible.
        this.onPlayerVisible()
    }

    override fun onPlayerVisible() {
        super.onPlayerVisible()

        // muteVideoStream is only called once the interactor is prepared. Earlier calls are
        // dropped, not queued.
        if (amazonPlayerInteractor.isPrepared) {
            amazonPlayerInteractor.muteVideoStream(true)
        }
    }

    override fun onPlayerHidden() {
        super.onPlayerHidden()

        // The background stops taking clicks while the player is hidden.
        stateLayout.setBackgroundClickable(false)

        if (amazonPlayerInteractor.isPrepared) {
            amazonPlayerInteractor.muteVideoStream(false)
        }
    }

    override fun onPlayerShown() {
        // Reuses onPlayerHidden for the mute step, then turns background clicks back on, so the
        // final clickable state is true.
        this.onPlayerHidden()

        stateLayout.setBackgroundClickable(true)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_amazon_player
    }

    override fun createStateLayout(): MultiStateFrameLayout {
        // The bound state layout gets the player's progress colour before it is handed to the base
        // class.
        msflAmazonPlayer.setProgressBarColorResId(R.color.amazon_player_progress)
        return msflAmazonPlayer
    }

    override fun createVariableHolders(): MutableList<VariableHolder> {
        val holders: MutableList<VariableHolder> = super.createVariableHolders()

        // Each holder pairs a current value with a setter that the base class calls with the
        // restored value. Each cast expects the same type (Long, Int or Boolean) and throws
        // ClassCastException on any other.
        holders.add(VariableHolder(streamItemId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                streamItemId = input as Long
            }
        }))

        holders.add(VariableHolder(streamCaller, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                streamCaller = input as Int
            }
        }))

        holders.add(VariableHolder(isRecording, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                isRecording = input as Boolean
            }
        }))

        return holders
    }

    override fun handleBackPress() {
        Logger.d(tag, "onBackPressed() called")

        // A local copy lets the smart cast hold while the field itself is cleared below.
        val currentFragment = this.currentFragment
        if (currentFragment != null) {
            // If the fragment does not consume back, it is closed. The field is cleared and
            // orientation is unlocked from the sensor portrait lock set by showFragment. The
            // presenter then receives the key of the toolbar that closed. Fragment types other
            // than these three, such as the language list, send no key.
            if (!FragmentHelper.handleBackPressed(currentFragment)) {
                currentFragment.showContent2()
                this.currentFragment = null

                this.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)

                if (currentFragment is GroupChatToolbarFragment) {
                    presenter.onQualityChanged("chat")
                } else if (currentFragment is QAToolbarFragment) {
                    presenter.onQualityChanged("qa")
                } else if (currentFragment is PollingToolbarFragment) {
                    presenter.onQualityChanged("polling")
                }
            }
        } else {
            // With no toolbar fragment open, back press falls through to the base activity.
            super.handleBackPress()
        }
    }

    /**
     * Rotation is left free; orientation is only pinned through setScreenOrientation while a
     * toolbar fragment is open.
     */
    override fun shouldLockOrientation(): Boolean {
        return false
    }

    override fun showError(languageVisibleName: String, prevLanguageKey: String, newLanguageKey: String) {
        // The visible language name is forwarded as the video URL unchanged; both language keys
        // are ignored here.
        amazonPlayerInteractor.setVideoUrl(languageVisibleName)
    }

    override fun showMessage(languageVisibleName: String, prevLanguageKey: String, newLanguageKey: String) {
        // If the language is changed, report telemetry.
        if (prevLanguageKey != newLanguageKey) {
            telemetry.reportStreamItemDetail(streamItem, amazonPlayerInteractor.isPlaying, prevLanguageKey, newLanguageKey, isPortraitMode())

            amazonPlayerInteractor.setStreamId(languageVisibleName)
        }

        // While the interactor is not playing, the loading state is shown.
        if (!amazonPlayerInteractor.isPlaying) {
            showLoading(true)
        }
    }

    override fun showLoading(isLoading: Boolean) {
        // The loading flag is reported first, then used directly as the controls' visibility.
        telemetry.reportStreamItemFlags(streamItem, isLoading, CaptionManager.getCaptionState(this), isPortraitMode(), false)
        amazonPlayerInteractor.setControlsVisible(isLoading)
    }

    /**
     * Only ORIENTATION_PORTRAIT counts as portrait; landscape and undefined both return false.
     */
    private fun isPortrait(configuration: Configuration): Boolean {
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    @Synchronized
    private fun openCustomTab(customTab: CustomTab) {
        OpenUrlItemHelper.openUrlItem(this, openUriProvider, customTab)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.d(tag, "onConfigurationChanged() called with: newConfig = $newConfig")
        // Rebuilds the toolbar, fullscreen state and button widths for the new orientation, using
        // the stored items.
        updateToolsView(newConfig)
    }

    override fun onStart() {
        super.onStart()

        presenterAmazonPlayer.onDestroy()
    }

    override fun onDestroy() {
        // The interactor is released before the base class tears the activity down.
        amazonPlayerInteractor.release()

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        if (!amazonPlayerInteractor.isReady) {
            amazonPlayerInteractor.pause()
        }
    }

    override fun onResume() {
        super.onResume()

        if (!amazonPlayerInteractor.isReady) {
            amazonPlayerInteractor.play()
        }
    }

    override fun isPortraitMode(): Boolean {
        // Reads the live configuration, so the result follows the current rotation.
        val configuration = resources.configuration
        return isPortrait(configuration)
    }

    override fun setFullscreen(isFullscreen: Boolean) {
        amazonPlayerInteractor.setFullscreen(isFullscreen)
    }

    @Synchronized
    private fun collectStreamUrls(streamItem: StreamItem?): ArrayList<String> {
        val trackList = ArrayList<String>()
        if (streamItem != null) {
            val streamUrl: String? = streamItem.streamUrl
            if (streamUrl != null && TextUtilsFrame.isNotEmpty(streamUrl)) {
                trackList.add(streamUrl)
            }

            val streamSecondaryUrl: String? = streamItem.streamSecondaryUrl
            if (streamSecondaryUrl != null && TextUtilsFrame.isNotEmpty(streamSecondaryUrl)) {
                trackList.add(streamSecondaryUrl)
            }
        }
        return trackList
    }

    override fun showStreamHolder(streamHolder: StreamHolder) {
        // Only the track lists and tokens are replaced on the interactor; no new manager is built
        // here.
        amazonPlayerInteractor.setTrackLists(this.collectStreamUrls(streamHolder.streamItem), streamHolder.sseTokenArrayList)
    }

    override fun hideStreamHolder(streamHolder: StreamHolder) {
        // update interaction
        updateInteractionItems(streamHolder.attendeeInteractionItem, streamHolder.streamItem)

        // Collect stream urls
        val trackList = this.collectStreamUrls(streamHolder.streamItem)

        // Without any usable URL no manager is created; an error message is shown instead, and the
        // interactor keeps whatever it had before.
        if (ListUtils.isNotEmpty(trackList)) {
            val playerManager = AmazonPlayerManager.Builder()
                    .withContext(this)
                    .withPlayerView(this)
                    .withStateLayout(msflAmazonPlayer)
                    .withStreamUrls(trackList)
                    .withSseTokens(streamHolder.sseTokenArrayList)
                    .withListener(object : AmazonPlayerManager.AmazonPlayerListener {
                        // When the player is ready, the bottom tools are laid out from the stored
                        // item and then the presenter is notified.
                        override fun onReady() {
                            updateToolsViewFromItem()
                            presenter.onBackPressed()
                        }

                        // Cues are only logged; nothing else reacts to them.
                        override fun onCue(amazonCue: AmazonCue) {
                            Logger.d(tag, "onCue() called with: amazonCue = $amazonCue")
                        }
                    })
                    .build()

            amazonPlayerInteractor.configure(playerManager)
        } else {
            Logger.d(tag, "initPlayer: stream couldn't be initialized, streamUrl: " + streamHolder.streamItem?.streamUrl)

            showErrorRes(R.string.stream_init_error)
        }
    }

    @Synchronized
    private fun getOrCreateSubComponent(): AmazonPlayerSubComponent {
        // Created once and then cached. The @Synchronized lock makes concurrent callers get the
        // same instance, and the value is non-null at the return because it was assigned under the
        // same lock.
        if (subComponent == null) {
            subComponent = HomeActivity.getHomeControllerComponent().plus(AmazonPlayerModule())
        }
        return subComponent!!
    }

    @Synchronized
    private fun updateInteractionItems(attendeeInteractionItem: AttendeeInteractionItem?, streamItem: StreamItem?) {
        // Null arguments are ignored, so a partial update keeps the other stored item.
        if (attendeeInteractionItem != null) {
            this.attendeeInteractionItem = attendeeInteractionItem
        }

        if (streamItem != null) {
            this.streamItem = streamItem
        }
    }

    @Synchronized
    private fun setScreenOrientation(orientation: Int) {
        // Setting requestedOrientation may make Android recreate or rotate the activity to match.
        requestedOrientation = orientation
    }

    /**
     * The same width is applied to flex items 0, 1 and 2, whether or not their frames are visible.
     */
    private fun setFirstButtonsBasis(basis: Int) {
        // Applies the basis to the first 3 buttons on the left side.
        for (i in 0..2) {
            setButtonFlexBasis(i, basis)
        }
    }

    private fun setButtonFlexBasis(buttonIndex: Int, widthPixels: Int) {
        // Only a FlexboxLayout.LayoutParams gets the new width; any other params type is left
        // untouched.
        val button = viewBottomButtons.getFlexItemAt(buttonIndex)
        val layoutParams: ViewGroup.LayoutParams? = button.layoutParams
        if (layoutParams != null && layoutParams is FlexboxLayout.LayoutParams) {
            layoutParams.setWidth(widthPixels)
        }
    }

    /**
     * Replaces the params of flex items 0 to 3 with wrap_content, which discards any widths set by
     * applyButtonLayout.
     */
    private fun resetButtonLayouts() {
        for (i in 0..3) {
            viewBottomButtons.getFlexItemAt(i).setLayoutParams(FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun applyButtonLayout(visibleButtonCount: Int) {
        // Widths are fractions of the screen width, truncated by toInt. On a 1080 px screen with 2
        // visible buttons, items 0 to 2 get 324 and item 3 gets 540. With 4 visible buttons they
        // get 205 and 280. With 1 visible button only item 3 changes, to 864. A count of 0 or
        // above 4 changes nothing.
        val screenSize = WindowHelper.getScreenWidth()

        when (visibleButtonCount) {
            0 -> {}
            1 -> setButtonFlexBasis(3, (screenSize * 0.8).toInt())
            2 -> {
                // Set first 3 element width
                setFirstButtonsBasis((screenSize * 0.3).toInt())
                setButtonFlexBasis(3, (screenSize * 0.5).toInt())
            }

            3 -> {
                setFirstButtonsBasis((screenSize * 0.23).toInt())
                setButtonFlexBasis(3, (screenSize * 0.35).toInt())
            }

            4 -> {
                setFirstButtonsBasis((screenSize * 0.19).toInt())
                setButtonFlexBasis(3, (screenSize * 0.26).toInt())
            }
        }
    }

    @Synchronized
    private fun updateToolsViewFromItem() {
        // The rebuild is skipped with a warning until an interaction item has been stored.
        if (attendeeInteractionItem != null) {
            val configuration = resources.configuration
            updateToolsView(configuration)
        } else {
            Logger.w(tag, "updateToolsView: attendeeInteractionItem is null")
        }
    }

    @Synchronized
    private fun updateToolsView(configuration: Configuration) {
        Logger.d(tag, "updateToolsView() called with: configuration = $configuration")

        // The title is cleared first, so it stays empty when no interaction item is stored.
        textTitle.setText("")

        val isPortrait = this.isPortrait(configuration)

        // Portrait shows the toolbar and leaves fullscreen; any other orientation hides the
        // toolbar and goes fullscreen.
        if (isPortrait) {
            ViewUtils.setVisible(viewPlayerToolbar, true)
            WindowHelper.setFullScreen(window, false)
        } else {
            ViewUtils.setVisible(viewPlayerToolbar, false)
            WindowHelper.setFullScreen(window, true)
        }

        // The bar starts hidden: INVISIBLE, which keeps its space, only when the stream is
        // finished and the device is in portrait; otherwise GONE. It only becomes visible further
        // down.
        val keepBottomButtonsSpace = amazonPlayerInteractor.isFinished && isPortrait
        viewBottomButtons.setVisibility(if (keepBottomButtonsSpace) View.INVISIBLE else View.GONE)

        val attendeeInteractionItem = this.attendeeInteractionItem
        if (attendeeInteractionItem != null) {
            var visibleButtons = 0

            textTitle.setText(attendeeInteractionItem.getInteractorTitle())

            // Each feature follows the same pattern. Its frame is hidden and its listener cleared,
            // and only an active feature is counted, shown and given a listener that sends its key
            // to the presenter. Because of this, repeated rebuilds leave no stale listeners.
            ViewUtils.setVisible(frameChat, false)

            textButtonChat.setOnClickListener(null)

            if (attendeeInteractionItem.isChatActive) {
                visibleButtons++
                ViewUtils.setVisible(frameChat, true)

                textButtonChat.setOnClickListener { v: View? ->
                    Logger.d(tag, "onClick() chat called with: v = $v")
                    presenter.onChatMessage("chat")
                }
            }

            ViewUtils.setVisible(frameQA, false)

            textButtonQA.setOnClickListener(null)

            if (attendeeInteractionItem.isQandAActive) {
                visibleButtons++
                ViewUtils.setVisible(frameQA, true)

                textButtonQA.setOnClickListener { v: View? ->
                    Logger.d(tag, "onClick() q&a called with: v = $v")
                    presenter.onChatMessage("qa")
                }
            }

            ViewUtils.setVisible(framePolling, false)

            textButtonPolling.setOnClickListener(null)

            if (attendeeInteractionItem.isPollActive) {
                visibleButtons++
                ViewUtils.setVisible(framePolling, true)

                textButtonPolling.setOnClickListener { v: View? ->
                    Logger.d(tag, "onClick() polling called with: v = $v")
                    presenter.onChatMessage("polling")
                }
            }

            ViewUtils.setVisible(frameCustomTab, false)
            textButtonCustomTab.setOnClickListener(null)

            // The custom tab button uses the first of customTabs. It appears only for LiveStream
            // or Session items, even when isCustomTabActive is true for another type. A session id
            // is only available for a Session.
            var customTabEnabled = false
            var customTab: CustomTab? = null
            var sessionId: Long? = null
            if (attendeeInteractionItem.isCustomTabActive) {
                if (attendeeInteractionItem is LiveStream) {
                    customTab = attendeeInteractionItem.customTabs.firstOrNull()
                } else if (attendeeInteractionItem is Session) {
                    customTab = attendeeInteractionItem.customTabs.firstOrNull()
                    sessionId = attendeeInteractionItem.id
                }
            }
            if (customTab != null) {
                customTabEnabled = true
                visibleButtons++
                textButtonCustomTab.setText(customTab.name)

                // Read-only copies are captured by the click listener, so later changes to these
                // locals cannot reach it.
                val finalCustomTab = customTab
                val finalSessionId = sessionId
                textButtonCustomTab.setOnClickListener { v: View? ->
                    Logger.d(tag, "onClick() custom tab called with: v= $v")
                    telemetry.reportCustomTab(finalSessionId, streamItemId, finalCustomTab)
                    openCustomTab(finalCustomTab)
                }

                ViewUtils.setVisible(frameCustomTab, true)
            }

            // Explicit widths are applied only when the custom tab is shown; otherwise the buttons
            // go back to wrap_content. For example, chat, Q&A and a custom tab give visibleButtons
            // 3, so the layout uses the 0.23 and 0.35 fractions.
            if (customTabEnabled) {
                applyButtonLayout(visibleButtons)
            } else {
                resetButtonLayouts()
            }

            // The bar is made visible only with at least one button and a portrait orientation;
            // otherwise it keeps the hidden state chosen above.
            if (visibleButtons > 0 && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ViewUtils.setVisible(viewBottomButtons, true)
            }
        }

        // Stream flags are pushed to the player only after it is prepared and a stream item is
        // stored. Until then, the CC settings button gets no listener from this class.
        if (amazonPlayerInteractor.isPrepared) {
            // Apply stream current configuration to player.
            if (streamItem != null) {
                amazonPlayerInteractor.setAutoPlay(streamItem!!.isCaptionActive)

                amazonPlayerInteractor.setCaptionsVisible(streamItem!!.isTtsActive)

                amazonPlayerInteractor.setLooping(streamItem!!.isCaptionSettingsActive)

                // The caption language picker shares this activity's subcomponent.
                imageCcSettings.setOnClickListener { v: View? ->
                    showFragment(PlayerLanguageListFragment.Builder().withPickerType(PlayerLanguagePickerType.CAPTION).withAmazonPlayerComponent(getOrCreateSubComponent()).build())
                }
            }
        }
    }

    @Synchronized
    private fun showFragment(fragment: BaseFragment<*, *>) {
        // The fragment is recorded before it is shown so back press can close it. The sensor
        // portrait lock set below is undone in handleBackPress.
        this.currentFragment = fragment
        replaceFragment(R.id.frameFragmentContainer, fragment)

        setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
    }


    override fun openInternalPage(observeType: String, caller: Long, interactionId: Long?, notificationInteractionId: Long?, notificationId: Long?) {
        // The presenter is told first, then that type's notification marker is hidden. An unknown
        // observeType still reaches the presenter but opens no fragment.
        presenter.onStreamSelected(observeType)
        setChatVisible(observeType, false)

        // Arguments map differently by type. Chat takes notificationInteractionId as the to id,
        // interactionId as the from id and notificationId as the before id. Q&A and polling take
        // notificationInteractionId as the live stream id and interactionId as the session id.
        when (observeType) {
            "chat" -> showFragment(GroupChatToolbarFragment.Builder()
                    .setComponentId(caller)
                    .setToId(notificationInteractionId)
                    .setFromId(interactionId)
                    .setBeforeId(notificationId)
                    .build())

            "qa" -> showFragment(QAToolbarFragment.Builder()
                    .setComponentId(caller)
                    .setLiveStreamId(notificationInteractionId)
                    .setSessionId(interactionId)
                    .build())

            "polling" -> showFragment(PollingToolbarFragment.Builder()
                    .setComponentId(caller)
                    .setSessionId(interactionId)
                    .setLiveStreamId(notificationInteractionId)
                    .build())
        }
    }

    @Synchronized
    override fun setChatVisible(observeType: String, isVisible: Boolean) {
        // An unknown observeType leaves view null, so nothing changes. Hiding uses GONE, so the
        // marker takes no space.
        var view: View? = null

        when (observeType) {
            "chat" -> view = viewNotificationChat
            "qa" -> view = viewNotificationQA
            "polling" -> view = viewNotificationPolling
        }

        if (view != null) {
            view.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Collects the launch values that configureIntent writes as extras. willStartTts has no setter
     * here, so it stays null.
     */
    class Builder : BaseActivity.CoreBuilder<Builder, AmazonPlayerActivity>() {
        private var streamCaller: Int? = null
        private var streamItemId: Long? = null
        private var isRecording: Boolean? = null
        private var willStartTts: Boolean? = null

        fun setStreamCaller(streamCaller: Int?): Builder {
            this.streamCaller = streamCaller
            return this
        }

        fun setStreamItemId(streamItemId: Long?): Builder {
            this.streamItemId = streamItemId
            return this
        }

        fun setRecording(isRecording: Boolean?): Builder {
            this.isRecording = isRecording
            return this
        }

        override fun getActivityClass(): Class<AmazonPlayerActivity> {
            return AmazonPlayerActivity::class.java
        }

        override fun configureIntent(extras: Intent): Intent {
            val intent = super.configureIntent(extras)

            // Zero and negative values count as invalid here, like null. Every check only logs,
            // and each value is put into the intent whatever it is.
            if (streamCaller == null || streamCaller!! <= 0) {
                Logger.d("AmazonPlayer.Builder", "streamCaller is not valid: $streamCaller")
            }

            if (streamItemId == null || streamItemId!! <= 0) {
                Logger.d("AmazonPlayer.Builder", "streamId is not valid: $streamItemId")
            }

            if (isRecording == null) {
                Logger.d("AmazonPlayer.Builder", "isRecording is not valid: $isRecording")
            }

            if (willStartTts == null) {
                Logger.d("AmazonPlayer.Builder", "willStartTts is not valid: $willStartTts")
            }

            intent.putExtra("streamCaller", streamCaller)
            intent.putExtra("streamItemId", streamItemId)
            intent.putExtra("isRecording", isRecording)
            intent.putExtra("willStartTts", willStartTts)

            return intent
        }

        companion object
    }

    companion object
}
