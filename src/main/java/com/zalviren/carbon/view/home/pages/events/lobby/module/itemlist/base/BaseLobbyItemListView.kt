package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.base

import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListView

/**
 * A lobby block listing items (exhibitors, speakers, sponsors, custom list items).
 */
interface BaseLobbyItemListView : BaseLobbyChildListView<Item>
