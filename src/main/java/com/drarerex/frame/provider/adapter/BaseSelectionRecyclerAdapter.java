package com.drarerex.frame.provider.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter with one selected item. A click on an item selects it (see {@link #selectItemAt}) and
 * is passed to the click listener.
 */
public abstract class BaseSelectionRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T, VH> {

    private int selectedPosition = RecyclerView.NO_POSITION;

    public BaseSelectionRecyclerAdapter(ItemClickListener<T> itemClickListener) {
        super(itemClickListener);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public T getSelectedItem() {
        return getItem(selectedPosition);
    }

    public boolean isSelected(int position) {
        return position != RecyclerView.NO_POSITION && position == selectedPosition;
    }

    /**
     * Selects the item at position and redraws the old and the new selection.
     */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position >= 0 && position < getItemCount() ? position : RecyclerView.NO_POSITION;
        refreshItem(old);
        refreshItem(selectedPosition);
    }

    /**
     * Selects the item at position and tells the click listener.
     */
    public void selectItemAt(int position) {
        setSelectedPosition(position);
        T item = getSelectedItem();
        if (item != null && itemClickListener != null) itemClickListener.onItemClick(item);
    }
}
