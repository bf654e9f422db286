package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.carousel

import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.base.BaseLobbyItemListView

/**
 * Lobby item block shown as a horizontal carousel, two items per page.
 */
interface CarouselLobbyItemListView : BaseLobbyItemListView
