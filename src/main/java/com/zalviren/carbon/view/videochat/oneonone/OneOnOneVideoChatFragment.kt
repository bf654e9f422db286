/*
 * Shows a one-on-one call for a conversation. Its Builder puts the conversation id and the room id
 * on the fragment. initVariables injects the presenter, and initViews then asks that presenter to
 * join. Once the presenter forwards a meeting configuration, createGridFragment builds the grid
 * with this fragment as its owner. When the "chat" observer stops, the conversation's message list
 * opens in the video chat toolbar container.
 */
package com.zalviren.carbon.view.videochat.oneonone

import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.videochat.VideoChatModule
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment
import com.zalviren.carbon.view.videochat.base.BaseVideoChatFragment
import com.zalviren.carbon.view.videochat.base.grid.BaseVideoChatGridFragment
import com.zalviren.carbon.view.videochat.oneonone.grid.OneOnOneVideoChatGridFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import javax.inject.Inject

/**
 * A video call requested in a conversation. The chat button opens the conversation over the
 * call.
 */
class OneOnOneVideoChatFragment :
    BaseVideoChatFragment<OneOnOneVideoChatFragmentView, OneOnOneVideoChatPresenter>(),
    OneOnOneVideoChatFragmentView {

    /**
     * initVariables fills this field. createPresenter and initViews read it, so a read before
     * initVariables throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenterOneOnOneVideoChat: OneOnOneVideoChatPresenter

    /**
     * Stays empty unless the Builder or a restored variable sets it. It is sent both to
     * joinVideoChat and to the message list.
     */
    private var conversationId: String = ""

    /**
     * Stays -1 unless the Builder or a restored variable sets it. It is passed to joinVideoChat
     * unchanged.
     */
    private var roomId: Long = -1L

    override fun createPresenter(): OneOnOneVideoChatPresenter = presenterOneOnOneVideoChat

    override fun getMvpView(): OneOnOneVideoChatFragmentView = this

    override fun getDefaultViewState(): Int = 1

    override fun initVariables() {
        super.initVariables()
        // Creates a video chat subcomponent on the home controller component and fills the @Inject
        // fields from it.
        HomeActivity.getHomeControllerComponent()
            .plus(VideoChatModule())
            .inject(this)
    }

    /**
     * Each holder carries the field's current value and a setter that writes a value back. The
     * setter casts to String or Long, so a value of another type throws ClassCastException.
     */
    override fun createVariables(): MutableList<VariableHolder> = super.createVariables().apply {
        add(VariableHolder(this@OneOnOneVideoChatFragment.conversationId) { conversationId = it as String })
        add(VariableHolder(this@OneOnOneVideoChatFragment.roomId) { roomId = it as Long })
    }

    override fun initViews() {
        textTitle.text = ResourceHelper.getStringById(R.string.video_chat_title)
        // Joining is asynchronous. The grid only appears once the presenter forwards the
        // configuration.
        presenterOneOnOneVideoChat.joinVideoChat(roomId, conversationId)
    }

    override fun createGridFragment(meetingConfiguration: MeetingSessionConfiguration): BaseVideoChatGridFragment<*> =
        OneOnOneVideoChatGridFragment.Builder()
            .setMeetingConfiguration(meetingConfiguration)
            .setVideoChatGridOwner(this)
            .build()

    /**
     * The chat button stopped the message watch: the conversation opens over the call.
     */
    override fun onObserverStopped(videoChatObserverType: String) {
        // Only the "chat" type opens the list. Any other observer type is ignored here.
        if ("chat" == videoChatObserverType) {
            showToolbarFragment(
                MessageListToolbarFragment.Builder()
                    .setViewType(R.id.container_video_chat_toolbar)
                    .conversationId(conversationId)
                    .pendingAction("SHOW")
                    .fromVideoChat(true)
                    .build()
            )
        }
    }

    /**
     * After the base builds the fragment, copies both ids onto it. The defaults "" and -1 remain
     * if the setters are not called.
     */
    class Builder : BaseVideoChatFragment.Builder<OneOnOneVideoChatFragment>() {

        private var conversationId: String = ""
        private var roomId: Long = -1L

        override fun getFragmentClass(): Class<OneOnOneVideoChatFragment> = OneOnOneVideoChatFragment::class.java

        fun setConversationId(conversationId: String): Builder {
            this.conversationId = conversationId
            return this
        }

        /**
         * The id of the video chat to join.
         */
        fun setRoomId(roomId: Long): Builder {
            this.roomId = roomId
            return this
        }

        override fun build(): OneOnOneVideoChatFragment {
            // The base build returns a nullable value, and !! throws NullPointerException on null.
            val fragment = super.build()!!
            fragment.conversationId = conversationId
            fragment.roomId = roomId
            return fragment
        }
    }
}
