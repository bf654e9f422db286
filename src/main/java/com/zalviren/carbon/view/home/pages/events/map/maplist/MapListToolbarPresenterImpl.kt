/*
 * Looks up a component by id and shows its name as the toolbar title. If no component is found, it
 * logs an error, shows a not-found snackbar and navigates back, so the screen never stays open
 * without a title.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist

import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl

/**
 * This class implements a map list toolbar presenter interface
 * and provides method according to map list business logic
 */
class MapListToolbarPresenterImpl : BaseToolbarFragmentPresenterImpl<MapListToolbarFragmentView>(), MapListToolbarPresenter {

    override fun loadComponent(componentId: Long) {
        Logger.debug(logTag, "initTitle() is called with: componentId = $componentId")
        val component = ComponentHelper.getComponent(componentId)
        // A null result is the only failure case. The title is set just when the lookup returns a
        // component.
        if (component != null) {
            view.setTitle(component.name)
        } else {
            Logger.error(logTag, "initTitle: component couldn't be found")
            view.showSnackbarRes(R.string.content_not_found)
            view.goBack()
        }
    }
}
