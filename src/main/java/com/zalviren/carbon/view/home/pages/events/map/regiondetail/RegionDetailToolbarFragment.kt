/*
 * Shows a region's detail page. The Builder copies the region's id and name, the component id, the
 * timezone and an optional map subcomponent into the fragment; injection then supplies the
 * presenter, and onViewCreated asks it to load the region. The presenter answers through
 * showSessions and showItems, which turn the lists into child session and item list fragments
 * whose dependencies come from the event landing shared subcomponent. The region name becomes the
 * toolbar title, and createVariables pairs the four fields with setters.
 */
package com.zalviren.carbon.view.home.pages.events.map.regiondetail

import android.os.Bundle
import android.view.View
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule
import com.zalviren.carbon.dagger.controller.home.events.map.MapModule
import com.zalviren.carbon.dagger.controller.home.events.map.MapSubComponent
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.session.SessionListFragment
import com.drarerex.frame.extension.addVariable
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

/**
 * This class implements a view representation of a region detail
 */
class RegionDetailToolbarFragment : BaseToolbarFragment<RegionDetailToolbarView, RegionDetailToolbarPresenter>(), RegionDetailToolbarView {

    /**
     * Set by Builder.build when the caller supplies one; otherwise getMapSubComponent creates it
     * lazily.
     */
    private var mapSubComponent: MapSubComponent? = null

    /**
     * These hold their defaults (empty string, -1) until Builder.build assigns them. With no
     * region given, regionId stays -1 and regionName stays empty.
     */
    private var timezone = ""
    private var componentId: Long = -1
    private var regionId: Long = -1
    private var regionName = ""

    @BindView(R.id.msflMapList)
    lateinit var msflMapList: MultiStateFrameLayout

    /**
     * Filled by getMapSubComponent().inject(this) in injectDependencies. createPresenter returns
     * this field, so it must run after injection; reading a lateinit earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenterMapList: RegionDetailToolbarPresenter

    /**
     * Every access calls the chain again from the event landing shared subcomponent, down through
     * the custom list module to the custom item detail module.
     */
    private val customItemDetailSubComponent: CustomItemDetailSubComponent
        get() = EventLandingFragment.getSharedSubComponent()
                .customListSubComponent(CustomListModule())
                .customItemDetailSubComponent(CustomItemDetailModule())

    /**
     * Reuses a builder-supplied subcomponent if there is one. Otherwise it creates one from the
     * event landing shared subcomponent and keeps it for later calls.
     */
    private fun getMapSubComponent(): MapSubComponent {
        if (mapSubComponent == null) {
            mapSubComponent = EventLandingFragment.getSharedSubComponent()
                    .mapSubComponent(MapModule())
        }
        // This is non-null here, because the branch above assigns it whenever it was null.
        return mapSubComponent!!
    }

    private fun setComponentId(componentId: Long) {
        this.componentId = componentId
    }

    private fun setTimezone(timezone: String) {
        this.timezone = timezone
    }

    override fun getLayoutResId(): Int = R.layout.fragment_region_detail

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return msflMapList
    }

    override fun getMvpView() = this

    override fun createPresenter() = presenterMapList

    /**
     * Calls the base handling first, then leaves this screen.
     */
    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }

    override fun showSessions(sessionList: ArrayList<Session>) {
        // An empty list shows no fragment, so the session frame keeps whatever it held before.
        if (ListUtils.isNotEmpty(sessionList)) {
            // The list is copied, so the child fragment does not hold the caller's list. The
            // component id is passed as the event id.
            val builder = SessionListFragment.Builder()
                    .withComponent(customItemDetailSubComponent)
                    .withSessions(ArrayList(sessionList))
                    .setLoaded(true)
                    .setUseAnimation(false)
                    .withTimezone(timezone)
                    .withEventId(componentId)
                    .setViewType(R.id.view_type_region_detail)

            // Only the first session's component decides whether a refresh is pending. If that
            // session or its component is null, the builder keeps its default.
            sessionList.firstOrNull()?.component?.let { component ->
                component.isSessionReminderEnabled
                builder.withRefreshPending(component.isSessionReminderEnabled)
            }
            showFragment(R.id.frame_session_list, builder.build())
        }
    }

    /**
     * Each addVariable call pairs a field's current value with a lambda that writes a value back
     * into that field. The base variables come first, and !! throws if the base returns null.
     */
    override fun createVariables(): List<VariableHolder> {
        val variables = super.createVariables()!!
        addVariable(variables, timezone) { timezone -> this.timezone = timezone }
        addVariable(variables, componentId) { componentId -> this.componentId = componentId }
        addVariable(variables, regionId) { regionId -> this.regionId = regionId }
        addVariable(variables, regionName) { regionName -> this.regionName = regionName }
        return variables
    }

    override fun getNavigationIconRes(): Int {
        // Setting the toolbar's back-navigation description here happens each time the icon
        // resource is requested.
        toolbar.setNavigationContentDescription(R.string.navigate_back)
        return R.drawable.ic_navigation_back
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the ids set by the Builder. If the Builder had no region, the presenter is asked
        // for region -1.
        presenter.loadRegion(componentId, regionId)
    }

    override fun showItems(itemList: ArrayList<Item>) {
        if (ListUtils.isNotEmpty(itemList)) {
            // Items are split into groups, and the map's values are visited in its iteration
            // order. For example, three items in two groups add two fragments.
            val categoryListMap = ListItemHelper.groupItems(itemList)

            for (list in categoryListMap.values) {
                // Empty groups are skipped, so no empty item list fragment is added.
                if (ListUtils.isNotEmpty(list)) {
                    val itemListFragment = ItemListFragment.Builder()
                            .setCustomItemDetailSubComponent(customItemDetailSubComponent)
                            .setLoaded(true)
                            .setUseAnimation(false)
                            .setItems(ArrayList(list))
                            .setTimezone(timezone)
                            .setCustomListId(componentId)
                            .setViewType(R.id.view_type_region_detail)
                            .build()
                    // Each group's fragment is added to the same container, one after another.
                    addFragmentWithStack(R.id.layout_item_lists, itemListFragment, false)
                }
            }
        }
    }

    override fun getTitle(): String {
        return regionName
    }

    override fun injectDependencies() {
        super.injectDependencies()
        // This runs after the base injection and fills presenterMapList.
        getMapSubComponent().inject(this)
    }

    /**
     * Collects the launch arguments and copies them onto the new fragment in build; the chained
     * setters return the same builder.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, RegionDetailToolbarFragment>() {

        private var mapSubComponent: MapSubComponent? = null
        private var componentId: Long = -1
        private var timezone: String = ""
        private var region: Region? = null

        fun setMapSubComponent(mapSubComponent: MapSubComponent?): Builder {
            this.mapSubComponent = mapSubComponent
            return this
        }

        fun setComponentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        fun setTimezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }

        fun setRegion(region: Region?): Builder {
            this.region = region
            return this
        }

        override fun getFragmentClass(): Class<RegionDetailToolbarFragment> {
            return RegionDetailToolbarFragment::class.java
        }

        override fun build(): RegionDetailToolbarFragment {
            // The base builder creates the instance, and !! throws if it returns null.
            val fragment = super.build()!!

            fragment.mapSubComponent = mapSubComponent
            fragment.setTimezone(timezone)
            fragment.setComponentId(componentId)
            // A null region gives id -1 and an empty name, which become the load id and the title.
            fragment.regionId = region?.id ?: -1
            fragment.regionName = region?.name ?: ""

            return fragment
        }
    }
}
