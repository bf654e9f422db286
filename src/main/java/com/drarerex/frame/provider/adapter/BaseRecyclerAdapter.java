package com.drarerex.frame.provider.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.helper.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, with helpers to change the list and to inflate
 * item views.
 * <p>
 * Creating a view holder goes through a chain of hooks, each of which by default calls the next:
 * {@link #onCreateItemViewHolder}, {@link #createHolder}, {@link #onCreateHolder},
 * {@link #createItemViewHolder}, {@link #createTagViewHolder}, {@link #inflateViewHolder}.
 * A subclass overrides one of them. Replacing the list goes likewise through {@link #setItems}
 * and {@link #setData}, and releasing through
 * {@link #release}, {@link #close}, {@link #onDestroy} and {@link #onDetach}.
 *
 * @param <T>  item type
 * @param <VH> view holder type
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final String tag = getClass().getSimpleName();
    protected final String logTag = tag;
    protected final String TAG = tag;

    /**
     * The items. The list object never changes, only its content.
     */
    protected final ArrayList<T> items = new ArrayList<>();
    protected ItemClickListener<T> itemClickListener;
    @Nullable
    protected RecyclerView recyclerView;

    public BaseRecyclerAdapter() {
        this(new ArrayList<>(), null);
    }

    public BaseRecyclerAdapter(ItemClickListener<T> itemClickListener) {
        this(new ArrayList<>(), itemClickListener);
    }

    public BaseRecyclerAdapter(Collection<T> items) {
        this(items, null);
    }

    public BaseRecyclerAdapter(Collection<T> items, ItemClickListener<T> itemClickListener) {
        if (items != null) this.items.addAll(items);
        this.itemClickListener = itemClickListener;
    }

    // region view holders

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH holder = onCreateItemViewHolder(parent, viewType);
        // A row tap goes to the item click listener, unless the subclass wired the row itself.
        if (itemClickListener != null && !holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                T item = getItem(position);
                if (item != null) itemClickListener.onItemClick(item);
                itemClickListener.onItemClicked(position);
            });
        }
        return holder;
    }

    protected VH onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected VH createHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    protected VH onCreateHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected VH createItemViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    protected VH createTagViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    protected VH inflateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(tag + " overrides none of the view holder factories");
    }

    /**
     * @return the layout of the items of the given view type; 0 when the subclass inflates itself
     */
    @LayoutRes
    protected int getLayoutRes(int viewType) {
        return 0;
    }

    @LayoutRes
    protected int getItemLayoutRes(int viewType) {
        return getLayoutRes(viewType);
    }

    /**
     * Inflates the layout as an item view of parent, not attached.
     */
    protected View inflateHolderView(ViewGroup parent, @LayoutRes int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    protected View inflateView(ViewGroup parent, @LayoutRes int layoutRes) {
        return inflateHolderView(parent, layoutRes);
    }

    protected View inflate(ViewGroup parent, @LayoutRes int layoutRes) {
        return inflateHolderView(parent, layoutRes);
    }

    // endregion

    // region items

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * @return the item at position, null when there is none
     */
    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<T> getItemList() {
        return items;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public void setItemList(List<T> list) {
        setData(list != null ? new ArrayList<>(list) : null);
    }

    public void setItems(ArrayList<T> list) {
        setData(list);
    }

    /**
     * Replaces the items with a copy of the list and redraws.
     */
    public void setData(ArrayList<T> list) {
        ArrayList<T> copy = list != null ? new ArrayList<>(list) : new ArrayList<>();
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * Inserts the list at position (clamped to the list) and animates the insert.
     */
    public void addItems(int position, ArrayList<T> list) {
        if (list == null || list.isEmpty()) return;
        int start = Math.max(0, Math.min(position, items.size()));
        items.addAll(start, list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * @return true if the item was inserted
     */
    public boolean insertItem(T item, int position) {
        if (item == null || position < 0 || position > items.size()) return false;
        items.add(position, item);
        notifyItemInserted(position);
        return true;
    }

    /**
     * Replaces the equal item in the list with the given one.
     *
     * @return true if the list held an equal item
     */
    public boolean updateItem(T item) {
        int index = items.indexOf(item);
        if (index < 0) return false;
        items.set(index, item);
        notifyItemChanged(index);
        return true;
    }

    /**
     * @return true if the list held the item
     */
    public boolean removeItem(T item) {
        int index = items.indexOf(item);
        if (index < 0) return false;
        items.remove(index);
        notifyItemRemoved(index);
        return true;
    }

    /**
     * Removes the item at position, e.g. after it was swiped away.
     *
     * @return true if there was an item there
     */
    public boolean onItemDismiss(int position) {
        if (position < 0 || position >= items.size()) return false;
        items.remove(position);
        notifyItemRemoved(position);
        return true;
    }

    public void refreshItem(int position) {
        if (position >= 0 && position < getItemCount()) notifyItemChanged(position);
    }

    public void refreshItem(T item) {
        refreshItem(items.indexOf(item));
    }

    public void refreshAll() {
        notifyItemRangeChanged(0, getItemCount());
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    // endregion

    // region lifecycle

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView == recyclerView) this.recyclerView = null;
    }

    /**
     * Called when the list's screen goes away; frees what the adapter holds.
     */
    public void release() {
        close();
    }

    public void close() {
        onDestroy();
    }

    public void onDestroy() {
        onDetach();
    }

    public void onDetach() {
        Logger.debug(tag, "onDetach() called");
        recyclerView = null;
    }

    // endregion

    /**
     * Receives clicks on list items. Every method has a default: {@link #onItemClick} goes on to
     * {@link #onItemClicked(Object)}, so an implementation overrides whichever it likes.
     */
    public interface ItemClickListener<T> {
        default void onItemClick(T item) {
            onItemClicked(item);
        }

        default void onItemClicked(T item) {
        }

        /**
         * For listeners that only need the item's position.
         */
        default void onItemClicked(int position) {
        }
    }
}
