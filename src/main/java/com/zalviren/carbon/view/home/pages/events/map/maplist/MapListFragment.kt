/*
 * List screen that shows the maps of one event component and opens a map detail screen when a map
 * is tapped. It is built through its nested Builder, which hands over the dependency-injection
 * subcomponents, the event and component ids and the timezone. createVariables registers those
 * values with the base fragment, each paired with a setter that writes a later value back into its
 * field. In initVariables the map subcomponent injects mapListPresenter, which createPresenter
 * returns, so that call must not come before injection. onViewCreated asks the presenter to load
 * maps for the component id, and taps flow from the adapter listener to openMapDetail.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.map.MapModule
import com.zalviren.carbon.dagger.controller.home.events.map.MapSubComponent
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.map.maplist.adapter.MapListAdapter
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class MapListFragment :
    BaseListFragment<Map, RecyclerView, MapListAdapter, MapListView, MapListPresenter>(),
    MapListView {
    @Inject
    lateinit var mapListPresenter: MapListPresenter

    /**
     * Null unless the Builder supplied one; getEventLandingComponent fills it on first use.
     */
    private var eventLandingComponent: EventLandingSubComponent? = null
    private var eventId: Long? = null
    private var componentId: Long? = null
    private var timezone: String = ""

    @BindView(R.id.msfl_map_list)
    lateinit var msflMapList: MultiStateFrameLayout

    @BindView(R.id.recycler_map_list)
    lateinit var recyclerMapList: RecyclerView

    private var mapComponent: MapSubComponent? = null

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
     * Builds a map subcomponent from the event landing one only when the Builder gave none, and
     * caches it so openMapDetail later passes the same instance on.
     */
    private fun getMapComponent(): MapSubComponent? {
        if (mapComponent == null) mapComponent =
            getEventLandingComponent().mapSubComponent(MapModule())

        return mapComponent
    }

    override fun getLayoutResId(): Int = R.layout.fragment_map_list

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        // Sets the empty-state text on the layout before handing it to the base class.
        msflMapList.setNoDataText(R.string.map_list_no_data)
        msflMapList.setNoDataIcon(-1)

        return msflMapList
    }

    override fun getMvpView(): MapListFragment {
        return this
    }

    override fun createPresenter(): MapListPresenter {
        return mapListPresenter
    }

    override fun createAdapter(): MapListAdapter {
        return MapListAdapter(object : BaseRecyclerAdapter.ItemClickListener<Map> {
            override fun onItemClicked(map: Map) {
                Logger.log(logTag, "onItemClicked() called with: map = [$map]")
                openMapDetail(map)
            }
        })
    }

    /**
     * Appends three holders to the base list. Each holder gets the field's current value, which
     * may be null, and a setter that casts the incoming value, so a value of another type throws
     * ClassCastException.
     */
    override fun createVariables(): MutableList<VariableHolder> {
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

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Copied to a local val so the null check smart-casts; without an id the screen logs and
        // leaves through goBack instead of loading.
        val componentIdValue = componentId
        if (componentIdValue != null) mapListPresenter.loadMaps(componentIdValue)
        else {
            Logger.d(logTag, "onViewCreated: componentId is null")

            goBack()
        }
    }

    override fun createRecyclerView(): RecyclerView {
        return recyclerMapList
    }

    override fun initVariables() {
        super.initVariables()

        // Injects mapListPresenter; the !! throws if no map subcomponent could be produced.
        getMapComponent()!!.inject(this)
    }

    private fun openMapDetail(map: Map) {
        Logger.log(logTag, "openMapDetail() called with: map = [$map]")

        // Both ids are copied locally for the null check. The detail screen is added only when
        // both are present; otherwise the screen logs both values and goes back.
        val eventIdValue = eventId
        val componentIdValue = componentId
        // Mapping to watch: eventId becomes the parent event id, componentId is passed as the
        // detail's event id, and the tapped map's id becomes the pending map id. The subcomponents
        // passed are the fields cached by the getters above.
        if (eventIdValue != null && componentIdValue != null) addFragmentToParent(
            viewType,
            MapDetailToolbarFragment.Builder()
                .withEventLandingComponent(eventLandingComponent)
                .withMapComponent(mapComponent)

                .setParentEventIdValue(eventIdValue)
                .setEventIdValue(componentIdValue)

                .withPendingMapId(map.id)
                .withTimezone(timezone)

                .setUseAnimation(false)
                .build()
        )
        else {
            Logger.d(
                logTag,
                "openMapDetail: eventId: $eventId, componentId: $componentId"
            )
            goBack()
        }
    }

    /**
     * Collects arguments and copies them onto the fragment after the base builder creates it. A
     * missing component id makes onViewCreated go back, a missing event id makes openMapDetail go
     * back, and an unset timezone stays empty.
     */
    @StabilityInferred(parameters = 0)
    class Builder : BaseFragment.CoreBuilder<Builder, MapListFragment>() {
        private var eventLandingComponent: EventLandingSubComponent? = null
        private var mapComponent: MapSubComponent? = null

        private var componentId: Long? = null
        private var eventId: Long? = null
        private var timezone: String = ""

        override fun getFragmentClass(): Class<MapListFragment> {
            return MapListFragment::class.java
        }

        /**
         * The fields are assigned directly because a Kotlin nested class may access private
         * members of its enclosing class.
         */
        override fun build(): MapListFragment {
            val fragment = super.build()

            fragment.eventLandingComponent = eventLandingComponent
            fragment.mapComponent = mapComponent

            fragment.eventId = eventId
            fragment.componentId = componentId
            fragment.timezone = timezone

            return fragment
        }

        fun withEventLandingComponent(eventLandingComponent: EventLandingSubComponent?): Builder {
            this.eventLandingComponent = eventLandingComponent

            return this
        }

        fun withMapComponent(mapComponent: MapSubComponent?): Builder {
            this.mapComponent = mapComponent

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
