/*
 * Hosts the group chat screen in a GroupChatToolbarFragment. Builder writes six id extras into the
 * intent, initExtras reads them back, and onBundleReady passes them to the fragment placed in
 * fragment_container; without a componentId it shows a generic error and finishes instead. Back
 * presses go to the fragment first, and createVariableHolders ties three of the ids to setters
 * that overwrite them.
 */
package com.zalviren.carbon.view.event.groupchat

import android.content.Intent
import android.os.Bundle
import com.zalviren.carbon.R
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleActivity

class GroupChatActivity : SimpleActivity() {

    /**
     * The only required extra: null here makes onBundleReady abort the screen.
     */
    private var componentId: Long? = null

    private var sessionId: Long? = null

    private var liveStreamId: Long? = null

    private var itemId: Long? = null

    private var videoRoomId: Long? = null

    private var videoRoomName: String? = null

    /**
     * Set only once onBundleReady builds the fragment; while null, handleBackPress goes straight
     * to the default behaviour.
     */
    private var toolbarFragment: GroupChatToolbarFragment? = null

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)

        // A missing extra reads as -1 (or "-1" for the name), so after this runs these fields hold
        // -1 rather than null, except componentId, which stays null when missing.
        componentId = extras.getLong("componentId", -1L).takeIf { it != -1L }
        sessionId = extras.getLong("sessionId", -1L)
        liveStreamId = extras.getLong("liveStreamId", -1L)
        itemId = extras.getLong("itemId", -1L)
        videoRoomId = extras.getLong("videoRoomId", -1L)
        videoRoomName = extras.getString("videoRoomName", "-1")
    }

    override fun getLayoutResId(): Int = R.layout.activity_group_chat

    override fun onBundleReady(bundle: Bundle?) {
        super.onBundleReady(bundle)

        // A local copy lets the compiler smart-cast the mutable property to a non-null Long.
        val componentId = this.componentId
        if (componentId != null) {
            // sessionId, liveStreamId, itemId, videoRoomId and videoRoomName go in as fromId,
            // toId, beforeId, afterId and searchQuery, so missing extras arrive as -1 or "-1", not
            // null.
            val fragment = GroupChatToolbarFragment.Builder()
                    .setEventLandingComponent(EventLandingFragment.getSharedSubComponent())
                    .setComponentId(componentId)
                    .setFromId(sessionId)
                    .setToId(liveStreamId)
                    .setBeforeId(itemId)
                    .setAfterId(videoRoomId)
                    .setSearchQuery(videoRoomName)
                    .build()
            toolbarFragment = fragment

            replaceFragment(R.id.fragment_container, fragment)
        } else {
            showMessageRes(R.string.error_generic)
            finishSelf()
        }
    }

    override fun handleBackPress() {
        var isHandled = false

        // If the fragment reports the back press as handled, the activity's own back handling is
        // skipped.
        toolbarFragment?.let { isHandled = FragmentHelper.dispatchBackPressed(it) }

        if (!isHandled) {
            super.handleBackPress()
        }
    }

    /**
     * Each holder pairs a field's value at the time this runs with a setter that casts its input
     * to Long? and writes it into that same field; itemId, videoRoomId and videoRoomName get no
     * holder.
     */
    override fun createVariableHolders() = super.createVariableHolders().apply {
        this += VariableHolder(componentId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) { componentId = input as Long? }
        })

        this += VariableHolder(sessionId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) { sessionId = input as Long? }
        })

        this += VariableHolder(liveStreamId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) { liveStreamId = input as Long? }
        })
    }

    /**
     * Only componentId, sessionId, liveStreamId and itemId have setters, so videoRoomId and
     * videoRoomName stay null in the intent it builds.
     */
    class Builder : BaseActivity.CoreBuilder<Builder, GroupChatActivity>() {

        private var componentId: Long? = null

        private var sessionId: Long? = null

        private var liveStreamId: Long? = null

        private var itemId: Long? = null

        private var videoRoomId: Long? = null

        private var videoRoomName: String? = null

        fun setComponentId(componentId: Long): Builder = this.apply {
            this.componentId = componentId
        }

        fun setSessionId(sessionId: Long): Builder = this.apply {
            this.sessionId = sessionId
        }

        fun setLiveStreamId(liveStreamId: Long): Builder = this.apply {
            this.liveStreamId = liveStreamId
        }

        fun setItemId(itemId: Long): Builder = this.apply {
            this.itemId = itemId
        }

        /**
         * Keys must match the ones initExtras reads; each unset builder field is put as null.
         */
        override fun configureIntent(intent: Intent): Intent = super.configureIntent(intent).apply {
            putExtra("componentId", componentId)
            putExtra("sessionId", sessionId)
            putExtra("liveStreamId", liveStreamId)
            putExtra("itemId", itemId)
            putExtra("videoRoomId", videoRoomId)
            putExtra("videoRoomName", videoRoomName)
        }

        override fun getActivityClass(): Class<GroupChatActivity> = GroupChatActivity::class.java
    }
}
