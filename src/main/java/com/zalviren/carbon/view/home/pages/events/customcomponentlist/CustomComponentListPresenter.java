/*
 * Presenter contract for one component's item list: load it by id, and refresh.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import com.zalviren.carbon.model.entity.Item;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface CustomComponentListPresenter extends BaseListFragmentPresenter<Item, CustomComponentListView> {

    void loadComponent(long componentId);

    void refreshList();

}
