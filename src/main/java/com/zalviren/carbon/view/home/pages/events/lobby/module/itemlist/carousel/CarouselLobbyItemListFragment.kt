/*
 * Shows a lobby block's items as a horizontal carousel that snaps two items at a time. It supplies
 * a horizontal LinearLayoutManager, a CarouselLobbyItemAdapter and a padded RecyclerView to
 * BaseLobbyItemListFragment, which drives them. initVariables gets a lobby subcomponent from the
 * shared event landing subcomponent and uses it to inject the presenter. createPresenter then
 * returns that injected presenter to the base.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.carousel

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbyModule
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.base.BaseLobbyItemListFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.carousel.adapter.CarouselLobbyItemAdapter
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.PagerSnapWithSpanCountHelper
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class CarouselLobbyItemListFragment :
    BaseLobbyItemListFragment(),
    CarouselLobbyItemListView {

    @Inject
    lateinit var presenterLobbyItemList: CarouselLobbyItemListPresenter

    /**
     * Cached shared landing subcomponent; it stays null until landingSubComponent_nn is first
     * read.
     */
    private var landingSubComponent: EventLandingSubComponent? = null

    /**
     * On first access this fetches the shared subcomponent from EventLandingFragment and stores
     * it, so later reads reuse that same instance.
     */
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
     * The carousel reports View.GONE here, where the grid variant reports View.VISIBLE.
     */
    override val emptyVisibility: Int
        get() = View.GONE

    override fun getMvpView() = this

    override fun createLayoutManager(): LinearLayoutManager? {
        return LinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL, false)
    }

    override fun createPresenter(): CarouselLobbyItemListPresenter? {
        return presenterLobbyItemList
    }

    override fun createAdapter(): CarouselLobbyItemAdapter {
        return CarouselLobbyItemAdapter(itemClickListener)
    }

    override fun setItems(
        itemList: ArrayList<Item?>,
    ) {
        super.setItems(itemList)
    }

    override fun createRecyclerView(): RecyclerView {
        // Only the left and right padding change; top and bottom keep their layout values. The
        // adapter subtracts this padding from the screen width when it sizes each card, so the
        // padding must be in place before the first bind.
        val padding: Int = ResourceHelper.getDimensionPixelSize(R.dimen.lobby_carousel_horizontal_padding)
        recyclerItemList.setPadding(
            padding,
            recyclerItemList.paddingTop,
            padding,
            recyclerItemList.paddingBottom,
        )

        // Snaps the horizontal list page by page, two items at a time
        PagerSnapWithSpanCountHelper(2, false)
            .attachToRecyclerView(recyclerItemList)

        return recyclerItemList
    }

    override fun initVariables() {
        super.initVariables()

        // This fills presenterLobbyItemList. createPresenter reads that lateinit field, so this
        // must run before the base asks for the presenter, or the read throws.
        landingSubComponent_nn.lobbySubComponent(LobbyModule())!!.inject(this)
    }

    class Builder : BaseLobbyItemListFragment.Builder<CarouselLobbyItemListFragment>() {
        override fun getFragmentClass(): Class<CarouselLobbyItemListFragment> {
            return CarouselLobbyItemListFragment::class.java
        }
    }
}
