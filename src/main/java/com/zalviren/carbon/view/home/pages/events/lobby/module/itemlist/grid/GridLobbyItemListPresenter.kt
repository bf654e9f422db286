package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.grid

import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListPresenter
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.base.BaseLobbyItemListView

/**
 * Loads the items of a lobby item block shown as a two-column grid, four items when compact.
 */
interface GridLobbyItemListPresenter : BaseLobbyChildListPresenter<Item, BaseLobbyItemListView>
