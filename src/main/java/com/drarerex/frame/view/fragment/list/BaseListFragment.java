/*
 * Provides a fragment base that owns a RecyclerView and its adapter, and switches between content
 * and the empty state as the item count changes. decorateView builds the list once the view
 * exists. Subclass factories supply the recycler, the adapter and an optional scroll listener, and
 * overridable defaults supply a vertical linear layout, the default animator and a divider.
 * Presenters push data through appendItems, setItems, insertItem, removeItem and updateItem, which
 * funnel into insertList, replaceList or the adapter, and then call showContent or showEmptyState.
 * The built-in scroll listener asks the presenter for the next page until the presenter reports
 * the end, and the adapter is released in onDestroyView.
 */
package com.drarerex.frame.view.fragment.list;

import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.AnimRes;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.EndlessScrollListener;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.view.fragment.BaseFragment;

import java.util.ArrayList;

public abstract class BaseListFragment<BaseItemType, ListRecycler extends RecyclerView, ListAdapter extends BaseRecyclerAdapter<BaseItemType, ?>, BaseListViewType extends BaseListFragmentView<BaseItemType>, BaseListPresenterType extends BaseListFragmentPresenter<BaseItemType, BaseListViewType>> extends BaseFragment<BaseListViewType, BaseListPresenterType> implements BaseListFragmentView<BaseItemType> {
    protected ListAdapter adapter;
    protected ListRecycler recyclerView;
    /**
     * The fragment only exposes this listener through getScrollListener. decorateView attaches
     * whatever createScrollListener returns, which is null by default, so a subclass must return
     * getScrollListener() there to get paging.
     */
    private final EndlessScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore() {
            // loadMore is skipped once the presenter reports the end, which the shown presenter
            // sets after an empty or short page.
            if (!((BaseListFragmentPresenter) BaseListFragment.this.presenter).isEndReached()) {
                ((BaseListFragmentPresenter) BaseListFragment.this.presenter).loadMore();
            }
        }
    };

    @Override
    public synchronized void appendItems(ArrayList<BaseItemType> list) {
        // Appends at the end without a layout animation.
        appendList(list, false);
    }

    protected abstract ListAdapter createAdapter();

    protected abstract ListRecycler createRecyclerView();

    /**
     * Does nothing before decorateView has created the adapter, and any exception from the adapter
     * is logged and swallowed.
     */
    public void notifyAdapterChanged() {
        try {
            ListAdapter listAdapter = this.adapter;
            if (listAdapter != null) {
                listAdapter.notifyDataChanged();
            }
        } catch (Exception e) {
            Logger.e(this.logTag, "notifyAdapter: ", e);
        }
    }

    @Override
    protected View decorateView(View view) {
        // If createRecyclerView returns null, every step below is skipped and the adapter stays
        // null, so getItemCount reports 0 and notifyAdapterChanged does nothing.
        this.recyclerView = createRecyclerView();
        ListRecycler recycler = this.recyclerView;
        if (recycler != null) {
            recycler.setLayoutManager(createLayoutManager());
            this.recyclerView.setItemAnimator(createItemAnimator());
            // An override that returns null from createItemDecoration means no decoration is
            // added.
            if (!(createItemDecoration() == null || this.recyclerView == null)) {
                this.recyclerView.addItemDecoration(createItemDecoration());
            }
            int layoutAnimationRes = getLayoutAnimationRes();
            // -1 is the sentinel for no layout animation, and scheduleLayoutAnimation checks the
            // same value.
            if (layoutAnimationRes != -1) {
                this.recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), layoutAnimationRes));
            }
            EndlessScrollListener createScrollListener = createScrollListener();
            if (!(this.recyclerView == null || createScrollListener == null)) {
                this.recyclerView.addOnScrollListener(createScrollListener);
            }
            // The adapter is attached last, after the layout manager, animator, decoration and
            // scroll listener are in place.
            this.adapter = createAdapter();
            ListAdapter listAdapter = this.adapter;
            if (listAdapter != null) {
                this.recyclerView.setAdapter(listAdapter);
            }
        }
        return view;
    }

    /**
     * The choice of state uses the adapter's total count, not the size of list. For example,
     * inserting an empty list into an adapter holding 5 items still shows content, and the
     * animation runs only in that case.
     */
    public synchronized void insertList(int position, ArrayList<BaseItemType> list, boolean animate) {
        this.adapter.addItems(position, list);
        if (this.adapter.getItemCount() > 0) {
            showContent();
            if (animate) {
                scheduleLayoutAnimation();
            }
        } else {
            showEmptyState();
        }
    }

    public synchronized void appendList(ArrayList<BaseItemType> list, boolean animate) {
        // The position is the current count, so with 20 items the new ones are inserted starting
        // at index 20.
        insertList(this.adapter.getItemCount(), list, animate);
    }

    /**
     * Unlike insertList, the state here follows the new list itself. Scrolling to the top takes
     * precedence, so no layout animation runs when shouldScrollToTop is true, even if animate is
     * set.
     */
    public synchronized void replaceList(ArrayList<BaseItemType> list, boolean animate) {
        this.adapter.setItems(list);
        if (ListUtils.isNotEmpty(list)) {
            showContent();
        } else {
            showEmptyState();
        }
        if (shouldScrollToTop()) {
            scrollToTop();
        } else if (animate) {
            scheduleLayoutAnimation();
        }
    }

    public int getItemCount() {
        ListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            return listAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    public void onDestroyView() {
        ListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.release();
        }
        super.onDestroyView();
    }

    @Override
    public synchronized boolean updateItem(BaseItemType item, boolean remove) {
        try {
            if (!remove) {
                return this.adapter.updateItem(item);
            }
            boolean removed = this.adapter.removeItem(item);
            if (this.adapter.getItemCount() < 1) {
                showEmptyState();
            }
            return removed;
        } catch (Exception e) {
            Logger.e(this.logTag, "updateItem: ", e);
            return false;
        }
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The divider uses getOrientation, so it matches the layout manager from
        // createLayoutManager.
        return new DividerItemDecoration(getBaseActivity(), getOrientation());
    }

    @AnimRes
    protected int getLayoutAnimationRes() {
        // -1 means no layout animation, so list changes appear without one unless this is
        // overridden.
        return -1;
    }

    protected boolean isReverseLayout() {
        return false;
    }

    private synchronized void scheduleLayoutAnimation() {
        // Skipped when no animation resource is set, so a recycler without a layout animation is
        // never asked to schedule one.
        if (getLayoutAnimationRes() != -1) {
            try {
                if (this.recyclerView != null) {
                    this.recyclerView.scheduleLayoutAnimation();
                }
            } catch (Exception e) {
                Logger.e(this.logTag, "scheduleLayoutAnimation: ", e);
            }
        }
    }

    protected boolean shouldScrollToTop() {
        return false;
    }

    @Override
    public boolean insertItem(int position, BaseItemType item) {
        boolean z = false;
        try {
            if (this.adapter.insertItem(item, position)) {
                z = true;
                if (this.adapter.getItemCount() > 0) {
                    showContent();
                } else {
                    showEmptyState();
                }
            }
        } catch (Exception e) {
            Logger.e(this.logTag, "insertItem: ", e);
        }
        return z;
    }

    @Override
    public synchronized boolean removeItem(BaseItemType item) {
        // Removal goes through updateItem so that the empty-state check is shared.
        return updateItem(item, true);
    }

    @Override
    public synchronized void setItems(ArrayList<BaseItemType> list) {
        // Replaces the whole list without animation.
        replaceList(list, false);
    }

    protected int getOrientation() {
        // 1 is the value of LinearLayoutManager.VERTICAL, so lists default to vertical scrolling.
        return 1;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getBaseActivity(), getOrientation(), isReverseLayout());
    }

    /**
     * null means no paging; return getScrollListener() to load further pages on scroll.
     */
    protected EndlessScrollListener createScrollListener() {
        return null;
    }

    protected RecyclerView.ItemAnimator createItemAnimator() {
        return new DefaultItemAnimator();
    }

    protected void scrollToTop() {
        scrollListToTop();
    }

    protected void scrollListToTop() {
        // Needs recyclerView to be set. A LinearLayoutManager jumps straight to item 0 with zero
        // offset. Other layout managers scroll by the most negative int on both axes, which moves
        // as far toward the start as the layout allows.
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
        } else {
            this.recyclerView.scrollBy(-Integer.MAX_VALUE, -Integer.MAX_VALUE);
        }
    }

    /**
     * Being final, this always hands out the same listener, the one that drives
     * presenter.loadMore.
     */
    protected final EndlessScrollListener getScrollListener() {
        return this.scrollListener;
    }
}
