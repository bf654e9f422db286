package com.zalviren.carbon.view.home.pages.events.map.regiondetail

import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Session
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * This interface extends the base toolbar fragment view
 * and provides UI method for region detail fragment
 */
interface RegionDetailToolbarView : BaseToolbarFragmentView {

    /**
     * This method shows the list of sessions
     *
     * @param sessionList session list to show
     */
    fun showSessions(sessionList: ArrayList<Session>)

    /**
     * This method shows the list of items
     *
     * @param itemList item list to show
     */
    fun showItems(itemList: ArrayList<Item>)
}
