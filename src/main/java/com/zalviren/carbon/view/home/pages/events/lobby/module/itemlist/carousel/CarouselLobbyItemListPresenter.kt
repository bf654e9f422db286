package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.carousel

import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListPresenter
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.base.BaseLobbyItemListView

/**
 * Loads the items of a lobby item block shown as a horizontal carousel, two items per page.
 */
interface CarouselLobbyItemListPresenter : BaseLobbyChildListPresenter<Item, BaseLobbyItemListView>
