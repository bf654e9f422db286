/*
 * Keeps the paging state for list presenters (page index, running item total and end flag) and
 * turns each loaded page into a view update. A loaded page goes to checkAndFillMore, which adds it
 * to the total, advances the page, decides whether the end is reached, and then replaces the
 * view's items on the first page or appends them on later ones. attachView creates a separate
 * CompositeDisposable for list work, registers it with setDisposable and shows loading.
 * onViewDetached clears and drops that disposable. refresh resets all three paging fields.
 */
package com.drarerex.frame.view.fragment.list;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

public abstract class BaseListFragmentPresenterImpl<BaseItemType, BaseViewType extends BaseListFragmentView<BaseItemType>> extends BaseFragmentPresenterImpl<BaseViewType> implements BaseListFragmentPresenter<BaseItemType, BaseViewType> {
    private boolean endReached;
    protected CompositeDisposable listOperationsDisposable;
    private int pageIndex;
    private int totalCount;

    /**
     * While detached the composite is null. The call then logs an error instead of throwing, and
     * the disposable is neither tracked nor disposed here.
     */
    protected void addListOperationsDisposable(Disposable disposable) {
        CompositeDisposable compositeDisposable = this.listOperationsDisposable;
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        } else {
            Logger.e(this.logTag, "addListOperationsDisposable: ", new NullPointerException("listOperationsDisposable is null"));
        }
    }

    @Override
    public void attachView(BaseViewType view, CompositeDisposable compositeDisposable) {
        super.attachView(view, compositeDisposable);
        // A new composite is needed on each attach because onViewDetached nulls the previous one.
        this.listOperationsDisposable = new CompositeDisposable();
        setDisposable(this.listOperationsDisposable);
        showLoading();
    }

    /**
     * advancePage must run before the branch, because it reports whether this was page 0. For
     * example, with a minimum of 20 and hasMorePages true, a first page of 20 items is set and not
     * final, and a second page of 7 brings the total to 27, sets the end flag and is appended. A
     * null list counts as size 0 and is still passed to the view.
     */
    protected synchronized void checkAndFillMore(ArrayList<BaseItemType> list) {
        Logger.d(this.logTag, "checkAndFillMore() called with: list = [" + list + "]");
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        addTotalCount(size);
        boolean firstPage = advancePage();
        if (size < 1 || (hasMorePages() && size < getMinItemCount())) {
            setEndReached(true);
        }
        if (firstPage) {
            setListItems(list);
        } else {
            appendItemsToView(list);
        }
    }

    /**
     * The default of 0 turns off the short-page rule, since size < 0 is never true, so only an
     * empty page ends paging.
     */
    protected int getMinItemCount() {
        return 0;
    }

    protected synchronized int getTotalCount() {
        return this.totalCount;
    }

    /**
     * Returns true only for the call that moves the index from 0 to 1. After resetState, the next
     * call counts as the first page again.
     */
    protected synchronized boolean advancePage() {
        int index = this.pageIndex;
        boolean firstPage = index == 0;
        setPageIndex(index + 1);
        return firstPage;
    }

    public void showLoading() {
        ((BaseListFragmentView) this.view).showLoading();
    }

    /**
     * Returning false turns off the minimum-size check, leaving only an empty page to end paging.
     */
    protected boolean hasMorePages() {
        return true;
    }

    protected synchronized void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    protected void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    protected void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public final boolean isEndReached() {
        return this.endReached;
    }

    @Override
    public void onViewDetached(boolean z) {
        super.onViewDetached(z);
        CompositeDisposable compositeDisposable = this.listOperationsDisposable;
        if (compositeDisposable != null) {
            // Clearing disposes pending list work. Nulling the field makes
            // addListOperationsDisposable log an error instead of adding, until the next
            // attachView.
            compositeDisposable.clear();
            this.listOperationsDisposable = null;
        }
    }

    @Override
    public void refresh() {
        // Only resets the paging state and loads nothing itself, so the next result passed to
        // checkAndFillMore replaces the list.
        resetState();
    }

    protected synchronized void addTotalCount(int count) {
        this.totalCount += count;
    }

    @Override
    public void loadMore() {
        Logger.d(this.logTag, "loadMore() called");
    }

    protected void resetState() {
        setTotalCount(0);
        setPageIndex(0);
        setEndReached(false);
    }

    /**
     * Disposes current list work but keeps the composite usable, unlike onViewDetached, which also
     * drops it.
     */
    protected synchronized void clearListOperationsDisposable() {
        Logger.d(this.logTag, "clearListOperationsDisposable() called");
        CompositeDisposable compositeDisposable = this.listOperationsDisposable;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    protected synchronized void appendItemsToView(ArrayList<BaseItemType> list) {
        ((BaseListFragmentView) this.view).appendItems(list);
    }

    protected synchronized void setListItems(ArrayList<BaseItemType> list) {
        ((BaseListFragmentView) this.view).setItems(list);
    }
}
