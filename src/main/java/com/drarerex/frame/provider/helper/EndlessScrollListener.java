/*
 * Scroll listener for a RecyclerView that asks for more data near the end of the list. onScrolled
 * compares the last visible position with the item count. previousTotal and loading remember the
 * count at the last request and whether new items are still awaited. Subclasses implement
 * onLoadMore and call reset when the list is replaced.
 */
package com.drarerex.frame.provider.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls {@link #onLoadMore()} when a list scrolled forward comes within a few items of its end.
 * It asks again only after the item count has grown since the last request.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Example: with 20 items, a request starts once position 15 is visible, since 15 + 5 >= 20.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private int previousTotal;
    private boolean loading;

    public abstract void onLoadMore();

    /**
     * Forget the previous request, e.g. after the list was replaced.
     */
    public void reset() {
        previousTotal = 0;
        loading = false;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // RecyclerView reports zero deltas after layout passes rather than user scrolls, so those
        // calls never trigger a request.
        if (dx == 0 && dy == 0) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        int totalItemCount = layoutManager.getItemCount();
        int lastVisible = findLastVisibleItemPosition(layoutManager);
        // A smaller count than at the last request means the list was replaced or cut. Resetting
        // lets the checks below start over.
        if (totalItemCount < previousTotal) {
            reset();
        }
        // Growth past the count at the last request ends the wait. Until the count grows, shrinks
        // or reset() runs, no further request is made.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // lastVisible is -1 when no item is found, so an empty visible area never triggers a
        // request.
        if (!loading && lastVisible >= 0 && lastVisible + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            previousTotal = totalItemCount;
            onLoadMore();
        }
    }

    private static int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Each span reports its own last position, and the largest one is the last visible
            // item of the list. Passing null lets the manager allocate the array.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : positions) max = Math.max(max, position);
            return max;
        }
        // For any other manager this uses the adapter position of the last child view, or -1 when
        // there are no children.
        return layoutManager.getChildCount() > 0
                ? layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1)) : -1;
    }
}
