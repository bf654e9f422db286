/*
 * View contract for a lobby child list: it finishes or hides the block, shows the block's name and
 * reports whether the layout is compact.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist

import com.zalviren.carbon.model.entity.LobbyBlockChildItem
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView

interface BaseLobbyChildListView<ChildType : LobbyBlockChildItem> : BasePaginatedListFragmentView<ChildType> {

    fun finishBlock()

    fun markHidden()

    fun showBlockName(name: String)

    fun isCompactLayout(): Boolean

}
