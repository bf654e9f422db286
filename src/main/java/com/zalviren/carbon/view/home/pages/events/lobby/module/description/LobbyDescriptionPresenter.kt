/*
 * Lets the description fragment start loading view state for one module id.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.description

import com.drarerex.frame.view.fragment.BaseFragmentPresenter

interface LobbyDescriptionPresenter : BaseFragmentPresenter<LobbyDescriptionView> {
    fun initializeViewState(moduleId: Long)
}
