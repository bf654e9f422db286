package com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.carousel

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.base.BaseLobbyItemListPresenterImpl

/**
 * Item block presenter for a horizontal carousel, two items per page; loading is shared with the other item blocks.
 */
class CarouselLobbyItemListPresenterImpl(eventInteractor: EventInteractor) :
    BaseLobbyItemListPresenterImpl(eventInteractor), CarouselLobbyItemListPresenter
