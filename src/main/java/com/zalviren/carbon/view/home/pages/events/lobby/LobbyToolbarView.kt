/*
 * Screen contract for the lobby: a title, block rendering that completes when the blocks finish,
 * and a loaded signal.
 */
package com.zalviren.carbon.view.home.pages.events.lobby

import com.zalviren.carbon.model.entity.LobbyBlock
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import io.reactivex.rxjava3.core.Completable

interface LobbyToolbarView : BaseToolbarFragmentView {

    fun showTitle(title: String)

    fun showBlocks(blockList: List<LobbyBlock>): Completable

    fun onBlocksLoaded()
}
