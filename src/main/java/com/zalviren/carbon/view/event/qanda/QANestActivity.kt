/*
 * Hosts the Q&A screen in its own activity. The Builder puts the component, session and
 * live-stream ids into the launch intent, and initExtras reads them back by the same keys.
 * onBundleReady then places a QAToolbarFragment for those ids in the nest container. If there is
 * no component id, the activity shows an error toast and closes. No event id is passed on, because
 * the toolbar fragment looks it up from the component.
 */
package com.zalviren.carbon.view.event.qanda

import android.content.Intent
import android.os.Bundle
import com.zalviren.carbon.R
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleActivity

class QANestActivity : SimpleActivity() {

    private var componentId: Long? = null

    private var sessionId: Long? = null

    private var liveStreamId: Long? = null

    override fun getLayoutResId(): Int = R.layout.nest_activity

    /**
     * A missing or non-Long component extra leaves componentId null, which ends the activity here.
     * Session and live-stream ids may be null and are passed on as they are.
     */
    override fun onBundleReady(bundle: Bundle?) {
        super.onBundleReady(bundle)

        if (componentId != null) {
            val toolbarFragment = QAToolbarFragment.Builder()
                    .setComponentId(componentId!!)
                    .setSessionId(sessionId)
                    .setLiveStreamId(liveStreamId)
                    .build()

            replaceFragment(R.id.nest_fragment, toolbarFragment)
        } else {
            showToastRes(R.string.error_invalid_component)
            finishSelf()
        }
    }

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)
        // A missing key or a null value leaves these fields null.
        componentId = extras.get("componentId") as? Long
        sessionId = extras.get("sessionId") as? Long
        liveStreamId = extras.get("liveStreamId") as? Long
    }

    /**
     * Registers the three id fields with the base class, each with a setter that casts the value
     * back to Long. There is no eventId here, since this activity never holds one.
     */
    override fun createVariableHolders(): MutableList<VariableHolder> {
        val vars = super.createVariableHolders()
        vars.add(VariableHolder(componentId, object : OnAsyncSetter<Any> {
            public override fun onResult(input: Any) {
                componentId = input as Long
            }
        }))
        vars.add(VariableHolder(sessionId, object : OnAsyncSetter<Any> {
            public override fun onResult(input: Any) {
                sessionId = input as Long
            }
        }))
        vars.add(VariableHolder(liveStreamId, object : OnAsyncSetter<Any> {
            public override fun onResult(input: Any) {
                liveStreamId = input as Long
            }
        }))
        return vars
    }

    class Builder : BaseActivity.CoreBuilder<Builder, QANestActivity>() {

        private var componentId: Long? = null

        private var sessionId: Long? = null

        private var liveStreamId: Long? = null

        override fun getActivityClass(): Class<QANestActivity> {
            return QANestActivity::class.java
        }

        /**
         * The extra keys must match the ones read in initExtras, or the ids arrive as null.
         */
        override fun configureIntent(intent: Intent): Intent {
            return super.configureIntent(intent).apply {
                putExtra("componentId", componentId)
                putExtra("sessionId", sessionId)
                putExtra("liveStreamId", liveStreamId)
            }
        }

        /**
         * The setters take non-null Long values. An id that was never set stays null but is still
         * written into the intent, so initExtras reads it back as null.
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
