/*
 * Shows the properties of one PropertyGroup as a list under the group's name, and on a tap reports
 * the property to telemetry and then opens it. The Builder copies the group, two ids and an
 * optional injection subcomponent onto a new fragment. initVariables then injects the presenter,
 * URI provider and telemetry from whichever subcomponent was given, or builds one from the shared
 * event landing subcomponent. decorateView sets the title or goes back when no group is set, and
 * updateItem moves a non-edit update to the index given by its orderValue.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.property

import android.view.View
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule
import com.zalviren.carbon.model.entity.Property
import com.zalviren.carbon.model.entity.PropertyGroup
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.customdetail.property.adapter.PropertyListAdapter
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment

import javax.inject.Inject

@StabilityInferred(parameters = 0)
class PropertyListFragment : BaseListFragment<Property, RecyclerView, PropertyListAdapter, PropertyListView, PropertyListPresenter>(), PropertyListView
{
    // Set only through Builder.build; when both subcomponents are null, initVariables builds a
    // custom item detail one.
    private var customItemDetailComponent: CustomItemDetailSubComponent? = null
    // Source of both the title and the adapter's rows; when it is null, decorateView calls goBack
    // and the list is empty.
    private var propertyGroup: PropertyGroup? = null
    private var agendaDetailComponent: AgendaDetailSubComponent? = null
    // Passed to telemetry.reportProperty with every clicked property; 0 unless set through the
    // Builder.
    private var parentId: Long = 0
    private var itemId: Long = 0

    @Inject
    lateinit var openUriProvider: OpenUriProvider
    @Inject
    lateinit var telemetry: CarbonTelemetryListener

// ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//	ButterKnife
// ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @BindView(R.id.recycler)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.text_title)
    lateinit var textTitle: TextView

    // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//	Presenter
// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Inject
    lateinit var presenterPropertyList: PropertyListPresenter
    // Returns the injected field, so it must not be called before initVariables has injected this
    // fragment, or reading the lateinit field throws.
    override fun createPresenter(): PropertyListPresenter
    {
        return presenterPropertyList
    }

    override fun getLayoutResId(): Int
        = R.layout.fragment_property_list

    override fun getMvpView(): PropertyListView
    {
        return this
    }

    override fun decorateView(rootView: View): View
    {
        val v = super.decorateView(rootView)
        // With no group the title is left unset and goBack is called, but the view from the
        // superclass is still returned.
        propertyGroup?.let {
            textTitle.text = it.name
        } ?: goBack()

        // Throws if the superclass returned null.
        return v!!
    }

    override fun createAdapter(): PropertyListAdapter
    {
        // Copies the properties into a new ArrayList, so moves made by the adapter do not reorder
        // the group's own list; a null group gives an empty list.
        val list = ArrayList(propertyGroup?.properties ?: listOf())
        return PropertyListAdapter(list, object : BaseRecyclerAdapter.ItemClickListener<Property>
        {
            override fun onItemClicked(property: Property)
            {
                Logger.debug(logTag, "onItemClicked() called with: property = [$property]")

                // Telemetry is reported before the item is opened, with the ids the Builder
                // supplied.
                telemetry.reportProperty(parentId, itemId, property)

                OpenUrlItemHelper.openItem(baseActivity, openUriProvider, property)
            }
        })
    }

    // Synchronized so that two calls on this fragment cannot interleave the update with the index
    // lookup and move.
    @Synchronized
    override fun updateItem(item: Property, isEdit: Boolean): Boolean
    {
        val isUpdate = super.updateItem(item, isEdit)

        // Edits are left where they are; only a non-edit update that the superclass accepted is
        // repositioned.
        if (isUpdate && !isEdit)
        {
            try
            {
                val adapter = adapter as PropertyListAdapter?

                if (adapter != null)
                {
                    // Example: an item found at index 4 with orderValue 1 gives moveItem(4, 1); an
                    // item already at index 1 or not found (-1) is not moved.
                    val errorOldPosition = ListUtils.indexOf(adapter.itemList, item)
                    if (errorOldPosition != -1 && errorOldPosition != item.orderValue)
                    {
                        adapter.moveItem(errorOldPosition, item.orderValue)
                    }
                }
            } catch (e: Exception)
            {
                // Any failure while moving is logged and swallowed, so the result of the
                // superclass update is still returned.
                Logger.error(
                    logTag,
                    "updateItem: ",
                    e
                )
            }
        }
        return isUpdate
    }

// ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//	Lifecycle
// ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    override fun createRecyclerView(): RecyclerView?
    {
        return recyclerView
    }

    override fun initVariables()
    {
        super.initVariables()

        // A given custom item detail component wins over an agenda detail one; with neither, a
        // custom item detail component is built.
        if (customItemDetailComponent != null)
        {
            obtainCustomItemDetailComponent().injectPropertyListFragment(this)
        }
        else if (agendaDetailComponent != null)
        {
            obtainAgendaDetailComponent().injectPropertyListFragment(this)
        }
        else
        {// no component was passed in: build a custom item detail component
            obtainCustomItemDetailComponent().injectPropertyListFragment(this)
        }
    }

    // Builds the agenda detail subcomponent on first use and keeps it in the field, so later calls
    // reuse the same instance.
    private fun obtainAgendaDetailComponent(): AgendaDetailSubComponent
    {
        if (agendaDetailComponent == null)
        {
            // Chains from the shared event landing subcomponent through a fresh agenda
            // subcomponent to the agenda detail one.
            agendaDetailComponent = EventLandingFragment.getSharedSubComponent()
                .agendaSubComponent(AgendaModule())
                .agendaDetailSubComponent(AgendaDetailModule())
        }
        return agendaDetailComponent!!
    }

    // Same lazy build-and-cache as obtainAgendaDetailComponent, but through the custom list path.
    private fun obtainCustomItemDetailComponent(): CustomItemDetailSubComponent
    {
        if (customItemDetailComponent == null)
        {
            customItemDetailComponent = EventLandingFragment.getSharedSubComponent()
                .customListSubComponent(CustomListModule())
                .customItemDetailSubComponent(CustomItemDetailModule())
        }
        return customItemDetailComponent!!
    }

// ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//	Builder
// ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @StabilityInferred(parameters = 0)
    class Builder : BaseFragment.CoreBuilder<Builder, PropertyListFragment>()
    {
        private var customItemDetailComponent: CustomItemDetailSubComponent? = null
        private var propertyGroup: PropertyGroup? = null
        private var agendaDetailComponent: AgendaDetailSubComponent? = null
        private var parentId: Long = 0
        private var itemId: Long = 0

        /**
         * Collects the values the fragment needs; each setter returns this so calls can be chained
         * before build.
         */
        fun withCustomItemDetailComponent(customItemDetailSubComponent: CustomItemDetailSubComponent): Builder
        {
            this.customItemDetailComponent = customItemDetailSubComponent
            return this
        }

        fun withPropertyGroup(propertyGroup: PropertyGroup): Builder
        {
            this.propertyGroup = propertyGroup
            return this
        }

        fun withAgendaDetailComponent(agendaDetailSubComponent: AgendaDetailSubComponent): Builder
        {
            this.agendaDetailComponent = agendaDetailSubComponent
            return this
        }

        fun withParentId(parentId: Long): Builder
        {
            this.parentId = parentId
            return this
        }

        fun withItemId(itemId: Long): Builder
        {
            this.itemId = itemId
            return this
        }

        override fun getFragmentClass(): Class<PropertyListFragment>
            = PropertyListFragment::class.java

        /**
         * Creates the fragment through the base builder and then copies every collected value onto
         * it; a value never set keeps its default of null or 0.
         */
        public override fun build(): PropertyListFragment
        {
            // Throws if the base builder returned no fragment.
            val fragment = super.build()!!

            fragment.customItemDetailComponent = customItemDetailComponent
            fragment.propertyGroup = propertyGroup
            fragment.agendaDetailComponent = agendaDetailComponent
            fragment.parentId = parentId
            fragment.itemId = itemId

            return fragment
        }
    }
}
