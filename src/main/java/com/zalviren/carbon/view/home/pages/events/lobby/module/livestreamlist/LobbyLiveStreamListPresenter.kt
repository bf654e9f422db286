/*
 * Presenter contract for the live stream list: on top of the base child list presenter, it opens a
 * tapped block's live stream under a parent id.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist

import com.zalviren.carbon.model.entity.LobbyBlockContent
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListPresenter

interface LobbyLiveStreamListPresenter : BaseLobbyChildListPresenter<LobbyBlockContent, LobbyLiveStreamListView> {
    fun openLiveStream(parentId: Long?, content: LobbyBlockContent?)
}
