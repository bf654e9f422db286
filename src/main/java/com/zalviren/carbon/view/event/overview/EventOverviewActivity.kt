/*
 * Opens the event overview screen for one event, reading componentId, eventId and isCommunity from
 * the launching intent and building an EventOverviewFragment into frameEventOverview. Whether a
 * componentId is present chooses the dependency source: the landing screen's shared sub-component
 * with that id as pending, or else the activity's own EventsSubComponent. Back presses go to the
 * fragment first. The three fields are also registered as variable holders whose setters write
 * results back through the companion.
 */
package com.zalviren.carbon.view.event.overview

import android.content.Intent
import android.os.Bundle
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleActivity

class EventOverviewActivity : SimpleActivity() {

    private var componentId: Long? = null
    private var eventId: Long? = null
    private var isCommunity: Boolean? = null
    private var overviewFragment: EventOverviewFragment? = null

    private companion object {

        fun setComponentId(activity: EventOverviewActivity, componentId: Long?) {
            activity.componentId = componentId
        }

        fun setEventId(activity: EventOverviewActivity, eventId: Long?) {
            activity.eventId = eventId
        }

        fun setCommunity(activity: EventOverviewActivity, isCommunity: Boolean?) {
            activity.isCommunity = isCommunity
        }
    }

    private var eventsComponent: EventsSubComponent? = null

    private fun getEventsComponent(): EventsSubComponent {
        if (eventsComponent == null) {
            eventsComponent = HomeActivity.getHomeControllerComponent().plus(EventsModule())
        }
        return eventsComponent!!
    }

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)
        // getLong returns -1 when the key is absent or holds null, and takeIf turns that into
        // null. eventId, by contrast, keeps -1, and isCommunity defaults to false.
        componentId = extras.getLong("componentId", -1).takeIf { it != -1L } // null when unset
        eventId = extras.getLong("eventId", -1) // default to -1
        isCommunity = extras.getBoolean("isCommunity")
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_event_overview
    }

    override fun onBundleReady(savedInstanceState: Bundle?) {
        super.onBundleReady(savedInstanceState)

        EventOverviewFragment.Builder().apply {
            // Example: componentId 5 uses EventLandingFragment's shared sub-component with pending
            // id 5; no componentId uses getEventsComponent() instead.
            if (componentId != null) {
                withLandingComponent(EventLandingFragment.getSharedSubComponent())
                    .apply {
                        // componentId is a mutable property, so it cannot be smart-cast after the
                        // null check; let reads it once as a non-null value.
                        componentId?.let {
                            withPendingId(it)
                        }
                    }
            } else {
                withEventsComponent(getEventsComponent())
            }

            // eventId and isCommunity must be non-null here; the !! throws if a variable-holder
            // result set either to null.
            withEventId(eventId!!)
            val fragment = withInviteOnly(isCommunity!!).build()
            // Kept so handleBackPress can offer back presses to this fragment first.
            this@EventOverviewActivity.overviewFragment = fragment
            replaceFragment(R.id.frameEventOverview, fragment)
        }
    }

    override fun handleBackPress() {
        if (FragmentHelper.onBackPressed(overviewFragment)) {
            return
        } else {
            super.handleBackPress()
        }
    }

    override fun createVariableHolders(): MutableList<VariableHolder> {
        val variableHolders = super.createVariableHolders()

        // Each holder pairs a field's current value with a setter that writes a result back; the
        // cast throws ClassCastException if the result is not a Long.
        variableHolders.add(VariableHolder(componentId, object : OnAsyncSetter<Any> {
            override fun onResult(result: Any) {
                setComponentId(this@EventOverviewActivity, result as Long?)
            }
        }))

        variableHolders.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onResult(result: Any) {
                setEventId(this@EventOverviewActivity, result as Long?)
            }
        }))

        variableHolders.add(VariableHolder(isCommunity, object : OnAsyncSetter<Any> {
            override fun onResult(result: Any) {
                setCommunity(this@EventOverviewActivity, result as Boolean?)
            }
        }))

        return variableHolders
    }

    class Builder : BaseActivity.CoreBuilder<EventOverviewActivity.Builder, EventOverviewActivity>() {

        private var componentId: Long? = null
        private var eventId: Long? = null
        private var isCommunity: Boolean? = null

        /**
         * Every field is put as an extra even when unset; initExtras then reads a null componentId
         * as absent and a null eventId as -1.
         */
        override fun configureIntent(extras: Intent): Intent {
            return super.configureIntent(extras).apply {
                putExtra("componentId", componentId)
                putExtra("eventId", eventId)
                putExtra("isCommunity", isCommunity)
            }
        }

        override fun getActivityClass(): Class<EventOverviewActivity> {
            return EventOverviewActivity::class.java
        }

        fun setEventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }


        fun setCommunity(isCommunity: Boolean): Builder {
            this.isCommunity = isCommunity
            return this
        }

    }

}
