// Stand-in for the hhl GridPagerSnapHelper library (not served): a working SnapHelper that pages a
// grid RecyclerView one full page (rows x columns) at a time.
package com.hhl.gridpagersnaphelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a grid laid out by a GridLayoutManager whose span count is the number of rows (horizontal
 * scrolling) or columns (vertical scrolling). A page holds {@code row * column} items, and a
 * fling moves at most one page. Adapter positions are assumed to run down the spans first, as a
 * GridLayoutManager places them, so page {@code k} starts at position {@code k * row * column}.
 */
public class GridPagerSnapHelper extends SnapHelper {

    private int row = 1;
    private int column = 1;

    @Nullable
    private OrientationHelper verticalHelper;
    @Nullable
    private OrientationHelper horizontalHelper;

    /**
     * Rows of one page (the span count of a horizontal grid).
     */
    public GridPagerSnapHelper setRow(int row) {
        if (row < 1) throw new IllegalArgumentException("row must be at least 1: " + row);
        this.row = row;
        return this;
    }

    /**
     * Columns of one page.
     */
    public GridPagerSnapHelper setColumn(int column) {
        if (column < 1) throw new IllegalArgumentException("column must be at least 1: " + column);
        this.column = column;
        return this;
    }

    private int getPageSize() {
        return row * column;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        if (layoutManager.canScrollVertically()) {
            OrientationHelper helper = getVerticalHelper(layoutManager);
            out[1] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    /**
     * The first item of the page whose start is nearest to the start of the list.
     */
    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper helper = getHelper(layoutManager);
        if (helper == null) return null;
        int pageSize = getPageSize();
        int start = helper.getStartAfterPadding();
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) continue;
            int position = layoutManager.getPosition(child);
            if (position == RecyclerView.NO_POSITION || position % pageSize != 0) continue;
            int distance = Math.abs(helper.getDecoratedStart(child) - start);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    /**
     * A fling forward goes to the start of the next page, a fling back to the start of the page
     * shown at the start of the list.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) return RecyclerView.NO_POSITION;
        OrientationHelper helper = getHelper(layoutManager);
        if (helper == null) return RecyclerView.NO_POSITION;

        int firstPosition = RecyclerView.NO_POSITION;
        int firstStart = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) continue;
            int childStart = helper.getDecoratedStart(child);
            int position = layoutManager.getPosition(child);
            // The child nearest the start edge that is still (partly) on screen decides the page.
            if (helper.getDecoratedEnd(child) > helper.getStartAfterPadding() && childStart < firstStart) {
                firstStart = childStart;
                firstPosition = position;
            }
        }
        if (firstPosition == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION;

        int pageSize = getPageSize();
        int currentPage = firstPosition / pageSize;
        boolean forward = layoutManager.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        int targetPage = forward ? currentPage + 1 : currentPage;
        int lastPage = (itemCount - 1) / pageSize;
        if (targetPage > lastPage) targetPage = lastPage;
        return targetPage * pageSize;
    }

    @Nullable
    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollHorizontally()) return getHorizontalHelper(layoutManager);
        if (layoutManager.canScrollVertically()) return getVerticalHelper(layoutManager);
        return null;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
