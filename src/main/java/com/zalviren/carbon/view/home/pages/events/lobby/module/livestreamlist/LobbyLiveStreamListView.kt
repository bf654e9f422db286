/*
 * Lobby live stream list view: the base child-list contract over LobbyBlockContent, plus a call
 * that shows one chosen LiveStream.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist

import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.LobbyBlockContent
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListView

interface LobbyLiveStreamListView : BaseLobbyChildListView<LobbyBlockContent> {
    fun showLiveStream(liveStream: LiveStream)
}
