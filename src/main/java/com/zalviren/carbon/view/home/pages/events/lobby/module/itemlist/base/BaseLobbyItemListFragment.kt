/*
 * Base fragment for lobby blocks that show a short list of items. It hands its bound multi-state
 * layout, container, recycler, title and "show more" views to the child-list base and supplies a
 * LobbyItemAdapter that uses one shared click listener. The Builder sets eventId and timezone on
 * the fragment. createVariables also registers both fields with setters that write values back
 * into them. A click first reports telemetry and then hands off to ListItemHelper. One helper
 * callback opens a CustomDetailToolbarFragment through the parent, and the other reports a
 * selection.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.base

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.manager.telemetry.TelemetryEventReferrer
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListAdapter
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.adapter.LobbyItemAdapter
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

abstract class BaseLobbyItemListFragment :
    BaseLobbyChildListFragment<Item, BaseLobbyItemListView>(), BaseLobbyItemListView {

    @Inject
    lateinit var openUriProvider: OpenUriProvider

    @Inject
    lateinit var telemetry: CarbonTelemetryListener

    @BindView(7650)
    lateinit var msflItemList: MultiStateFrameLayout

    @BindView(7023)
    lateinit var frameItemList: FrameLayout

    @BindView(7847)
    lateinit var recyclerItemList: RecyclerView

    @BindView(8227)
    lateinit var textShowMore: TextView

    @BindView(8235)
    lateinit var textTitle: TextView

    /**
     * Passed to the detail fragment as its source name. It keeps its initial value until the
     * Builder or its variable setter assigns one.
     */
    var timezone: String = ""

    /**
     * While this is null, item clicks can't open the detail fragment and only log a warning.
     */
    var eventId: Long? = null

    /**
     * Returns false, so the list is not extended by endless scrolling.
     */
    override fun isEndlessScrollEnabled(): Boolean
        = false

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return msflItemList
    }

    override fun createContainerView(): ViewGroup {
        return frameItemList
    }

    override fun createActionView(): TextView {
        return textShowMore
    }

    override fun createNameView(): TextView {
        return textTitle
    }

    override fun createAdapter(): BaseLobbyChildListAdapter<Item> {
        return LobbyItemAdapter(itemClickListener)
    }

    /**
     * Adds eventId and timezone to the base variables. Each holder gets the field's current value
     * and a setter that casts the incoming value back to Long or String. An input of any other
     * type throws ClassCastException.
     */
    override fun createVariables(): MutableList<VariableHolder> {
        val variables = super.createVariables()
        variables.add(
            VariableHolder(
                eventId,
                object : OnAsyncSetter<Any> {
                    override fun onResult(input: Any) {
                        eventId = input as Long
                    }
                })
        )
        variables.add(
            VariableHolder(
                timezone,
                object : OnAsyncSetter<Any> {
                    override fun onResult(input: Any) {
                        timezone = input as String
                    }
                })
        )
        return variables
    }

    override fun createRecyclerView(): RecyclerView {
        return recyclerItemList
    }

    protected val itemClickListener: BaseRecyclerAdapter.ItemClickListener<Item> =
        object : BaseRecyclerAdapter.ItemClickListener<Item> {
            override fun onItemClicked(item: Item) {
                Logger.debug(logTag, "onItemClicked() called with: item = [$item]")

                // Telemetry is sent before the click is handled. The referrer carries the parent
                // id and the fixed source "LOBBY".
                telemetry.reportItemFrom(
                    item,
                    TelemetryEventReferrer(parentId, "LOBBY")
                )

                // The helper gets two callbacks and decides which one runs. The first opens the
                // item detail, and the second only reports an item selection to telemetry.
                ListItemHelper.handleItemClick(
                    baseActivity, openUriProvider, item,
                    object : OnAsyncSetter<Item> {
                        override fun onResult(input: Item) {
                            eventId?.let {
                                // The detail fragment receives the clicked item, the timezone as
                                // its source name, the event id and this fragment's view type. It
                                // is then added through the parent under that same view type.
                                val itemDetailFragment = CustomDetailToolbarFragment.Builder()
                                    .setItem(input)
                                    .setSourceName(timezone)
                                    .setEventId(it)
                                    .setViewType(viewType)
                                    .build()

                                addFragmentToParent(viewType, itemDetailFragment)
                            } ?: Logger.warn(
                                logTag,
                                "onObjectResult(): can't open item detail with null eventId"
                            )
                        }
                    },
                    object : OnAsyncSetter<Item> {
                        override fun onResult(input: Item) {
                            telemetry.reportItemSelect(input)
                        }
                    }
                )
            }
        }

    /**
     * Collects eventId and timezone and copies them onto the fragment built by the base builder.
     * Values that are never set stay null and the default string.
     */
    abstract class Builder<ItemListViewType : BaseLobbyItemListFragment> :
        BaseLobbyChildListFragment.Builder<Item, BaseLobbyItemListView, ItemListViewType>() {

        private var eventId: Long? = null
        private var timezone: String = ""

        override fun build(): ItemListViewType {
            val fragment = super.build()
            fragment.timezone = timezone
            fragment.eventId = eventId
            return fragment
        }

        fun setEventId(eventId: Long?): Builder<ItemListViewType> {
            this.eventId = eventId
            return this
        }

        fun setTimezone(timezone: String): Builder<ItemListViewType> {
            this.timezone = timezone
            return this
        }
    }
}
