/*
 * Shows a toolbar screen for one event's follow-us accounts. The Builder hands the event id and an
 * optional landing sub-component to a new fragment, and initVariables injects the fragment through
 * that component. onViewCreated then sets the toolbar title from the event's Realm record and
 * embeds a FollowUsListFragment with the same id and component. The id is also registered in
 * createVariables with a setter, so the frame can write a value back into it.
 */
package com.zalviren.carbon.view.home.pages.events.followus

import android.os.Bundle
import android.view.View

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment

import io.realm.Realm

class FollowUsToolbarFragment : SimpleToolbarFragment() {

    /**
     * Set by the Builder; when it is null, the component getter fills it from the shared landing
     * sub-component on first use.
     */
    private var eventComponent: EventLandingSubComponent? = null
    private var eventId = -1L

    override fun getLayoutResId(): Int {
        return R.layout.d0
    }

    /**
     * Returns the Builder's component or else EventLandingFragment's shared one, and caches it; if
     * both are null, the !! throws NullPointerException.
     */
    private val component: EventLandingSubComponent
        get() {
            if (eventComponent == null) {
                eventComponent = EventLandingFragment.getSharedSubComponent()
            }
            return eventComponent!!
        }

    private fun applyEventId(eventId: Long) {
        this.eventId = eventId
    }

    private fun applyComponent(component: EventLandingSubComponent?) {
        eventComponent = component
    }

    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }

    override fun createVariables(): MutableList<VariableHolder> {
        val list = super.createVariables()
        list.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                eventId = input as Long
            }
        }))
        return list
    }

    override fun getNavigationIconRes(): Int {
        // Sets the navigation button's accessibility description as a side effect; when toolbar is
        // null, only the icon resource is returned.
        toolbar?.setNavigationContentDescription(R.string.c)
        return R.drawable.v
    }

    override fun getDefaultViewState(): Int {
        return 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both loads read eventId, so it must already be set by the Builder or written back
        // through createVariables.
        loadEventName()
        loadFollowUsList()
    }

    private fun loadEventName() {
        // use closes the Realm instance when the block ends, even on an exception; if no Component
        // has this id, the title is left unchanged.
        Realm.getDefaultInstance().use { defaultInstance ->
            val assembly = RealmInteractorImpl.findById(defaultInstance, Component::class.java, eventId)

            assembly?.let {
                setToolbarTitle(it.name)
            }
        }
    }

    private fun loadFollowUsList() {
        // Passes the field rather than the getter, so the child gets whatever eventComponent holds
        // at this moment.
        showFragment(R.id.p1, FollowUsListFragment.Builder()
                .setLandingComponent(eventComponent)
                .setEventId(eventId)
                .build())
    }

    override fun getTitle(): String {
        return ResourceHelper.getStringById(R.string.q2)
    }

    override fun initVariables() {
        super.initVariables()
        // Calls the component getter, so eventComponent is no longer null after this line.
        component.injectFollowUsToolbarFragment(this)
    }

    class Builder : BaseFragment.CoreBuilder<Builder, FollowUsToolbarFragment>() {
        private var landingComponent: EventLandingSubComponent? = null
        private var eventId = -1L

        override fun getFragmentClass(): Class<FollowUsToolbarFragment> {
            return FollowUsToolbarFragment::class.java
        }

        /**
         * super.build creates the instance, and the component and id are copied in afterwards; the
         * id is -1 if setEventId was never called.
         */
        override fun build(): FollowUsToolbarFragment {
            val fragment = super.build()
            fragment.applyComponent(landingComponent)
            fragment.applyEventId(eventId)
            return fragment
        }

        fun setEventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        fun setLandingComponent(landingComponent: EventLandingSubComponent?): Builder {
            this.landingComponent = landingComponent
            return this
        }
    }
}
