package com.zalviren.carbon.view.home.pages.events.customdetail.itemlist

import com.zalviren.carbon.model.entity.Item
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

/**
 * Keeps a linked item list in step with the stored items.
 */
interface ItemListPresenter : BaseListFragmentPresenter<Item, ItemListView> {

    /**
     * Reads the shown items again from Realm and shows them in their order.
     */
    fun refreshItems()
}
