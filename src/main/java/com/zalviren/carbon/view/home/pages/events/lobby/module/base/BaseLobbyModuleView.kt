/*
 * View contract for lobby modules, adding finishBlock to end a block.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.base

import com.drarerex.frame.view.fragment.BaseFragmentView

interface BaseLobbyModuleView : BaseFragmentView {

    fun finishBlock()

}
