/*
 * Connects ItemTouchHelper gestures to a BaseRecyclerAdapter. The two constructor flags decide
 * whether long-press drag and swipe are offered. A drag swaps entries in the adapter's item list,
 * and a swipe asks the adapter to dismiss the row, redrawing it when the adapter declines.
 */
package com.drarerex.frame.provider.widget.swipe;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;

/**
 * ItemTouchHelper callback for a {@link BaseRecyclerAdapter}: a swiped item is dismissed through
 * {@link BaseRecyclerAdapter#onItemDismiss(int)}; dragging moves items.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final BaseRecyclerAdapter<?, ?> adapter;
    private final boolean longPressDragEnabled;
    private final boolean swipeEnabled;

    public ItemTouchHelperCallback(BaseRecyclerAdapter<?, ?> adapter, boolean longPressDragEnabled, boolean swipeEnabled) {
        this.adapter = adapter;
        this.longPressDragEnabled = longPressDragEnabled;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = longPressDragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        // Drag is vertical only and swipe goes toward start or end; swiping is also turned off for
        // each row whose item view is disabled.
        int swipeFlags = swipeEnabled && viewHolder.itemView.isEnabled() ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // A binding adapter position can be NO_POSITION while an update is pending, and the move
        // is refused then.
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false;
        // Swapping keeps the list size unchanged, and notifyItemMoved animates the row to its new
        // place.
        java.util.Collections.swap(adapter.getItemList(), from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getBindingAdapterPosition();
        // When the adapter declines or the position is lost, notifyItemChanged rebinds the row so
        // the swiped-out view comes back; Math.max turns NO_POSITION (-1) into index 0.
        if (position == RecyclerView.NO_POSITION || !adapter.onItemDismiss(position)) {
            // Not dismissed: put the row back.
            adapter.notifyItemChanged(Math.max(0, position));
        }
    }
}
