/*
 * Presenter contract for the lobby screen, loading one component by its id.
 */
package com.zalviren.carbon.view.home.pages.events.lobby

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface LobbyToolbarPresenter : BaseToolbarFragmentPresenter<LobbyToolbarView> {

    fun loadComponent(componentId: Long)
}
