/*
 * A toolbar screen for polls that hosts a PollingListFragment in its content area and hands it the
 * event, component, session and live stream ids. The Builder sets the last three and derives the
 * event id from the component through ComponentHelper. createVariables registers each of the four
 * fields with a setter that writes a delivered value back into it. onViewCreated then builds the
 * list with whichever ids are present at that point.
 */
package com.zalviren.carbon.view.event.polling

import android.os.Bundle
import android.view.View
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment

/**
 * Toolbar screen for live polls that embeds PollingListFragment in simple_content_fragment.
 */
class PollingToolbarFragment : SimpleToolbarFragment() {

    /**
     * Null when the Builder had no component id, or when ComponentHelper did not know the
     * component.
     */
    private var eventId: Long? = null

    private var componentId: Long? = null

    private var sessionId: Long? = null

    private var liveStreamId: Long? = null

    override fun getLayoutResId(): Int = R.layout.simple_toolbar_fragment

    override fun getDefaultViewState(): Int = 1

    override fun getTitle(): String = ResourceHelper.getStringById(R.string.polling_title)

    /**
     * Inside PollingNestActivity the screen closes with the nested icon, anywhere else (the
     * player) with the embedded one.
     */
    override fun getNavigationIconRes(): Int {
        if (baseActivity is PollingNestActivity) {
            // The content description is set together with the icon, so that the navigation button
            // is read out to match the icon shown.
            toolbar.setNavigationContentDescription(R.string.nav_description_nested)
            return R.drawable.ic_nav_nested
        }
        toolbar.setNavigationContentDescription(R.string.nav_description_embedded)
        return R.drawable.ic_nav_embedded
    }

    /**
     * The navigation icon leaves this screen.
     */
    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }

    override fun createVariables(): MutableList<VariableHolder> {
        val vars = super.createVariables()
        // Each setter casts its input to Long?, so only a Long or null may be delivered for these
        // ids; any other type throws.
        vars.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any?) {
                eventId = input as Long?
            }
        }))
        vars.add(VariableHolder(componentId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any?) {
                componentId = input as Long?
            }
        }))
        vars.add(VariableHolder(sessionId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any?) {
                sessionId = input as Long?
            }
        }))
        vars.add(VariableHolder(liveStreamId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any?) {
                liveStreamId = input as Long?
            }
        }))
        return vars
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list checks the ids; without an event (an unknown component) it closes the screen.
        val fragment = PollingListFragment.Builder()
            .setEventId(eventId)
            .setComponentId(componentId)
            .setSessionId(sessionId)
            .setLiveStreamId(liveStreamId)
            .build()

        showFragment(R.id.simple_content_fragment, fragment)
    }

    /**
     * The event id is resolved from the component in build().
     */
    class Builder : BaseFragment.CoreBuilder<Builder, PollingToolbarFragment>() {

        private var componentId: Long? = null

        private var sessionId: Long? = null

        private var liveStreamId: Long? = null

        override fun getFragmentClass(): Class<PollingToolbarFragment> = PollingToolbarFragment::class.java

        /**
         * When ComponentHelper does not know the component, the event id stays null even though a
         * component id is set.
         */
        override fun build(): PollingToolbarFragment {
            return super.build().apply {
                this.componentId = this@Builder.componentId
                this.sessionId = this@Builder.sessionId
                this.liveStreamId = this@Builder.liveStreamId
                this.eventId = this@Builder.componentId?.let { ComponentHelper.getComponent(it)?.eventId }
            }
        }

        /**
         * Unlike the session and live stream setters, this one takes a non-null id. If it is never
         * called, both the component id and the event id stay null.
         */
        fun setComponentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        fun setSessionId(sessionId: Long?): Builder {
            this.sessionId = sessionId
            return this
        }

        fun setLiveStreamId(liveStreamId: Long?): Builder {
            this.liveStreamId = liveStreamId
            return this
        }
    }
}
