package com.zalviren.carbon.view.home.pages.events.customdetail.property

import com.zalviren.carbon.model.entity.Property
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

/**
 * Presenter of a property group; the rows come with the group, so nothing is loaded.
 */
interface PropertyListPresenter : BaseListFragmentPresenter<Property, PropertyListView>
