/*
 * Lists a component's items in a RecyclerView and opens the matching detail screen when one is
 * tapped. The Builder collects the items, ids, timezone and an optional sub-component, then copies
 * them into the fragment. Copying the items also looks up the first item's Component in Realm,
 * which supplies the title and lets updateItem accept new items of that component. initVariables
 * injects dependencies through whichever sub-component was supplied. Item clicks report telemetry,
 * then hand off to ListItemHelper, whose callbacks open a detail fragment or record a selection.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.itemlist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListSubComponent
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.adapter.ItemListAdapter
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import io.realm.Realm
import javax.inject.Inject
import kotlin.math.min

/**
 * Shows items from a Component.
 */
class ItemListFragment : BaseListFragment<Item, RecyclerView, ItemListAdapter, ItemListView, ItemListPresenter>(),
    ItemListView {

    @Inject
    lateinit var openUriProvider: OpenUriProvider

    @Inject
    lateinit var telemetry: CarbonTelemetryListener

    /**
     * Supplied by the builder or created lazily by its getter. initVariables injects through it
     * when it is set, and also when neither sub-component is set.
     */
    private var customItemDetailSubComponent: CustomItemDetailSubComponent? = null

    private var agendaDetailSubComponent: AgendaDetailSubComponent? = null

    /**
     * Ids default to 0; when both agendaId and parentId are 0, item clicks report no telemetry.
     * customListId is passed to the detail fragment as its event id.
     */
    private var customListId = 0L
    private var agendaId = 0L

    private var parentId = 0L

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.text_title)
    lateinit var textTitle: TextView

    @Inject
    lateinit var presenterItemList: ItemListPresenter

    /**
     * Stays null when the item list is empty or Realm has no matching component. In that case the
     * default title is shown, the adapter gets false as its last argument, and updateItem never
     * inserts new items.
     */
    private var component: Component? = null

    /**
     * Passed to the detail fragment through setSourceName when an item is opened.
     */
    private var timezone: String = ""
    private var items: ArrayList<Item> = arrayListOf()

    /**
     * Creates a new sub-component on every call, so each opened detail fragment gets its own.
     */
    private fun buildCustomListSubComponent(): CustomListSubComponent =
        EventLandingFragment.getSharedSubComponent().customListSubComponent(CustomListModule())

    /**
     * Builds the sub-component on first use from the shared landing sub-component; the non-null
     * assertion holds because the field was just filled.
     */
    private fun getAgendaDetailSubComponent(): AgendaDetailSubComponent {
        if (null == agendaDetailSubComponent) {
            agendaDetailSubComponent = EventLandingFragment.getSharedSubComponent()
                .agendaSubComponent(AgendaModule())
                .agendaDetailSubComponent(AgendaDetailModule())
        }

        return agendaDetailSubComponent!!
    }

    private fun setTimezone(timezone: String) {
        this.timezone = timezone
    }

    private fun getCustomItemDetailSubComponent(): CustomItemDetailSubComponent {
        if (null == customItemDetailSubComponent) {
            customItemDetailSubComponent = EventLandingFragment.getSharedSubComponent()
                .customListSubComponent(CustomListModule())
                .customItemDetailSubComponent(CustomItemDetailModule())
        }

        return customItemDetailSubComponent!!
    }


    private fun setAgendaDetailSubComponent(agendaDetailSubComponent: AgendaDetailSubComponent?) {
        this.agendaDetailSubComponent = agendaDetailSubComponent
    }


    private fun setCustomItemDetailSubComponent(customItemDetailSubComponent: CustomItemDetailSubComponent?) {
        this.customItemDetailSubComponent = customItemDetailSubComponent
    }

    private fun setCustomListId(customListId: Long) {
        this.customListId = customListId
    }

    /**
     * Only the first item's componentId is looked up, so the title and the insert rule assume all
     * items share one component. For example, a list whose first item belongs to component 7,
     * followed by items from component 9, takes component 7.
     */
    private fun setItems2(items: ArrayList<Item>) {
        this.items = items

        if (ListUtils.isNotEmpty(items)) {
            val leafItem = items[0]

            // use closes the Realm instance when the block ends, so only the value returned by
            // copyFromRealm is kept in the field.
            Realm.getDefaultInstance().use { realm ->
                val realmComponent = realm.where(Component::class.java)
                    .equalTo("id", leafItem.componentId)
                    .findFirst()

                if (realmComponent != null) {
                    component = RealmInteractorImpl.copyFromRealm(realm, realmComponent)
                }
            }
        }
    }

    private fun setParentId(parentId: Long) {
        this.parentId = parentId
    }

    private fun setAgendaId(agendaId: Long) {
        this.agendaId = agendaId
    }

    override fun getLayoutResId(): Int = R.layout.fragment_item_list

    /**
     * Returns a new list copied from the adapter, so callers can change it without touching the
     * adapter. If reading the adapter throws, the error is logged and the list holds whatever was
     * copied, possibly nothing.
     */
    override fun getLastItemList(): ArrayList<Item> {
        val items = ArrayList<Item>()

        try {
            val adapterItems = adapter.itemList
            if (adapterItems != null) {
                items.addAll(adapterItems)
            }
        } catch (e: Exception) {
            Logger.e(logTag, "getLastItemList: ", e)
        }

        return items
    }

    override fun decorateView(rootView: View): View {
        val view = super.decorateView(rootView)

        // Set title
        val title: String = component?.name ?: ResourceHelper.getString(R.string.item_list_title)
        // The title depends on component, so it reflects what setItems2 found when the builder
        // ran.
        textTitle.text = title

        return view
    }

    override fun getMvpView() = this

    override fun createPresenter() = presenterItemList

    override fun createAdapter(): ItemListAdapter {
        return ItemListAdapter(items, object : BaseRecyclerAdapter.ItemClickListener<Item> {

            override fun onItemClicked(item: Item) {
                Logger.debug(logTag, "onItemClicked() called with: item = [$item]")

                // Telemetry
                if (0L != agendaId || 0L != parentId) {
                    // A click on an item whose component name equals the localized paired
                    // component name is reported as a pair; any other click is reported as a plain
                    // item.
                    if (null != item.component && ResourceHelper.getString(R.string.paired_component_name) == item.component?.name) {
                        telemetry.reportItemPair(agendaId, parentId, item)
                    } else {
                        telemetry.reportItem(agendaId, parentId, item)
                    }
                }

                // onClick Item
                val activity = baseActivity
                // The first callback opens a detail fragment for the item ListItemHelper hands
                // back; the second only reports the selection to telemetry.
                ListItemHelper.handleItemClick(
                    activity, openUriProvider, item,
                    object : OnAsyncSetter<Item> {
                        override fun onResult(input: Item) {
                            addFragmentToParent(
                                this@ItemListFragment.viewType,
                                CustomDetailToolbarFragment.Builder()
                                    .setItem(input)
                                    .setListComponent(buildCustomListSubComponent())
                                    .setSourceName(timezone)
                                    .setEventId(customListId)
                                    .build()
                            )
                        }
                    },
                    object : OnAsyncSetter<Item> {
                        override fun onResult(input: Item) {
                            this@ItemListFragment.telemetry.reportItemSelect(input)
                        }
                    })
            }
        }, (component != null))
    }

    /**
     * Synchronized on the fragment so concurrent updates do not interleave inserts and refreshes.
     * When the base class did not update the item and this is not a delete, an item of the listed
     * component is inserted at its orderValue, capped at the item count. With 4 items, orderValue
     * 10 inserts at 4, the end, while orderValue 2 inserts at 2. Deletes trigger no refresh here;
     * exceptions are logged and the result is returned as it stands.
     */
    @Synchronized
    override fun updateItem(item: Item?, delete: Boolean): Boolean {
        var isUpdated = super.updateItem(item, delete)

        if (!isUpdated && !delete) {
            try {
                if (item != null && component != null && component?.id == item.componentId) {
                    if (adapter != null) {
                        val itemCount = adapter.itemCount
                        adapter.insertItem(item, min(item.orderValue, itemCount))

                        // Refreshes after a successful insert; updates the base class already made
                        // are refreshed in the branch below.
                        presenter.refreshItems()
                        isUpdated = true
                    }
                }
            } catch (e: Exception) {
                Logger.e(logTag, "updateItem: ", e)
            }
        } else if (isUpdated && !delete) {
            try {
                presenter.refreshItems()
            } catch (e: Exception) {
                Logger.e(logTag, "updateItem: ", e)
            }
        }

        return isUpdated
    }

    override fun createRecyclerView() = recyclerView

    /**
     * Injection fills openUriProvider, telemetry and presenterItemList, which createPresenter and
     * the click handler read, so it must run before them. When neither sub-component was supplied,
     * the custom item detail one is created and used.
     */
    override fun initVariables() {
        super.initVariables()

        // Inject through whichever sub-component the builder supplied
        if (null != customItemDetailSubComponent) {
            getCustomItemDetailSubComponent().injectItemListFragment(this)
        } else if (null != agendaDetailSubComponent) {
            getAgendaDetailSubComponent().injectItemListFragment(this)
        } else {
            getCustomItemDetailSubComponent().injectItemListFragment(this)
        }
    }

    /**
     * Collects settings before the fragment exists; build copies every field into the new fragment
     * through its private setters.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, ItemListFragment>() {

        private var customItemDetailSubComponent: CustomItemDetailSubComponent? = null
        private var agendaDetailSubComponent: AgendaDetailSubComponent? = null

        private var customListId = 0L
        private var agendaId = 0L

        private var parentId = 0L

        private var items: ArrayList<Item> = arrayListOf()

        private var timezone: String = ""

        override fun getFragmentClass(): Class<ItemListFragment> = ItemListFragment::class.java

        fun setCustomItemDetailSubComponent(customItemDetailSubComponent: CustomItemDetailSubComponent): Builder {
            this.customItemDetailSubComponent = customItemDetailSubComponent
            return this
        }

        fun setAgendaDetailSubComponent(agendaDetailSubComponent: AgendaDetailSubComponent): Builder {
            this.agendaDetailSubComponent = agendaDetailSubComponent
            return this
        }

        fun setCustomListId(customListId: Long): Builder {
            this.customListId = customListId
            return this
        }

        fun setItems(itemList: ArrayList<Item>): Builder {
            // The list is passed to prepareItemList before being stored. The same list instance is
            // later handed to the fragment and its adapter.
            ListItemHelper.prepareItemList(itemList)
            this.items = itemList

            return this
        }

        /**
         * setItems2 runs here, so the Realm lookup for the component happens on the thread that
         * calls build.
         */
        public override fun build(): ItemListFragment {
            var fragment = super.build()

            fragment.setCustomItemDetailSubComponent(customItemDetailSubComponent)
            fragment.setItems2(items)
            fragment.setAgendaDetailSubComponent(agendaDetailSubComponent)
            fragment.setTimezone(timezone)
            fragment.setCustomListId(customListId)
            fragment.setAgendaId(agendaId)
            fragment.setParentId(parentId)

            return fragment
        }

        fun setParentId(parentId: Long): Builder {
            this.parentId = parentId

            return this
        }

        fun setAgendaId(sessionId: Long): Builder {
            this.agendaId = sessionId

            return this
        }

        fun setTimezone(timezone: String): Builder {
            this.timezone = timezone

            return this
        }
    }
}
