/*
 * Lets LinearSnapHelper pick a target item for a fling, then rounds it down to the start of its
 * page and, unless multiPageFling is on, keeps it within one page of the last snap.
 * lastSnapPosition links the two paths: both findTargetSnapPosition and
 * calculateDistanceToFinalSnap update it, and attachToRecyclerView clears it.
 */
package com.drarerex.frame.provider.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a list page by page, where a page is spanCount items: the list always comes to rest on
 * the first item of a page. A fling moves one page, or as far as it goes when multiPageFling is
 * on.
 */
public class PagerSnapWithSpanCountHelper extends LinearSnapHelper {

    private final int spanCount;
    private final boolean multiPageFling;
    private int lastSnapPosition = RecyclerView.NO_POSITION;

    public PagerSnapWithSpanCountHelper(int spanCount, boolean multiPageFling) {
        this.spanCount = Math.max(1, spanCount);
        this.multiPageFling = multiPageFling;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (target == RecyclerView.NO_POSITION) return target;
        int page = target / spanCount;
        // With spanCount 4, lastSnapPosition 8 (page 2) and a fling target of item 21 (page 5),
        // the page is clamped to 3, so the list snaps to item 12.
        if (!multiPageFling && lastSnapPosition != RecyclerView.NO_POSITION) {
            int lastPage = lastSnapPosition / spanCount;
            page = Math.max(lastPage - 1, Math.min(lastPage + 1, page));
        }
        // Caps the result at the last item so a page start past the end is never returned; with 0
        // items it gives 0.
        int position = Math.min(page * spanCount, Math.max(0, layoutManager.getItemCount() - 1));
        lastSnapPosition = position;
        return position;
    }

    @Override
    public void attachToRecyclerView(@androidx.annotation.Nullable RecyclerView recyclerView) throws IllegalStateException {
        // A newly attached list has no previous page, so its first fling is not clamped.
        lastSnapPosition = RecyclerView.NO_POSITION;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull android.view.View targetView) {
        int position = layoutManager.getPosition(targetView);
        // Rounds down to the page's first item: position 6 with spanCount 4 gives 4.
        int pageStart = position - position % spanCount;
        android.view.View pageView = layoutManager.findViewByPosition(pageStart);
        // If that item's view is not laid out, the first item of the next page is tried instead,
        // and pageStart moves with it.
        if (pageView == null) pageView = layoutManager.findViewByPosition(pageStart += spanCount);
        if (pageView != null) {
            targetView = pageView;
            position = pageStart;
        }
        if (position % spanCount == 0) lastSnapPosition = position;
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
