/*
 * Draws one dot per page of an attached RecyclerView and follows its scrolling. setRecyclerView
 * registers a scroll listener. Each scroll maps the first visible item to a page index, or,
 * without a LinearLayoutManager, the horizontal scroll offset. refresh recomputes the page count
 * from the adapter's item count and pageColumn, and onMeasure and onDraw both space the dots 4
 * radii apart.
 */
package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of dots, one per page of a paged RecyclerView; the dot of the current page is filled.
 * A page holds pageColumn items (or, for grid pages, as many as the list shows at once).
 */
public class FrameCirclePageIndicator extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, 4dp scaled by the screen density.
     */
    private final float radius;
    private RecyclerView recyclerView;
    private int pageColumn = 1;
    private int pageCount;
    private int currentItem;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            updateCurrentFromScroll();
        }
    };

    public FrameCirclePageIndicator(Context context) {
        this(context, null);
    }

    public FrameCirclePageIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameCirclePageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.DKGRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(Color.DKGRAY);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Passing the same list again only recounts, so the scroll listener is never added twice.
        if (this.recyclerView == recyclerView) {
            refresh();
            return;
        }
        // Detaching from the previous list stops its scrolls from moving this indicator.
        if (this.recyclerView != null) this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView = recyclerView;
        if (recyclerView != null) recyclerView.addOnScrollListener(scrollListener);
        refresh();
    }

    /**
     * @param pageColumn how many items one page shows
     */
    public void setPageColumn(int pageColumn) {
        // Values below 1 become 1, which keeps the divisions in refresh and
        // updateCurrentFromScroll from dividing by zero.
        this.pageColumn = Math.max(1, pageColumn);
        refresh();
    }

    /**
     * Counts the pages again, e.g. after the list changed.
     */
    public void refresh() {
        int itemCount = recyclerView != null && recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
        // Ceiling division: 10 items with pageColumn 3 give (10 + 2) / 3 = 4 pages, and 0 items
        // give 0 pages.
        pageCount = (itemCount + pageColumn - 1) / pageColumn;
        // Clamps the current page into the new range; with 0 pages, min gives -1 and max lifts it
        // back to 0.
        currentItem = Math.max(0, Math.min(currentItem, pageCount - 1));
        // A layout pass is needed because the measured width depends on pageCount.
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int page) {
        currentItem = Math.max(0, Math.min(page, Math.max(0, pageCount - 1)));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void updateCurrentFromScroll() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            // Without a LinearLayoutManager the page is estimated in list widths: an offset of
            // 1500 with a width of 1000 rounds to page 2. The width check avoids dividing by zero
            // before layout.
            if (recyclerView != null && recyclerView.getWidth() > 0) {
                setCurrentItem(Math.round((float) recyclerView.computeHorizontalScrollOffset() / recyclerView.getWidth()));
            }
            return;
        }
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // When no item is fully visible, as with items wider than the list, the first partly
        // visible item is used instead.
        if (first == RecyclerView.NO_POSITION) {
            first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        // Integer division gives the page: item 7 with pageColumn 3 falls on page 2.
        if (first != RecyclerView.NO_POSITION) setCurrentItem(first / pageColumn);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a step of 4 radii, a diameter plus an equal gap: with a radius of 8px and
        // 5 pages the content is 160px wide, plus padding.
        int width = (int) (pageCount * radius * 4 + getPaddingLeft() + getPaddingRight());
        // Adds the stroke width on both sides so the outlined dots are not clipped at the top and
        // bottom.
        int height = (int) (radius * 2 + strokePaint.getStrokeWidth() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 0) return;
        // The row of centres spans pageCount - 1 steps and is centred in the full view width, so
        // horizontal padding does not shift it.
        float step = radius * 4;
        float total = step * (pageCount - 1);
        float startX = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            float cx = startX + i * step;
            canvas.drawCircle(cx, cy, radius, i == currentItem ? fillPaint : strokePaint);
        }
    }
}
