/*
 * Presenter contract for a lobby child list. executeBlock loads a block by id, after which either
 * onBlockLoaded receives it or onBlockError handles the failure. The error flag defaults to false.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist

import com.zalviren.carbon.model.entity.LobbyBlock
import com.zalviren.carbon.model.entity.LobbyBlockChildItem
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface BaseLobbyChildListPresenter<ChildType : LobbyBlockChildItem,
        ViewType : BaseLobbyChildListView<ChildType>> : BaseListFragmentPresenter<ChildType, ViewType> {

    fun onBlockError(error: Boolean = false)

    fun executeBlock(blockId: Long?)

    fun onBlockLoaded(block: LobbyBlock)

}
