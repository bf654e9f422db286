package com.zalviren.carbon.view.home.pages.events.lobby.module.image

import com.drarerex.frame.view.fragment.BaseFragmentPresenter

/**
 * Presenter contract for the lobby image block, loaded by its block id.
 */
interface LobbyImagePresenter : BaseFragmentPresenter<LobbyImageView> {
    fun executeBlock(lobbyId: Long)
}
