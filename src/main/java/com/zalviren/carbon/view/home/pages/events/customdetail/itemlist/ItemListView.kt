package com.zalviren.carbon.view.home.pages.events.customdetail.itemlist

import com.zalviren.carbon.model.entity.Item
import com.drarerex.frame.view.fragment.list.BaseListFragmentView
import java.util.ArrayList

/**
 * A group of items linked to an item or session, shown as a section of its detail page.
 */
interface ItemListView : BaseListFragmentView<Item> {

    /**
     * A copy of the items the list shows now.
     */
    fun getLastItemList(): ArrayList<Item>
}
