/*
 * Shows meeting participants as video tiles in a horizontally paged RecyclerView with 2x2 pages,
 * and a page indicator that is visible only when there is more than one page. Presenter updates
 * arrive through onParticipantUpdated. onAdapterUpdated then rebuilds the tile list: it reverses
 * it, adds a dummy tile after each screen-sharing participant and runs it through the data
 * transform. The result either replaces the adapter contents or is diffed in place by applyList.
 * The adapter calls back through onReadyForTransaction and onReadyForRemoval to attach and detach
 * each tile's child fragment. Media and session events are forwarded to the VideoChatGridOwner,
 * which the Builder copies into the fragment together with the meeting configuration.
 */
package com.zalviren.carbon.view.videochat.base.grid

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.zalviren.carbon.R
import com.zalviren.carbon.R2
import com.zalviren.carbon.model.base.VideoChatGridOwner
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.zalviren.carbon.view.videochat.base.grid.adapter.VideoChatDataTransform
import com.zalviren.carbon.view.videochat.base.grid.adapter.VideoChatGridAdapter
import com.zalviren.carbon.view.videochat.base.grid.tile.BaseVideoChatTileFragment
import com.hhl.gridpagersnaphelper.GridPagerSnapHelper
import com.hhl.gridpagersnaphelper.GridPagerUtils
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.drarerex.frame.provider.enums.CommitState
import com.drarerex.frame.provider.helper.ActivityResultHelper
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.PermissionHelper
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.WindowHelper
import com.drarerex.frame.provider.widget.FrameCirclePageIndicator
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.layoutmanager.spannedgrid.FrameSpannedGridLayoutManager
import com.drarerex.frame.provider.widget.layoutmanager.spannedgrid.SpanSize
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

/**
 * Generic over the render view type T, which the adapter and its tile fragments share.
 */
@StabilityInferred(parameters = 0)
abstract class BaseVideoChatGridFragment<T : EglVideoRenderView> :
    BaseListFragment<VideoChatParticipant, RecyclerView, VideoChatGridAdapter<T>, BaseVideoChatGridFragmentView<T>, BaseVideoChatGridPresenter<T>>(),
    BaseVideoChatGridFragmentView<T>, VideoChatGridAdapter.TileFragmentCallback<T> {

    /**
     * Grid size of one page; the adapter, layout manager, snap helper, data transform and
     * indicator all take these values, so a page holds 2 * 2 = 4 tiles.
     */
    private val rowCount = 2
    private val columnCount = 2

    private val highlightSelectionCallback: HighlightSelectionCallback =
        HighlightSelectionCallback()

    /**
     * Set only by Builder.build; onViewCreated checks isInitialized before starting the session
     * with it.
     */
    protected lateinit var meetingConfiguration: MeetingSessionConfiguration

    /**
     * Set by Builder.build; the media and session callbacks below forward to it, so any of them
     * throws UninitializedPropertyAccessException if it was never set.
     */
    protected lateinit var videoChatGridOwner: VideoChatGridOwner

    /**
     * Built with the same 2x2 size as the grid, so the list it transforms in onAdapterUpdated is
     * arranged for the same page size.
     */
    private val dataTransform = VideoChatDataTransform(rowCount, columnCount)

    @BindView(R2.id.circlePageIndicator)
    protected lateinit var circlePageIndicator: FrameCirclePageIndicator

    @BindView(R2.id.msflVideoNest)
    lateinit var msflVideoNest: MultiStateFrameLayout

    @BindView(R2.id.tilesRecyclerView)
    lateinit var tilesRecyclerView: RecyclerView

    override fun getLayoutResId(): Int = R.layout.d1

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return msflVideoNest
    }

    override fun getMvpView(): BaseVideoChatGridFragmentView<T> = this

    /**
     * The adapter gets this fragment as its TileFragmentCallback, so tile fragments are attached
     * and removed through onReadyForTransaction and onReadyForRemoval.
     */
    override fun createAdapter(): VideoChatGridAdapter<T> {
        val adapter = VideoChatGridAdapter<T>(tilesRecyclerView, this, rowCount, columnCount)
        adapter.apply {
            setHighlightSelectionCallback(highlightSelectionCallback)
        }
        return adapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun createItemAnimator(): RecyclerView.ItemAnimator? = null

    abstract fun getCameraSettingsLauncher(): ActivityResultLauncher<Intent>

    abstract fun getAudioSettingsLauncher(): ActivityResultLauncher<Intent>

    /**
     * Both callbacks passed to the helper run doOnResult, so the action runs after the settings
     * screen returns, whichever callback the helper picks for the result.
     */
    fun createSettingsActivityResultLauncher(
        caller: ActivityResultCaller,
        doOnResult: () -> Unit,
    ): ActivityResultLauncher<Intent> {
        return ActivityResultHelper.registerForResult(
            caller,
            object : OnAsyncSetter<ActivityResult> {
                override fun onResult(input: ActivityResult) {
                    doOnResult()
                }
            },
            object : OnAsyncSetter<ActivityResult> {
                override fun onResult(result: ActivityResult) {
                    doOnResult()
                }
            }
        )
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Orientation follows getOrientation, which is HORIZONTAL here, so pages scroll sideways.
        return FrameSpannedGridLayoutManager(
            getOrientation().let { targetOrientation ->
                if (RecyclerView.VERTICAL == targetOrientation) FrameSpannedGridLayoutManager.Orientation.VERTICAL else FrameSpannedGridLayoutManager.Orientation.HORIZONTAL
            },
            rowCount,
            columnCount
        ).apply {
            // Maps adapter view types to spans on the 2x2 grid. Type 2 gets SpanSize(2, 2), a
            // whole page. Type 3 gets SpanSize(2 / 2, 2) = (1, 2). Type 5 gets SpanSize(2, 2 / 2)
            // = (2, 1). Type 1 gets (0, 0), and any other type gets a single cell (1, 1).
            setSpanSizeLookup(
                FrameSpannedGridLayoutManager.SpanSizeLookup { position ->
                    return@SpanSizeLookup when (adapter.getItemViewType(position)) {
                        1 -> SpanSize(0, 0)
                        2 -> {
                            SpanSize(1 * columnCount, 1 * rowCount)
                        }

                        3 -> {
                            SpanSize(1 * columnCount / 2, 1 * rowCount)
                        }

                        5 -> {
                            SpanSize(1 * columnCount, 1 * rowCount / 2)
                        }

                        else -> SpanSize(1, 1)
                    }
                }
            )
        }
    }

    @RecyclerView.Orientation
    override fun getOrientation(): Int = RecyclerView.HORIZONTAL

    /**
     * The snap helper gets the same 2x2 size so a fling settles on whole pages.
     */
    override fun createRecyclerView(): RecyclerView {
        val helper = GridPagerSnapHelper()
            helper.setRow(rowCount).setColumn(columnCount)

        helper.attachToRecyclerView(tilesRecyclerView)

        // getPageSize() * 1 = 4 cached views, one page, so views of a page just scrolled away from
        // can come back without rebinding.
        tilesRecyclerView.setItemViewCacheSize(getPageSize() * 1)
        return tilesRecyclerView
    }

    /**
     * Returns true only when the visibility actually changed, which tells onAdapterUpdated to
     * notify the adapter. With more than one page the indicator is rebound and refreshed on every
     * call: 5 items give 2 pages and VISIBLE, while 4 give 1 page and GONE. Any exception is
     * logged and counts as no change.
     */
    @Synchronized
    protected open fun updateIndicatorVisibility(itemCount: Int): Boolean {
        Logger.d(logTag, "checkIndicator() called with: itemCount = $itemCount")
        try {
            val oldVisibility = circlePageIndicator.visibility
            val newVisibility = if (calculatePageCount(itemCount) > 1) {
                circlePageIndicator.apply {
                    setRecyclerView(tilesRecyclerView)
                    setPageColumn(columnCount)
                    refresh()
                }
                View.VISIBLE
            } else View.GONE
            if (newVisibility != oldVisibility) {
                circlePageIndicator.visibility = newVisibility
                return true
            }
            return false
        }
        catch (e: Exception) {
            Logger.e(logTag, "checkIndicator: ", e)
        }
        return false
    }

    @Synchronized
    protected open fun onAdapterUpdated(participantList: ArrayList<VideoChatParticipant>, scrollToTop: Boolean) {
        Logger.d(logTag, "onAdapterUpdated() called with: participantList = $participantList, scrollToTop = $scrollToTop")

        var participantSize = participantList.size
        if (participantSize > 0) {
            participantList.reverse()
            var order = 0
            while (order < participantSize) {
                val participant = participantList[order]
                Logger.d(logTag, "onAdapterUpdated: attendeeId: ${participant.attendeeId}, externalUserId: ${participant.attendeeInfo?.externalUserId}, order: $order ")

                if (participant.isContentActive) {
                    /* insert dummy empty view after presenter current working window */
                    participantList.add(
                        order + 1,
                        dataTransform.createDummyParticipant(order + 1).apply { screenShareDummy = true }
                    )

                    // The list grew by one, so the loop bound grows with it; the next pass visits
                    // the inserted dummy at order + 1.
                    participantSize += 1
                }
                order += 1
            }

            // From here the transformed size, not the participant count, drives the page count for
            // the indicator.
            val newList = ArrayList(GridPagerUtils.transformAndFillEmptyData(dataTransform, participantList))

            participantSize = newList.size
            Logger.d(logTag, "onAdapterUpdated() called participantSize: $participantSize")

            // A jump to the first page replaces the whole list; a failed scroll is only logged, so
            // the items are still set.
            if (scrollToTop) {
                try {
                    scrollToTop()
                }
                catch (e: Exception) {
                    Logger.e(logTag, "onAdapterUpdated: ", e)
                }

                setItems(newList)
            }
            else {
                // Without a jump the adapter is updated position by position, keeping items whose
                // attendeeId is unchanged.
                applyList(newList, 0)
            }
        }

        if (updateIndicatorVisibility(participantSize)) {
            notifyAdapterChanged()
        }
    }

    override fun scrollToTop() {
        super.scrollToTop()
        // Keeps the indicator's selected dot on the first page in step with the list.
        circlePageIndicator.setCurrentItem(0)
    }

    @Synchronized
    private fun applyList(list: ArrayList<VideoChatParticipant>, retryCount: Int) {
        Logger.d(logTag, "applyList() called with: resultList = $list, retryCount = $retryCount")
        var position = 0
        var participantSize = list.size

        val contentOrders = HashMap<Int, Int>()
        while (position < participantSize) {
            val newParticipant = list[position]
            val oldParticipant = adapter.getItem(position)
            if (oldParticipant != null) {
                // An item with the same attendeeId stays in place even if its other fields differ.
                if (oldParticipant.attendeeId != newParticipant.attendeeId) {
                    adapter.setItem(position, newParticipant)
                }
            }
            else {
                adapter.insertItem(newParticipant, position)
            }

            if (newParticipant.isContentActive) {
                contentOrders[position] = 3
            }

            position += 1
        }

        // removing shifts the remaining items, so the same index is removed until the list is short enough
        while (position < itemCount) {
            val isRemoved = adapter.removeItem(position)
            Logger.d(logTag, "onAdapterUpdated() index: $position isRemoved: $isRemoved")
        }

        var refreshNeeded = false
        // Stops at the first position whose adapter item is missing or has another attendeeId; a
        // matching position continues to the next index.
        for(orderPtr in 0 until participantSize) {
            val newParticipant = list[orderPtr]
            val oldParticipant = adapter.getItem(orderPtr)
            refreshNeeded = if (oldParticipant == null || oldParticipant.attendeeId != newParticipant.attendeeId) {
                true
            } else continue
            break
        }

        if (refreshNeeded) {
            if (retryCount < 5) {
                applyList(list, retryCount + 1)
            }
            else {
                setItems(list)
            }
        }
    }

    /**
     * Runs later than the callback that posted it, so the fragment's view may already be gone, in
     * which case nothing is done. If the tile's container is not in the hierarchy, this is only
     * logged; otherwise the tile fragment is shown in that container.
     */
    private fun attachTileFragment(layoutId: Int, fragment: BaseVideoChatTileFragment<T>) {
        val rootView = view ?: return
        val safeFragmentView = rootView.findViewById<View>(layoutId)
        if (safeFragmentView == null) {
            Logger.d(logTag, "onReadyForTransaction() called with: safeFragmentView = $safeFragmentView")
        }
        else showFragmentWithOptions(layoutId, fragment, false, true)
    }

    override fun onStart() {
        super.onStart()
        // The screen stays on from onStart until onDestroyView turns it off.
        WindowHelper.keepScreenOn(getBaseActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The session starts only when the Builder supplied a configuration; the check avoids the
        // exception that reading an unset lateinit throws.
        if (::meetingConfiguration.isInitialized) {
            presenter.initSession(meetingConfiguration)
        }
    }

    override fun onAudioVideoStarted(audioVideo: AudioVideoFacade) {
        showContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WindowHelper.setKeepScreenOn(getBaseActivity(), false)
    }

    override fun getDefaultViewState(): Int {
        return adapter.defaultViewState
    }

    open val participants: List<VideoChatParticipant>
        get() = presenter.participantsMap.values.toList()

    override fun onParticipantHighlighted(participant: VideoChatParticipant) {
        adapter.refreshParticipant(participant, true)
    }

    @Synchronized
    override fun onParticipantUpdated(audioVideo: AudioVideoFacade,
                             participant: VideoChatParticipant,
                             participantList: ArrayList<VideoChatParticipant>,
                             isRemoved: Boolean) {
        Logger.d(logTag, "onParticipantUpdated() called with: audioVideo = $audioVideo, participant = $participant, isRemoved = $isRemoved")
        val updatedOnTheFly = updateItem(participant, isRemoved)
        // Jumps to the first page and resets the list only when a participant that is added or
        // changed, not removed, has active content and updateItem reported no in-place update.
        // Removals and other updates go through the in-place diff.
        onAdapterUpdated(participantList, !isRemoved && !updatedOnTheFly && participant.isContentActive)
    }

    @Synchronized
    override fun onReadyForTransaction(layoutId: Int, participant: VideoChatParticipant, fragment: BaseVideoChatTileFragment<T>) {
        Logger.d(logTag, "onReadyForTransaction() called with: layoutId = $layoutId, participant = $participant, fragment = ${fragment.hashCode()}")
        try {
            // The attach is posted to the RecyclerView's queue, so it runs later on the UI thread,
            // outside the adapter callback; the try guards only the posting.
            tilesRecyclerView.post {
                attachTileFragment(layoutId, fragment)
            }
        }
        catch (e: Exception) {
            Logger.e(logTag, "onReadyForTransaction: ", e)
        }
    }

    @Synchronized
    override fun onReadyForRemoval(layoutId: Int, participant: VideoChatParticipant, fragment: BaseVideoChatTileFragment<T>) {
        Logger.w(logTag, "TileFragmentCallback::onReadyForRemoval(layoutId: $layoutId, participant: $participant, fragment: ${fragment.hashCode()})")
        // The participant's callback is cleared first so it no longer points at the fragment being
        // removed. The commit allows state loss, so the removal still goes through after the
        // activity has saved its state.
        participant.videoChatCallback = null
        FragmentHelper.removeFragment(childFragmentManager, fragment, CommitState.COMMIT_ALLOWING_STATE_LOSS)
    }

    override fun onVideoStarted() {
        videoChatGridOwner.onVideoStarted()
    }

    override fun onVideoStopped() {
        videoChatGridOwner.onVideoStopped()
    }

    override fun onMicrophoneEnabled() {
        videoChatGridOwner.onMicrophoneEnabled()
    }

    override fun onMicrophoneDisabled() {
        videoChatGridOwner.onMicrophoneDisabled()
    }

    override fun onParticipantListUpdated() {
        videoChatGridOwner.onParticipantListUpdated()
    }

    override fun onSessionConnected() {
        videoChatGridOwner.onSessionConnected()
    }

    /**
     * Entry points for the owner's controls; each only delegates to the presenter.
     */
    open fun onVideoStartRequested() {
        presenter.startVideo()
    }

    open fun onVideoStopRequested() {
        presenter.stopVideo()
    }

    open fun onAudioToggleRequested() {
        presenter.toggleAudio()
    }

    override fun onBackPressed(): Boolean {
        val result = super.onBackPressed()
        // showNoNetwork runs whatever super returns, and super's result is passed back unchanged.
        showNoNetwork()
        return result
    }

    /**
     * A denial shows a dialog that can open the audio settings through getAudioSettingsLauncher.
     * Its button dismisses the dialog and finishes the activity. A rationale request is continued
     * without showing one, and a Dexter error ends in a snackbar.
     */
    override fun requestAudioPermission() {
        Dexter.withContext(getBaseActivity())
            .withPermission(Manifest.permission.RECORD_AUDIO)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    presenter.onAudioPermissionGranted()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    val message: String = ResourceHelper.getString(R.string.W5, ResourceHelper.getString(R.string.u0))
                    PermissionHelper.showPermissionDialog(getBaseActivity(), getAudioSettingsLauncher(), null, message,
                        { dialog: DialogInterface, which: Int ->
                        dialog.dismiss()
                        getBaseActivity().finishSelf()
                    })
                }

                override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                    token?.continuePermissionRequest()
                }
            }).withErrorListener { error: DexterError ->
                handleAudioPermissionError(error)
            }.onSameThread().check()
    }

    /**
     * Unlike the audio case, denying the camera only dismisses the dialog and leaves the activity
     * open. onSameThread makes Dexter deliver these callbacks on the thread that called check.
     */
    override fun requestCameraPermission() {
        Dexter.withContext(getBaseActivity())
            .withPermission(Manifest.permission.CAMERA)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    presenter.onCameraPermissionGranted()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    val message: String = ResourceHelper.getString(R.string.g6, ResourceHelper.getString(R.string.u0))
                    PermissionHelper.showPermissionDialog(getBaseActivity(), getCameraSettingsLauncher(), null, message,
                        { dialog: DialogInterface, which: Int ->
                        dialog.dismiss()
                    })
                }

                override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                    token?.continuePermissionRequest()
                }
            }).withErrorListener { error: DexterError ->
                handleCameraPermissionError(error)
            }.onSameThread().check()
    }

    /**
     * Both permission errors show the same snackbar message.
     */
    private fun handleAudioPermissionError(error: DexterError) {
        showSnackbarRes(R.string.K3)
    }

    private fun handleCameraPermissionError(error: DexterError) {
        showSnackbarRes(R.string.K3)
    }

    @Synchronized
    protected open fun calculatePageCount(itemCount: Int): Int {
        val pageSize = getPageSize()
        val mod = itemCount % pageSize
        val pageCount = itemCount / pageSize
        return if (mod != 0) pageCount + 1 else pageCount
    }

    @Synchronized
    protected open fun getPageSize(): Int {
        return rowCount * columnCount
    }

    /**
     * Collects the configuration and the owner; build marks the fragment loaded and copies both
     * into the new instance. Both setters must be called first, because reading an unset lateinit
     * in build throws.
     */
    abstract class Builder<T : BaseVideoChatGridFragment<*>> : BaseFragment.CoreBuilder<Builder<T>, T>() {

        private lateinit var meetingConfiguration: MeetingSessionConfiguration

        private lateinit var videoChatGridOwner: VideoChatGridOwner

        fun setMeetingConfiguration(meetingConfiguration: MeetingSessionConfiguration): Builder<T> {
            this.meetingConfiguration = meetingConfiguration
            return this
        }

        fun setVideoChatGridOwner(videoChatGridOwner: VideoChatGridOwner): Builder<T> {
            this.videoChatGridOwner = videoChatGridOwner
            return this
        }

        /**
         * Same as setVideoChatGridOwner.
         */
        fun setListener(videoChatGridOwner: VideoChatGridOwner): Builder<T> = setVideoChatGridOwner(videoChatGridOwner)

        override fun build(): T {
            setLoaded(true)
            return super.build()!!.apply {
                meetingConfiguration = this@Builder.meetingConfiguration
                videoChatGridOwner = this@Builder.videoChatGridOwner
            }
        }
    }
}
