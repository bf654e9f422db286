/*
 * Hosts the polling toolbar fragment in framePollingNest for the component, session and
 * live-stream ids passed in the launching intent. Without a componentId it shows an error message
 * and finishes itself; otherwise it builds the fragment with all three ids. The ids are also
 * registered as variable holders whose setters write results back through the companion. The
 * Builder writes them as extras under the same keys that initExtras reads.
 */
package com.zalviren.carbon.view.event.polling

import android.content.Intent
import android.os.Bundle
import com.zalviren.carbon.R
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleActivity

class PollingNestActivity : SimpleActivity() {

    private var componentId: Long? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null

    private companion object {

        fun setComponentId(activity: PollingNestActivity, componentId: Long?) {
            activity.componentId = componentId
        }

        fun setSessionId(activity: PollingNestActivity, sessionId: Long?) {
            activity.sessionId = sessionId
        }

        fun setLiveStreamId(activity: PollingNestActivity, liveStreamId: Long?) {
            activity.liveStreamId = liveStreamId
        }
    }

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)
        // A missing or null componentId becomes null and triggers the error path. Missing session
        // and live-stream ids stay -1 rather than null, so -1 reaches the fragment.
        componentId = extras.getLong("componentId", -1).takeIf { it != -1L } // null when unset
        sessionId = extras.getLong("sessionId", -1) // default to -1
        liveStreamId = extras.getLong("liveStreamId", -1) // default to -1
    }

    override fun getLayoutResId() = R.layout.activity_polling_nest

    override fun onBundleReady(savedInstanceState: Bundle?) {
        super.onBundleReady(savedInstanceState)

        // Example: componentId 4, sessionId absent and liveStreamId 9 build a fragment with 4, -1
        // and 9; an absent componentId never builds one.
        when (componentId) {
            null -> {
                showMessageRes(R.string.error_missing_component)
                finishSelf()
            }
            else -> {
                // The local copy gives a non-null value, since the mutable field cannot be
                // smart-cast inside the when branch.
                val componentId = componentId!!
                val fragment = PollingToolbarFragment.Builder()
                        .setComponentId(componentId)
                        .setSessionId(sessionId)
                        .setLiveStreamId(liveStreamId)
                        .build()
                replaceFragment(R.id.framePollingNest, fragment)
            }
        }
    }

    override fun createVariableHolders(): MutableList<VariableHolder> {
        val variableHolders = super.createVariableHolders()
        // The cast throws if a result is not a Long; a field holding null is still registered.
        variableHolders.add(VariableHolder(componentId, object : OnAsyncSetter<Any> {
            override fun onResult(result: Any) {
                setComponentId(this@PollingNestActivity, result as Long?)
            }
        }))
        variableHolders.add(VariableHolder(sessionId, object : OnAsyncSetter<Any> {
            override fun onResult(result: Any) {
                setSessionId(this@PollingNestActivity, result as Long?)
            }
        }))
        variableHolders.add(VariableHolder(liveStreamId, object : OnAsyncSetter<Any> {
            override fun onResult(result: Any) {
                setLiveStreamId(this@PollingNestActivity, result as Long?)
            }
        }))
        return variableHolders
    }

    class Builder : BaseActivity.CoreBuilder<Builder, PollingNestActivity>() {

        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var liveStreamId: Long? = null

        /**
         * Fields never set through the setters below are put as null extras, which initExtras
         * reads back as -1.
         */
        override fun configureIntent(extras: Intent): Intent {
            return super.configureIntent(extras).apply {
                putExtra("componentId", componentId)
                putExtra("sessionId", sessionId)
                putExtra("liveStreamId", liveStreamId)
            }
        }

        override fun getActivityClass(): Class<PollingNestActivity> = PollingNestActivity::class.java

        /**
         * These setters take non-null values, so the only way to leave an id unset is to skip its
         * setter.
         */
        fun setComponentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        fun setLiveStreamId(liveStreamId: Long): Builder {
            this.liveStreamId = liveStreamId
            return this
        }

        fun setSessionId(sessionId: Long): Builder {
            this.sessionId = sessionId
            return this
        }

    }

}
