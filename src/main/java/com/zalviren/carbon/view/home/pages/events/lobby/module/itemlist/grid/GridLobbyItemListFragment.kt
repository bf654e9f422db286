/*
 * Shows a lobby block's items in a two-column grid. In compact mode it caps the list at four items
 * and shows an action view that opens the full list. setItems does the capping before passing
 * items to BaseLobbyItemListFragment. onActionClicked wraps a non-compact copy of this fragment in
 * a NestFragment and pushes it onto the parent. The presenter is injected in initVariables from
 * the shared event landing subcomponent and returned by createPresenter.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.grid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbyModule
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.base.BaseLobbyItemListFragment
import com.drarerex.frame.view.fragment.nest.NestFragment
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class GridLobbyItemListFragment :
    BaseLobbyItemListFragment(),
    GridLobbyItemListView {

    @Inject
    lateinit var presenterLobbyItemList: GridLobbyItemListPresenter

    private var landingSubComponent: EventLandingSubComponent? = null

    private val landingSubComponent_nn: EventLandingSubComponent
        inline get() {
            var value = landingSubComponent
            if (value == null) {
                value = EventLandingFragment.getSharedSubComponent()
                landingSubComponent = value
            }
            return value
        }

    override fun getLayoutResId(): Int
        = R.layout.fragment_lobby_item_list

    /**
     * setItems uses this value to show the action view when the compact list is cut short.
     */
    override val emptyVisibility: Int
        get() = View.VISIBLE

    /**
     * The new fragment carries the same event, timezone, block and view type, but with compact
     * off, so it shows every item.
     */
    public override fun onActionClicked() {
        addFragmentToParent(
            viewType,
            NestFragment.Builder()
                .withTitle(title)
                .withFragment(
                    GridLobbyItemListFragment.Builder()
                        .setEventId(eventId)
                        .setTimezone(timezone)
                        .withCompact(false)
                        .withBlockId(blockId)
                        .setViewType(viewType)
                        .build(),
                )
                .build(),
        )
    }

    override fun getMvpView() = this

    override fun createLayoutManager(): GridLayoutManager? {
        return GridLayoutManager(baseActivity, 2)
    }

    override fun createPresenter(): GridLobbyItemListPresenter? {
        return presenterLobbyItemList
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)

        // Nested scrolling is on only in the full layout; the compact grid does not take part in
        // nested scrolling.
        recyclerItemList.isNestedScrollingEnabled = !isCompactLayout()

        return view
    }

    public override fun setItems(
        itemList: ArrayList<Item?>,
    ) {
        // The compact layout shows at most four items and offers the action view for the rest
        if (isCompactLayout()) {
            // For example, seven items show the first four with the action view visible, while
            // four or fewer show all of them and hide it. Outside compact mode the action view is
            // left as it is.
            if (itemList.size > 4) {
                actionView?.visibility = emptyVisibility
                // take returns a List, so the result is copied into a new ArrayList to match the
                // base signature.
                val compactItemList: List<Item?> = itemList.take(4)
                super.setItems(ArrayList<Item?>(compactItemList))
            } else {
                actionView?.visibility = View.GONE
                super.setItems(itemList)
            }
        } else {
            super.setItems(itemList)
        }
    }

    override fun createRecyclerView(): RecyclerView {
        return recyclerItemList
    }

    override fun initVariables() {
        super.initVariables()

        // This is the same injection as in the other lobby lists. It must run before
        // createPresenter reads the lateinit presenter field.
        landingSubComponent_nn.lobbySubComponent(LobbyModule())!!.inject(this)
    }

    class Builder : BaseLobbyItemListFragment.Builder<GridLobbyItemListFragment>() {
        override fun getFragmentClass(): Class<GridLobbyItemListFragment> {
            return GridLobbyItemListFragment::class.java
        }
    }
}
