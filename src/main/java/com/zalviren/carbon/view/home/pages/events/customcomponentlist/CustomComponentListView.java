/*
 * View contract for the component list: progress and refresh indicators, the component header with
 * its lane categories and favorite flag, the not-found state, and the id of the component being
 * shown.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import com.zalviren.carbon.model.entity.Category;
import com.zalviren.carbon.model.entity.Item;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface CustomComponentListView extends BaseListFragmentView<Item> {

    void hideProgress();

    void hideRefreshing();

    void showComponent(String name, ArrayList<Category> laneCategories, boolean isFavoriteEnabled);

    void showNotFound();

    long getComponentId();
}
