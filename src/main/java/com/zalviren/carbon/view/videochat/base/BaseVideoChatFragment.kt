/*
 * A video-call screen base: on view creation, subclasses set up views, the camera and microphone
 * buttons are cleared, and the leave and chat buttons are wired, while camera and microphone
 * clicks are wired only once onSessionConnected runs. When the presenter forwards a meeting
 * configuration, the grid fragment built by the subclass is shown and kept, so control clicks
 * reach it, and the VideoChatGridOwner callbacks set the buttons' selected state back. The chat
 * button makes the presenter call stopVideoChatObserver back on this view. Back press closes an
 * open toolbar fragment, restarting the chat observer for chat toolbars, or else asks whether to
 * leave.
 */
package com.zalviren.carbon.view.videochat.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.VideoChatGridOwner
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.zalviren.carbon.view.event.groupchat.GroupChatToolbarFragment
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment
import com.zalviren.carbon.view.videochat.base.grid.BaseVideoChatGridFragment
import com.drarerex.frame.provider.builder.AlertDialogBuilder
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

abstract class BaseVideoChatFragment<VIEW_TYPE : BaseVideoChatFragmentView?, PRESENTER_TYPE : BaseVideoChatPresenter<VIEW_TYPE>?> : BaseFragment<VIEW_TYPE, PRESENTER_TYPE>(), BaseVideoChatFragmentView, VideoChatGridOwner {

    @BindView(R.id.text_title)
    lateinit var textTitle: TextView

    @BindView(R.id.image_button_microphone)
    lateinit var imageButtonMicrophone: ImageView

    @BindView(R.id.image_button_camera_toggle)
    lateinit var imageButtonCameraToggle: ImageView

    @BindView(R.id.image_button_camera)
    lateinit var imageButtonCamera: ImageView

    @BindView(R.id.image_button_chat)
    lateinit var imageButtonChat: ImageView

    @BindView(R.id.text_button_leave)
    lateinit var textButtonLeave: TextView

    @BindView(R.id.msfl_video_chat)
    lateinit var msflVideoChat: MultiStateFrameLayout

    @BindView(R.id.view_notification_chat)
    lateinit var viewNotificationChat: View

    /**
     * Null until onMeetingConfigured runs, so camera and microphone clicks before then do nothing
     * because of the safe calls.
     */
    private var videoChatGridFragment: BaseVideoChatGridFragment<*>? = null

    /**
     * Set by showToolbarFragment and cleared by onBackPressed; whether it is null decides if back
     * closes the toolbar or offers to leave.
     */
    private var toolbarFragment: BaseFragment<*, *>? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_chat
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout? {
        return msflVideoChat
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        // Runs after initViews, so both buttons start unselected whatever the layout or subclass
        // set.
        resetButtonStates()
        setupPrimaryClickListeners()
    }

    protected abstract fun initViews()

    protected open fun setupPrimaryClickListeners() {
        textButtonLeave.setOnClickListener { v: View? -> showLeaveConfirmDialog() }
        // The presenter calls back stopVideoChatObserver on this view, which removes the
        // registration, hides the chat dot and runs onObserverStopped; presenter!! throws if no
        // presenter is attached.
        imageButtonChat.setOnClickListener { v: View? -> presenter!!.requestStopObserver("chat") }
    }

    protected open fun setupVideoControlListeners() {
        // The selected state, set by onVideoStarted and cleared by onVideoStopped, picks the
        // action: selected means stop, unselected means start.
        imageButtonCamera.setOnClickListener { v: View? -> if (imageButtonCamera.isSelected) videoChatGridFragment?.onVideoStopRequested() else videoChatGridFragment?.onVideoStartRequested() }
        // onVideoStarted makes this button visible and onVideoStopped makes it invisible; a click
        // sends another start request to the grid.
        imageButtonCameraToggle.setOnClickListener { v: View? -> videoChatGridFragment?.onVideoStartRequested() }
        imageButtonMicrophone.setOnClickListener { v: View? -> videoChatGridFragment?.onAudioToggleRequested() }
    }

    private fun resetButtonStates() {
        imageButtonCamera.isSelected = false
        imageButtonMicrophone.isSelected = false
    }

    private fun showLeaveConfirmDialog() {
        // The positive button dismisses the dialog and finishes the host activity; the negative
        // button only dismisses it.
        dialogManager.showDialog(AlertDialogBuilder()
                .setTitle(R.string.video_chat_leave_title)
                .setMessage(R.string.video_chat_leave_message)
                .setPositiveButton(R.string.video_chat_leave_positive)
                .setNegativeButton(R.string.video_chat_leave_negative)
                .setPositiveClickListener { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss(); baseActivity.finishSelf() }
                .setNegativeClickListener { obj: DialogInterface, d: Int -> obj.dismiss() })
    }

    @Synchronized
    override fun updateObserverVisibility(videoChatObserverType: String, isVisible: Boolean) {
        var view: View? = null
        // Only "chat" maps to a view; any other type, including "all", leaves view null and
        // changes nothing.
        if ("chat" == videoChatObserverType) {
            view = viewNotificationChat
        }

        if (view != null) {
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    @Synchronized
    override fun onMeetingConfigured(meetingConfiguration: MeetingSessionConfiguration) {
        val videoChatGridFragment1 = createGridFragment(meetingConfiguration)
        // The reference is stored before the fragment is shown, so getGridParticipants and the
        // control clicks use the new grid; a second configuration replaces it.
        videoChatGridFragment = videoChatGridFragment1
        showFragment(containerId, videoChatGridFragment1)
    }

    @Synchronized
    protected fun showToolbarFragment(toolbarFragment: BaseFragment<*, *>?) {
        // A null argument is ignored and keeps any earlier toolbar reference.
        if (toolbarFragment != null) {
            this.toolbarFragment = toolbarFragment
            showFragment(R.id.container_video_chat_toolbar, toolbarFragment)
        }
    }

    @Synchronized
    override fun stopVideoChatObserver(videoChatObserverType: String) {
        // The registration is dropped first, then the dot is hidden, then the subclass hook runs.
        presenter!!.removeObserver(videoChatObserverType)
        updateObserverVisibility(videoChatObserverType, false)
        onObserverStopped(videoChatObserverType)
    }

    abstract fun createGridFragment(meetingConfiguration: MeetingSessionConfiguration): BaseVideoChatGridFragment<*>
    abstract fun onObserverStopped(videoChatObserverType: String)
    override fun onParticipantListUpdated() {}
    override fun onSessionConnected() {
        setupVideoControlListeners()
    }

    override fun onVideoStarted() {
        imageButtonCameraToggle.visibility = View.VISIBLE
        imageButtonCamera.isSelected = true
    }

    override fun onVideoStopped() {
        imageButtonCameraToggle.visibility = View.INVISIBLE
        imageButtonCamera.isSelected = false
    }

    override fun onMicrophoneEnabled() {
        imageButtonMicrophone.isSelected = true
    }

    override fun onMicrophoneDisabled() {
        imageButtonMicrophone.isSelected = false
    }

    protected fun getGridParticipants(): List<VideoChatParticipant> {
        return videoChatGridFragment?.participants ?: emptyList()
    }

    fun getOrientation(): Int {
        return 1
    }

    /**
     * Subclasses may override this to place the grid in another container.
     */
    open val containerId: Int
        get() = R.id.container_video_chat_grid

    override fun onBackPressed(): Boolean {
        Logger.d(logTag, "onBackPressed() called")

        // Copied to a local because the property is a mutable var and cannot be smart-cast.
        val toolbarFragment = this.toolbarFragment
        if (toolbarFragment != null) {
            // If the toolbar is detached, nothing happens and the reference stays, yet the press
            // is still consumed.
            if (!FragmentHelper.isDetached(toolbarFragment)) {
                toolbarFragment.showContent2()
                this.toolbarFragment = null
                // Leaving a message-list or group-chat toolbar restarts chat observation, which
                // was stopped when the chat button opened it.
                if (toolbarFragment is MessageListToolbarFragment || toolbarFragment is GroupChatToolbarFragment) {
                    presenter!!.startObserver("chat")
                }
            }
        } else {
            showLeaveConfirmDialog()
        }
        // Always true, so back never falls through to default handling.
        return true
    }

    // Keeps only the first participant for each user
    protected val uniqueParticipants: List<VideoChatParticipant>
        get() {
            // set.add returns false for a user already seen, so [A(u1), B(u2), C(u1)] yields [A,
            // B]; a null user is kept once as well.
            val set: MutableSet<Any?> = HashSet()
            return getGridParticipants()
                    .filter { item: VideoChatParticipant -> set.add(item.user) }
        }

    abstract class Builder<T : BaseVideoChatFragment<*, *>?> : BaseFragment.CoreBuilder<Builder<T>, T>() {}
}
