package com.zalviren.carbon.view.home.pages.events.customdetail.property

import com.zalviren.carbon.model.entity.Property
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

/**
 * One property group (name/value rows, some of them links) of an item or session detail page.
 */
interface PropertyListView : BaseListFragmentView<Property>
