/*
 * Declares the description module's view contract: a single call that shows a ViewState. ViewState
 * holds ready-to-display event fields, and its defaults describe a disabled, empty block.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.description

import com.zalviren.carbon.model.entity.EventLocation
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.BaseLobbyModuleView

interface LobbyDescriptionView : BaseLobbyModuleView {
    fun showViewState(viewState: ViewState)

    @ExposedCopyVisibility
    data class ViewState internal constructor(
        val isEnabled: Boolean = false,
        val eventPictureUrl: String = "",
        val eventName: String = "",
        val eventDays: String = "",
        val eventProgress: Float = -1f,
        val eventLocation: EventLocation? = null,
        val isLocationVisible: Boolean = false,
        val isCommunity: Boolean = false,
        val description: String = "",
    ) {
        companion object {
            /**
             * All defaults apply here, so this state is disabled with blank text and no location.
             */
            val empty: ViewState = ViewState(isEnabled = false)
        }
    }
}
