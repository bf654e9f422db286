package com.zalviren.carbon.view.home.pages.events.lobby.module.base

import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl

/**
 * Base presenter of the single-view lobby modules (description, image, countdown). Each module
 * reads its block from Realm, reports it to the view once and then finishes the block.
 */
abstract class BaseLobbyModulePresenterImpl<V : BaseLobbyModuleView> : BaseFragmentPresenterImpl<V>() {

    /**
     * The attached module view; only valid between attach and detach.
     */
    protected val baseView: V
        get() = view
}
