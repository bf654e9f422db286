/*
 * Wraps the Q&A list in a screen with a toolbar. The Builder takes the component, session and
 * live-stream ids, looks up the event id from the stored component, and sets all four on the new
 * fragment. onViewCreated then builds a QAListFragment from those ids and shows it in the content
 * container. The navigation icon and its description depend on whether the host activity is
 * QANestActivity.
 */
package com.zalviren.carbon.view.event.qanda

import android.os.Bundle
import android.view.View
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment

class QAToolbarFragment : SimpleToolbarFragment() {

    private var eventId: Long? = null

    private var componentId: Long? = null

    private var sessionId: Long? = null

    private var liveStreamId: Long? = null

    override fun getLayoutResId(): Int = R.layout.simple_toolbar_fragment

    override fun getDefaultViewState(): Int {
        return 1
    }

    override fun getTitle(): String =
        ResourceHelper.getStringById(R.string.qa_title)

    /**
     * This also sets the toolbar's navigation content description, so the label matches the icon
     * returned. Under QANestActivity it uses the nested icon; under any other host it uses the
     * embedded one.
     */
    override fun getNavigationIconRes(): Int
        {
            if (baseActivity is QANestActivity) {
                toolbar.setNavigationContentDescription(R.string.nav_description_nested)
                return R.drawable.ic_nav_nested
            }
            toolbar.setNavigationContentDescription(R.string.nav_description_embedded)
            return R.drawable.ic_nav_embedded
        }

    /**
     * The base handling runs first, then this screen is left.
     */
    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }

    /**
     * Uses the same four fields and setter pattern as QAListFragment. A value that is not a Long
     * throws ClassCastException at the cast.
     */
    override fun createVariables(): MutableList<VariableHolder> {
        val vars = super.createVariables()
        vars.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            public override fun onResult(input: Any) {
                eventId = input as Long
            }
        }))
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The child fragment is rebuilt from the current fields each time the view is created. If
        // eventId or componentId is null here, the list fragment shows its invalid-arguments
        // snackbar and goes back.
        val fragment = QAListFragment.Builder()
                .setEventId(eventId)
                .setComponentId(componentId)
                .setSessionId(sessionId)
                .setLiveStreamId(liveStreamId)
                .build()

        showFragment(R.id.simple_content_fragment, fragment)
    }

    class Builder : BaseFragment.CoreBuilder<Builder, QAToolbarFragment>() {

        private var componentId: Long? = null

        private var sessionId: Long? = null

        private var liveStreamId: Long? = null

        private var eventId: Long? = null

        override fun getFragmentClass(): Class<QAToolbarFragment> {
            return QAToolbarFragment::class.java
        }

        override fun build(): QAToolbarFragment {
            // eventId comes only from the lookup below, because the Builder has no setter for it.
            // For example, componentId 7 whose stored component has eventId 3 gives the fragment
            // eventId 3. An unset componentId, or a lookup that returns null, gives null.
            return super.build().apply {
                this.componentId = this@Builder.componentId
                this.liveStreamId = this@Builder.liveStreamId
                this.sessionId = this@Builder.sessionId

                // The event id is resolved from the stored component, if any
                this@Builder.eventId = this@Builder.componentId?.let { ComponentHelper.getComponent(it)?.eventId }
                this.eventId = this@Builder.eventId
            }
        }

        fun setComponentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        fun setLiveStreamId(liveStreamId: Long?): Builder {
            this.liveStreamId = liveStreamId
            return this
        }

        fun setSessionId(sessionId: Long?): Builder {
            this.sessionId = sessionId
            return this
        }
    }
}
