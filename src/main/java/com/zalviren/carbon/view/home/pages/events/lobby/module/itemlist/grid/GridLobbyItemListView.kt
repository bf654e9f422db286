package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.grid

import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.base.BaseLobbyItemListView

/**
 * Lobby item block shown as a two-column grid, four items when compact.
 */
interface GridLobbyItemListView : BaseLobbyItemListView
