/*
 * Presenter contract for paged lists. The fragment's scroll listener checks isEndReached before
 * each call to loadMore.
 */
package com.drarerex.frame.view.fragment.list;

import com.drarerex.frame.view.fragment.BaseFragmentPresenter;

public interface BaseListFragmentPresenter<BaseItem, BaseViewType extends BaseListFragmentView<BaseItem>> extends BaseFragmentPresenter<BaseViewType> {
    boolean isEndReached();

    void refresh();

    void loadMore();
}
