/*
 * Extends the happening-now presenter contract with a lobby block id that scopes the loaded
 * sessions.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.happeningnow

import com.zalviren.carbon.view.home.pages.events.calendar.now.HappeningNowFragmentPresenter

interface LobbyHappeningNowPresenter : HappeningNowFragmentPresenter {
    fun setLobbyId(lobbyId: Long)
}
