/*
 * Places RecyclerView items on a paged grid. computeCells assigns each position a rectangle in
 * cell units, whose left edge encodes page * columnCount + column. fill converts those rectangles
 * to pixels against the current scrollOffset and adds views only for the rectangles that overlap
 * the list's bounds. Each page spans the full width or height of the list, so scrolling stops at
 * pageCount - 1 page lengths and the scroll bar methods report in pixels. scrollToPosition only
 * records a request, which the next onLayoutChildren resolves to the start of that item's page.
 */
package com.drarerex.frame.provider.widget.layoutmanager.spannedgrid;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in pages of rowCount x columnCount cells, each page the size of the list. An
 * item takes the cells its {@link SpanSize} asks for, at the first free place of the current
 * page (row by row); when it does not fit, a new page starts. Pages follow each other in the
 * given orientation and the list scrolls through them.
 */
public class FrameSpannedGridLayoutManager extends RecyclerView.LayoutManager {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * Gives the span size of the item at a position.
     */
    public interface SpanSizeLookup {
        SpanSize getSpanSize(int position);
    }

    private final Orientation orientation;
    private final int rowCount;
    private final int columnCount;
    private SpanSizeLookup spanSizeLookup;
    /**
     * Holds one rectangle per adapter position, indexed by position; page and column are recovered
     * by dividing left by columnCount and by taking the remainder.
     */
    private final List<Rect> cells = new ArrayList<>();
    private int pageCount;
    /**
     * Pixels scrolled from the start of the first page along the orientation, kept between 0 and
     * maxScroll().
     */
    private int scrollOffset;
    /**
     * Set by scrollToPosition and consumed by the next onLayoutChildren, because the target page
     * is only known once the cells are computed.
     */
    private boolean pendingScroll;
    private int pendingScrollPosition;

    public FrameSpannedGridLayoutManager(Orientation orientation, int rowCount, int columnCount) {
        this.orientation = orientation;
        // Counts below 1 are raised to 1, which keeps the divisions by rowCount and columnCount in
        // fill defined.
        this.rowCount = Math.max(1, rowCount);
        this.columnCount = Math.max(1, columnCount);
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Pixel length of one page along the scroll direction.
     */
    private int pageSize() {
        return orientation == Orientation.HORIZONTAL ? getWidth() : getHeight();
    }

    /**
     * Places every item in cell units (page, column, row, width, height).
     */
    private void computeCells(int itemCount) {
        // Items are placed in position order; used marks the occupied cells of the current page
        // only, and pageHasItems stops an item from starting a new page while the current page is
        // still empty.
        cells.clear();
        int page = 0;
        boolean[][] used = new boolean[rowCount][columnCount];
        boolean pageHasItems = false;
        for (int position = 0; position < itemCount; position++) {
            SpanSize span = spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : null;
            // Spans are capped at the grid size, so an item wider than the grid takes the full
            // width; without a lookup every item is 1 x 1.
            int spanWidth = span != null ? Math.min(span.getWidth(), columnCount) : 1;
            int spanHeight = span != null ? Math.min(span.getHeight(), rowCount) : 1;
            // A zero or negative span gets an empty rectangle on the current page and occupies no
            // cell, and fill skips it because its width is zero.
            if (spanWidth <= 0 || spanHeight <= 0) {
                cells.add(new Rect(page * columnCount, 0, page * columnCount, 0));
                continue;
            }
            int[] place = findPlace(used, spanWidth, spanHeight);
            // E.g. on a 2 x 2 grid with spans 2x1, 1x1, 2x1, the first two items fill row 0 and
            // cell (1,0), so the third finds no place and starts page 1 at row 0.
            if (place == null && pageHasItems) {
                page++;
                used = new boolean[rowCount][columnCount];
                place = findPlace(used, spanWidth, spanHeight);
            }
            if (place == null) place = new int[]{0, 0};
            for (int r = place[0]; r < place[0] + spanHeight; r++) {
                for (int c = place[1]; c < place[1] + spanWidth; c++) used[r][c] = true;
            }
            pageHasItems = true;
            // E.g. page 1, column 1 on a 3-column grid gives left = 4 and right = 4 + spanWidth.
            int left = page * columnCount + place[1];
            cells.add(new Rect(left, place[0], left + spanWidth, place[0] + spanHeight));
        }
        pageCount = itemCount > 0 ? page + 1 : 0;
    }

    private int[] findPlace(boolean[][] used, int spanWidth, int spanHeight) {
        for (int row = 0; row + spanHeight <= rowCount; row++) {
            for (int column = 0; column + spanWidth <= columnCount; column++) {
                boolean free = true;
                for (int r = row; r < row + spanHeight && free; r++) {
                    for (int c = column; c < column + spanWidth && free; c++) free = !used[r][c];
                }
                if (free) return new int[]{row, column};
            }
        }
        return null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        detachAndScrapAttachedViews(recycler);
        // With no items, or before the list has a size, there is nothing to place; resetting the
        // state makes the scroll offset and the ranges read zero.
        if (itemCount == 0 || getWidth() == 0 || getHeight() == 0) {
            cells.clear();
            pageCount = 0;
            scrollOffset = 0;
            return;
        }
        computeCells(itemCount);
        if (pendingScroll) {
            // Jumps to the start of the target item's page: e.g. left 5 on a 2-column grid is page
            // 2, which with 600 px pages gives an offset of 1200; an out-of-range position returns
            // to 0.
            scrollOffset = pendingScrollPosition < 0 || pendingScrollPosition >= cells.size() ? 0 : cells.get(pendingScrollPosition).left / columnCount * pageSize();
            pendingScroll = false;
        }
        // Clamped again because the item count or the list size may have shrunk since the last
        // layout.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        fill(recycler);
    }

    private int maxScroll() {
        // Offset at which the last page starts; e.g. 3 pages of 800 px give 1600.
        return Math.max(0, (pageCount - 1) * pageSize());
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        // Integer division can leave a few pixels unused at the far edges; e.g. 1000 px over 3
        // columns gives 333 px cells.
        int cellWidth = getWidth() / columnCount;
        int cellHeight = getHeight() / rowCount;
        for (int position = 0; position < cells.size(); position++) {
            Rect cell = cells.get(position);
            int page = cell.left / columnCount;
            int column = cell.left % columnCount;
            // Only the scrolling axis is shifted by page and scroll offset; the other axis always
            // starts at 0.
            int pageLeft = orientation == Orientation.HORIZONTAL ? page * getWidth() - scrollOffset : 0;
            int pageTop = orientation == Orientation.VERTICAL ? page * getHeight() - scrollOffset : 0;
            int left = pageLeft + column * cellWidth;
            int top = pageTop + cell.top * cellHeight;
            int width = cell.width() * cellWidth;
            int height = cell.height() * cellHeight;
            // Only items that overlap the list's bounds get a view, and since a page equals the
            // list's size these come from at most two pages.
            boolean visible = width > 0 && height > 0 && left < getWidth() && left + width > 0 && top < getHeight() && top + height > 0;
            if (!visible) continue;
            View view = recycler.getViewForPosition(position);
            addView(view);
            // Exact measure specs force each child to its span's size, whatever its layout params
            // ask for.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            view.measure(widthSpec, heightSpec);
            layoutDecorated(view, left, top, left + width, top + height);
        }
        // Views detached at the start of fill but not reused for a visible position are recycled;
        // iterating a copy keeps the scrap list from changing during the loop.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == Orientation.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == Orientation.VERTICAL;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // Returns less than delta at either end, which tells RecyclerView that the edge was
        // reached; e.g. offset 1500, max 1600 and delta 300 consume 100.
        int target = Math.max(0, Math.min(scrollOffset + delta, maxScroll()));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    /**
     * Nothing moves yet: the position is stored and resolved in onLayoutChildren after
     * requestLayout.
     */
    @Override
    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        pendingScroll = true;
        requestLayout();
    }

    @Override
    public int computeHorizontalScrollOffset(@NonNull RecyclerView.State state) {
        return orientation == Orientation.HORIZONTAL ? scrollOffset : 0;
    }

    @Override
    public int computeHorizontalScrollExtent(@NonNull RecyclerView.State state) {
        return orientation == Orientation.HORIZONTAL ? getWidth() : 0;
    }

    @Override
    public int computeHorizontalScrollRange(@NonNull RecyclerView.State state) {
        // The range covers all pages end to end; with an extent of one page, the scroll bar thumb
        // covers 1/pageCount of the track.
        return orientation == Orientation.HORIZONTAL ? pageCount * getWidth() : 0;
    }

    @Override
    public int computeVerticalScrollOffset(@NonNull RecyclerView.State state) {
        return orientation == Orientation.VERTICAL ? scrollOffset : 0;
    }

    @Override
    public int computeVerticalScrollExtent(@NonNull RecyclerView.State state) {
        return orientation == Orientation.VERTICAL ? getHeight() : 0;
    }

    @Override
    public int computeVerticalScrollRange(@NonNull RecyclerView.State state) {
        return orientation == Orientation.VERTICAL ? pageCount * getHeight() : 0;
    }
}
