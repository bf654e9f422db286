/*
 * Lets the countdown fragment start loading view state for one module id.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.countdown

import com.drarerex.frame.view.fragment.BaseFragmentPresenter

interface LobbyCountdownPresenter : BaseFragmentPresenter<LobbyCountdownView> {
    fun initializeViewState(moduleId: Long)
}
