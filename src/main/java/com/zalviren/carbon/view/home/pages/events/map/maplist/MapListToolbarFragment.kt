/*
 * Toolbar screen that hosts the map list: it asks its presenter to load the component for the
 * given id and embeds a MapListFragment in its container, passing on the ids, the timezone and the
 * dependency-injection subcomponents. Values arrive through the nested Builder and are registered
 * in createVariables, each with a setter that casts the incoming value back into its field. The
 * presenter is injected in initVariables from a map subcomponent built lazily from the event
 * landing one. If either id is missing the screen logs and goes back.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.map.MapModule
import com.zalviren.carbon.dagger.controller.home.events.map.MapSubComponent
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class MapListToolbarFragment :
    BaseToolbarFragment<MapListToolbarFragmentView, MapListToolbarPresenter>(),
    MapListToolbarFragmentView {
    private var eventId: Long? = null
    private var componentId: Long? = null

    @Inject
    lateinit var mapsPresenter: MapListToolbarPresenter

    /**
     * This Builder never sets this field, so it is only filled by getMapComponent.
     */
    private var mapComponent: MapSubComponent? = null
    private var eventLandingComponent: EventLandingSubComponent? = null
    private var timezone: String = ""

    /**
     * Falls back to EventLandingFragment's shared subcomponent and caches it; the !! throws if the
     * field is still null after that.
     */
    private fun getEventLandingComponent(): EventLandingSubComponent {
        if (eventLandingComponent == null) eventLandingComponent =
            EventLandingFragment.getSharedSubComponent()

        return eventLandingComponent!!
    }

    /**
     * Derives and caches the map subcomponent on first use, so the same instance is later handed
     * to the embedded list.
     */
    private fun getMapComponent(): MapSubComponent? {
        if (mapComponent == null) mapComponent =
            getEventLandingComponent().mapSubComponent(MapModule())

        return mapComponent
    }

    override fun getLayoutResId(): Int = R.layout.fragment_map_list_toolbar

    override fun getMvpView(): MapListToolbarFragment {
        return this
    }

    override fun createPresenter(): MapListToolbarPresenter {
        return mapsPresenter
    }

    /**
     * Closes this screen once the base class has handled a proposed meeting.
     */
    override fun onMeetingProposed() {
        super.onMeetingProposed()

        goBack()
    }

    /**
     * An incoming value of the wrong type makes the cast throw ClassCastException, for example a
     * String arriving for eventId.
     */
    override fun createVariables(): MutableList<VariableHolder?> {
        val variableHolders = super.createVariables()

        variableHolders.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                eventId = input as Long
            }
        }))

        variableHolders.add(VariableHolder(componentId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                componentId = input as Long
            }
        }))

        variableHolders.add(VariableHolder(timezone, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                timezone = input as String
            }
        }))

        return variableHolders
    }

    override fun getNavigationIconRes(): Int {
        // Sets the navigation button's accessibility description as a side effect before returning
        // the icon.
        toolbar.setNavigationContentDescription(R.string.navigation_content_description)

        return R.drawable.ic_navigation
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // componentId is needed for both steps and eventId only for embedding the list. A missing
        // eventId still starts the component load, then falls through to the log and goBack.
        val componentIdValue = componentId
        if (componentIdValue != null) {
            mapsPresenter.loadComponent(componentIdValue)

            val eventIdValue = eventId
            if (eventIdValue != null) {
                // The list fragment gets this screen's cached subcomponents, so it reuses the map
                // subcomponent created in initVariables instead of deriving another.
                showFragment(
                    R.id.map_list_container,
                    MapListFragment.Builder()
                        .setViewType(R.id.map_list_parent)
                        .withEventLandingComponent(eventLandingComponent)
                        .withMapComponent(mapComponent)
                        .setLoaded(true)

                        .withComponentId(componentIdValue)
                        .withTimezone(timezone)
                        .withEventId(eventIdValue)
                        .build()
                )
                return
            }
        }
        // Logs all three values so a missing one can be told apart from an empty timezone.
        Logger.d(
            logTag,
            "onViewCreated: componentId: " + componentId + ", eventId: " + eventId + ", timezone: " + timezone
        )
        goBack()
    }

    override fun setTitle(title: String) {
        // Writes straight to this screen's toolbar.
        toolbar.setTitle(title)
    }

    override fun initVariables() {
        super.initVariables()

        // Injects mapsPresenter; the !! throws if no map subcomponent could be produced.
        getMapComponent()!!.inject(this)
    }

    /**
     * Unlike MapListFragment's builder this one takes no map subcomponent, so the fragment always
     * derives its own. Unset ids stay null and make onViewCreated go back.
     */
    @StabilityInferred(parameters = 0)
    class Builder : BaseFragment.CoreBuilder<Builder, MapListToolbarFragment>() {
        private var eventLandingComponent: EventLandingSubComponent? = null

        private var componentId: Long? = null
        private var eventId: Long? = null
        private var timezone: String = ""

        override fun getFragmentClass(): Class<MapListToolbarFragment> {
            return MapListToolbarFragment::class.java
        }

        /**
         * Fields are set after the base builder creates the instance; nested-class access to the
         * private fields is allowed in Kotlin.
         */
        override fun build(): MapListToolbarFragment {
            val fragment = super.build()

            fragment.eventLandingComponent = eventLandingComponent

            fragment.componentId = componentId
            fragment.eventId = eventId
            fragment.timezone = timezone

            return fragment
        }

        fun withEventLandingComponent(eventLandingComponent: EventLandingSubComponent?): Builder {
            this.eventLandingComponent = eventLandingComponent

            return this
        }

        fun withComponentId(componentId: Long): Builder {
            this.componentId = componentId

            return this
        }

        fun withEventId(eventId: Long): Builder {
            this.eventId = eventId

            return this
        }

        fun withTimezone(timezone: String): Builder {
            this.timezone = timezone

            return this
        }
    }
}
