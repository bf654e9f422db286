/*
 * Hosts either a one-on-one or a video room video chat fragment in one container. The Builder
 * writes the chat type and, depending on it, either a chat id and conversation id or the video
 * room fields into intent extras. initExtras reads these back into fields, with -1 or "-1" meaning
 * absent. onBundleReady checks the ids for the type and shows the matching fragment, or shows a
 * toast and finishes. Back presses go to the shown fragment first, and a subset of fields is
 * registered as VariableHolders.
 */
package com.zalviren.carbon.view.videochat

import android.content.Intent
import android.os.Bundle
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.view.videochat.oneonone.OneOnOneVideoChatFragment
import com.zalviren.carbon.view.videochat.videoroom.VideoRoomVideoChatFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleActivity
import com.drarerex.frame.view.fragment.BaseFragment

class VideoChatNestActivity : SimpleActivity() {
    /**
     * Last fragment passed to showFragment; handleBackPress offers back presses to it.
     */
    private var currentFragment: BaseFragment<*, *>? = null

    private var chatId: Long? = null
    private var chatType: String? = null
    private var conversationId: String? = null
    private var videoRoomName = ""
    private var videoRoomId: Long? = null
    private var videoRoomComponentId: Long? = null
    private var videoRoomEventId: Long? = null
    private var videoRoomModeratorIds: LongArray? = null
    private var videoRoomModeratorUserIds: LongArray? = null

    /**
     * Passed to the video room fragment as setHost.
     */
    private var shouldFetchVideoRoomAgain = false

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)
        // Only the extras for the current type are read and the rest stay null. A missing type
        // becomes "-1", which matches neither branch in onBundleReady.
        chatType = extras.getString("videoChatType", "-1")
        if ("oneOnOne" == chatType) {
            chatId = extras.getLong("videoChatId", -1L)
            conversationId =
                extras.getString("conversationId", "-1")
        } else {
            videoRoomId =
                extras.getLong("videoRoomId", -1L)
            videoRoomName = extras.getString("videoRoomName", "")
            videoRoomComponentId = extras.getLong(
                "videoRoomComponentId",
                -1L
            )
            videoRoomEventId =
                extras.getLong("videoRoomEventId", -1L)
            // Null when the Builder put no moderators, because it writes these arrays only for a
            // non-empty moderator list.
            videoRoomModeratorIds = extras.getLongArray("videoRoomModeratorIds")
            videoRoomModeratorUserIds = extras.getLongArray("videoRoomModeratorUserIds")
            shouldFetchVideoRoomAgain = extras.getBoolean("shouldFetchVideoRoomAgain")
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_video_chat_nest

    override fun onBundleReady(bundle: Bundle?) {
        super.onBundleReady(bundle)
        // Every path that does not return falls through to the error toast and finishSelf below.
        when (chatType) {
            "oneOnOne" -> {
                // takeIf maps the -1 default to null, so an absent id and an explicit -1 are
                // rejected the same way.
                val chatIdValue = chatId?.takeIf { it != -1L }
                val conversationIdValue = conversationId
                if (chatIdValue != null &&
                    conversationIdValue != null &&
                    conversationIdValue != "-1"
                ) {
                    showFragment(
                        OneOnOneVideoChatFragment.Builder()
                            .setConversationId(conversationIdValue)
                            .setRoomId(chatIdValue)
                            .build(),
                    )
                    // Returning here skips the error path that follows the when.
                    return
                }
            }

            "videoRoom" -> {
                // Room and component ids are required, and the event id is checked after them. For
                // example, roomId 5, componentId 9 and eventId -1 still end in the error toast.
                val roomId = videoRoomId?.takeIf { it != -1L }
                val componentId = videoRoomComponentId?.takeIf { it != -1L }
                if (roomId != null && componentId != null) {
                    val eventId = videoRoomEventId?.takeIf { it != -1L }
                    if (eventId != null) {
                        // The component id is passed as the fragment's chat id, and the container
                        // id as its view type.
                        showFragment(
                            VideoRoomVideoChatFragment.Builder()
                                .setHost(shouldFetchVideoRoomAgain)
                                .setRoomId(roomId)
                                .setVideoRoomName(videoRoomName)
                                .setModeratorIds(videoRoomModeratorIds)
                                .setModeratorUserIds(videoRoomModeratorUserIds)
                                .setVideoRoomName(videoRoomName)
                                .setChatId(componentId)
                                .setEventId(eventId)
                                .setViewType(R.id.frame_container)
                                .build(),
                        )
                        return
                    }
                }
            }
        }
        // Reached when the type matches neither branch or the one-on-one or video room ids are
        // missing.
        showToastRes(R.string.video_chat_error)
        finishSelf()
    }

    /**
     * The reference is stored even when null; replaceFragment runs only for a non-null fragment.
     */
    private fun showFragment(baseFragment: BaseFragment<*, *>?) {
        currentFragment = baseFragment
        if (baseFragment != null) {
            replaceFragment(
                R.id.frame_container,
                baseFragment,
            )
        }
    }

    override fun handleBackPress() {
        // The activity's default handling runs only when no fragment is stored or FragmentHelper
        // reports the press was not consumed.
        if (null == currentFragment || !FragmentHelper.onBackPressed(currentFragment!!)) {
            super.handleBackPress()
        }
    }

    /**
     * Each holder pairs a field's current value with a lambda that casts a value back into that
     * field. The room ids, room name and fetch flag are not registered, so they are set only by
     * initExtras.
     */
    override fun createVariableHolders(): MutableList<VariableHolder> =
        super.createVariableHolders().apply {
            add(
                VariableHolder(chatId) {
                        chatId = it as Long?
                    }
            )
            add(
                VariableHolder(chatType) {
                        chatType = it as String?
                    }
            )
            add(
                VariableHolder(conversationId) {
                        conversationId = it as String?
                    }
            )

            add(
                VariableHolder(videoRoomModeratorIds) {
                        videoRoomModeratorIds = it as LongArray?
                    }
            )

            add(
                VariableHolder(videoRoomModeratorUserIds) {
                        videoRoomModeratorUserIds = it as LongArray?
                    }
            )
        }

    class Builder : BaseActivity.CoreBuilder<Builder, VideoChatNestActivity>() {
        private var chatId: Long? = null
        private var eventId: Long? = null
        private var videoRoom: VideoRoom? = null
        private var shouldFetchAgain = false
        private var conversationId: String? = null
        /**
         * Unless setChatType is called, "-1" is sent and the activity shows its error and
         * finishes.
         */
        private var chatType: String = "-1"

        override fun getActivityClass(): Class<VideoChatNestActivity> =
            VideoChatNestActivity::class.java

        fun setConversationId(conversationId: String): Builder = apply {
            this.conversationId = conversationId
        }

        fun setEventId(eventId: Long): Builder = apply {
            this.eventId = eventId
        }

        fun setShouldFetchAgain(shouldFetchAgain: Boolean): Builder = apply {
            this.shouldFetchAgain = shouldFetchAgain
        }

        fun setChatId(chatId: Long): Builder = apply {
            this.chatId = chatId
        }

        fun setChatType(videoChatType: String): Builder = apply {
            chatType = videoChatType
        }

        fun setVideoRoom(videoRoom: VideoRoom): Builder = apply {
            this.videoRoom = videoRoom
        }

        /**
         * Always writes "videoChatType"; the other keys depend on the type, matching what
         * initExtras reads.
         */
        override fun configureIntent(intent: Intent): Intent {
            val resultIntent = super.configureIntent(intent)
            resultIntent.putExtra("videoChatType", chatType)
            if ("videoRoom" == chatType) {
                val videoRoom = videoRoom
                if (videoRoom != null) {
                    // Moderators without a userId are skipped only in the user id array. So 3
                    // moderators with one missing userId give 3 ids and 2 user ids.
                    videoRoom.moderators?.takeIf { it.isNotEmpty() }?.also { moderators ->
                        val moderatorIds: MutableList<Long> = ArrayList()
                        val moderatorUserIds: MutableList<Long> = ArrayList()
                        for (moderator in moderators) {
                            moderatorIds.add(moderator.id)
                            moderator.userId?.let { moderatorUserIds.add(it.toLong()) }
                        }
                        resultIntent.putExtra("videoRoomModeratorIds", moderatorIds.toLongArray())
                        resultIntent.putExtra(
                            "videoRoomModeratorUserIds",
                            moderatorUserIds.toLongArray(),
                        )
                    }
                    // Room fields are written only when a VideoRoom was set; otherwise only the
                    // type is sent, and onBundleReady rejects the missing room id.
                    resultIntent.putExtra("videoRoomId", videoRoom.id)
                    resultIntent.putExtra("videoRoomName", videoRoom.name)
                    resultIntent.putExtra("videoRoomComponentId", videoRoom.componentId)
                    resultIntent.putExtra("videoRoomEventId", eventId)
                    resultIntent.putExtra("shouldFetchVideoRoomAgain", shouldFetchAgain)
                }
            } else {
                // Any type other than "videoRoom" gets the one-on-one extras, but onBundleReady
                // accepts only "oneOnOne" for them.
                resultIntent.putExtra("videoChatId", chatId)
                resultIntent.putExtra("conversationId", conversationId)
            }
            return resultIntent
        }
    }
}
