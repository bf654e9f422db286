/*
 * Declares a lobby module view that accepts an image state, made of a URL and a cover flag, and
 * has a default empty state.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.image

import com.zalviren.carbon.view.home.pages.events.lobby.module.base.BaseLobbyModuleView

interface LobbyImageView : BaseLobbyModuleView {

    data class ViewState(val imageUrl: String, val isCoverImage: Boolean) {
        companion object {
            val empty = ViewState("", false)
        }
    }

    fun updateViewState(viewState: ViewState)
}
