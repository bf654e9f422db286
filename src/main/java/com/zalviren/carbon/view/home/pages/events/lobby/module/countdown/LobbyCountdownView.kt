/*
 * Declares the countdown view callback and its state. The defaults, disabled with 0 ms, are the
 * state that hides the module.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.countdown

import com.zalviren.carbon.view.home.pages.events.lobby.module.base.BaseLobbyModuleView

interface LobbyCountdownView : BaseLobbyModuleView {
    fun updateViewState(viewState: ViewState)

    data class ViewState(
        val isEnabled: Boolean = false,
        val remainingMillis: Long = 0L,
    ) {
        companion object {
            val default = ViewState()
        }
    }
}
