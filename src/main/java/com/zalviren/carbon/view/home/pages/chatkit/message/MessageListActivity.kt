/*
 * Shows a conversation by hosting a MessageListToolbarFragment that is built from the conversation
 * id, minimum timestamp and open reason passed as intent extras. The Builder writes these extras,
 * and initExtras reads them back with defaults. onBundleReady then adds the fragment and sets the
 * state layout to content. A companion reference is set on create and on resume, so Builder.start
 * can finish that activity before launching a new one. Back presses go to the fragment first.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleActivity
import com.drarerex.frame.view.helper.MultiStateFrameLayout

class MessageListActivity : SimpleActivity() {

    /**
     * Holds "" until initExtras runs, and "-1" when the extra is missing.
     */
    private var conversationId: String = ""
    private var openReason: String? = null
    private var minCreatedAt: Long = 0L

    /**
     * Stays null until addToolbarFragment runs; handleBackPress passes it to FragmentHelper either
     * way.
     */
    private var toolbarFragment: MessageListToolbarFragment? = null

    @BindView(R.id.multiStateFrameLayoutMessages)
    lateinit var multiStateFrameLayoutMessages: MultiStateFrameLayout

    /**
     * Adds the toolbar fragment and keeps a reference to it
     */
    private fun addToolbarFragment() {
        // Reads the three fields as they are at call time, so they must already hold the extras.
        MessageListToolbarFragment.Builder()
                .setViewType(R.id.layoutToolbarTitle)
                .conversationId(conversationId)
                .timestamp(minCreatedAt)
                .pendingAction(openReason)
                .build()
                .apply {
                    // The fragment is stored before being placed, so handleBackPress can reach it.
                    toolbarFragment = this
                    replaceFragment(R.id.layoutToolbarTitle, this)
                }
    }

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)
        // A Builder that never had setOpenReason called still puts a null "openReason" extra, and
        // getString then falls back, so openReason becomes "SHOW"; a missing "minCreatedAt" reads
        // as 0.
        conversationId = extras.getString("conversationId", "-1")
        minCreatedAt = extras.getLong("minCreatedAt")
        openReason = extras.getString("openReason", "SHOW")
    }

    override fun getLayoutResId(): Int = R.layout.activity_message_list

    /**
     * The toolbar fragment shows its own loading and empty states, so the activity's state
     * layout only shows its content.
     */
    private fun configureViews() {
        multiStateFrameLayoutMessages.setViewState(MultiStateFrameLayout.STATE_CONTENT)
    }

    override fun createStateLayout(): MultiStateFrameLayout = multiStateFrameLayoutMessages

    override fun onBundleReady(savedInstanceState: Bundle?) {
        super.onBundleReady(savedInstanceState)
        addToolbarFragment()
        configureViews()
    }

    /**
     * Each holder pairs a field's current value with a lambda that writes a value back into that
     * field; the casts expect the same types the fields hold.
     */
    override fun createVariableHolders(): MutableList<VariableHolder> {
        return super.createVariableHolders().apply {
            add(VariableHolder(conversationId) { conversationId = it as String })
            add(VariableHolder(minCreatedAt) { minCreatedAt = it as Long })
            add(VariableHolder(openReason) { openReason = it as String? })
        }
    }

    class Builder : BaseActivity.CoreBuilder<Builder, MessageListActivity>() {

        private val tag = Builder::class.java.simpleName

        private var conversationId: String? = null
        private var openReason: String? = null
        private var minCreatedAt: Long = 0L


        /**
         * Finishes the tracked instance first, then launches the new one.
         */
        @Synchronized
        override fun start(context: Context) {
            clearPreviousInstance()
            super.start(context)
        }

        @Synchronized
        private fun clearPreviousInstance() {
            Logger.d(tag, "clearPreviousInstance() called")

            try {
                currentInstance?.also {
                    // An already destroyed instance is skipped, and any exception is only logged,
                    // so the new launch still goes ahead.
                    if(!it.isDestroyed) {
                        it.finishSelf()
                    }
                }
            } catch (e: Exception) {
                Logger.e(tag, "clearPreviousInstance: ", e)
            }
        }

        override fun configureIntent(intent: Intent): Intent {
            return super.configureIntent(intent).apply {
                putExtra("conversationId", conversationId)
                putExtra("minCreatedAt", minCreatedAt)
                putExtra("openReason", openReason)
            }
        }

        override fun getActivityClass(): Class<MessageListActivity>? {
            return MessageListActivity::class.java
        }

        fun setConversationId(conversationId: String): Builder {
            this.conversationId = conversationId
            return this
        }

        fun setOpenReason(conversationOpenReason: String): Builder {
            openReason = conversationOpenReason
            return this
        }

        fun setMinCreatedAt(timestamp: Long): Builder {
            minCreatedAt = timestamp
            return this
        }
    }

    override fun handleBackPress() {
        // let the toolbar fragment consume the back press first
        if(FragmentHelper.onBackPressed(toolbarFragment)) {
            return
        }
        super.handleBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here and in onResume, so the reference points to whichever instance was most
        // recently created or resumed.
        currentInstance = this
    }

    override fun onDestroy() {
        // An older instance destroyed after a newer one took over leaves the newer reference in
        // place.
        if (currentInstance === this) {
            currentInstance = null
        }
        // Runs before super.onDestroy, while the activity is still usable.
        KeyboardUtils.hideKeyboard(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        currentInstance = this
    }

    companion object {

        /**
         * Shared by all instances and read by Builder.clearPreviousInstance.
         */
        private var currentInstance: com.zalviren.carbon.view.home.pages.chatkit.message.MessageListActivity? = null
    }
}
