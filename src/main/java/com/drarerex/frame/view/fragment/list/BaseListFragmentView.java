/*
 * View contract that presenters use to push list changes. The boolean methods report whether the
 * change was applied, and updateItem with remove true deletes the item instead of updating it.
 */
package com.drarerex.frame.view.fragment.list;

import com.drarerex.frame.view.fragment.BaseFragmentView;

import java.util.ArrayList;

public interface BaseListFragmentView<BaseItemType> extends BaseFragmentView {
    void appendItems(ArrayList<BaseItemType> list);

    boolean insertItem(int position, BaseItemType item);

    boolean removeItem(BaseItemType item);

    void setItems(ArrayList<BaseItemType> list);

    boolean updateItem(BaseItemType item, boolean remove);
}
