package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.grid

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.base.BaseLobbyItemListPresenterImpl

/**
 * Item block presenter for a two-column grid, four items when compact; loading is shared with the other item blocks.
 */
class GridLobbyItemListPresenterImpl(eventInteractor: EventInteractor) :
    BaseLobbyItemListPresenterImpl(eventInteractor), GridLobbyItemListPresenter
