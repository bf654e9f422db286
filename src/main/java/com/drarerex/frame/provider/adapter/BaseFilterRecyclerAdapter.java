/*
 * Keeps every item in sourceItems beside the base adapter's shown list. Each change is applied to
 * both lists, and the shown list is then replaced with the subset that passes the filter text.
 * Filtering through getFilter computes the subset in performFiltering, which Android runs on a
 * worker thread. publishResults then stores the text and shows that subset. sourceItems is locked
 * on itself because the worker thread copies it.
 */
package com.drarerex.frame.provider.adapter;

import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Adapter whose items can be filtered by a text. {@link #getSourceItems()} holds all items; the
 * items shown are those of them that {@link #matchesFilter} accepts for the current filter text.
 */
public abstract class BaseFilterRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T, VH>
        implements Filterable {

    /**
     * Every item in source order, whatever the filter.
     */
    private final ArrayList<T> sourceItems = new ArrayList<>();
    /**
     * Text of the last published filter; by default the empty text matches every non-null item.
     */
    private String filterText = "";
    private Filter filter;

    public BaseFilterRecyclerAdapter() {
        super();
    }

    public BaseFilterRecyclerAdapter(ItemClickListener<T> itemClickListener) {
        super(itemClickListener);
    }

    public BaseFilterRecyclerAdapter(Collection<T> items) {
        super(items);
        // The base constructor filled the shown list with the same items, so both lists start out
        // unfiltered.
        if (items != null) sourceItems.addAll(items);
    }

    public BaseFilterRecyclerAdapter(Collection<T> items, ItemClickListener<T> itemClickListener) {
        super(items, itemClickListener);
        if (items != null) sourceItems.addAll(items);
    }

    /**
     * @return true if the item passes the filter text; by default its text contains the filter text
     */
    protected boolean matchesFilter(T item, String filterText) {
        // Compares in lower case using the default locale, so an item whose text is "Apple"
        // matches "PPL"; a null item never matches.
        return item != null && String.valueOf(item).toLowerCase(Locale.getDefault())
                .contains(filterText.toLowerCase(Locale.getDefault()));
    }

    /**
     * @return false to show all items whatever the filter text
     */
    protected boolean isFilterable() {
        return true;
    }

    /**
     * @return all items, filtered or not
     */
    public List<T> getSourceItems() {
        return sourceItems;
    }

    public String getFilterText() {
        return filterText;
    }

    /**
     * Replaces all items and shows those that pass the current filter text.
     */
    @Override
    public void setData(ArrayList<T> list) {
        setList(list != null ? list : new ArrayList<>());
    }

    protected void setList(ArrayList<T> list) {
        // The copy keeps later changes to the caller's list from reaching the adapter.
        ArrayList<T> copy = new ArrayList<>(list);
        synchronized (sourceItems) {
            sourceItems.clear();
            sourceItems.addAll(copy);
        }
        // Only the items passing the current filter reach the base list, so getItemCount can be
        // less than the source size.
        super.setData(filterItems(filterText));
    }

    /**
     * Shows the items passing the current filter text again, e.g. after items changed.
     */
    public void refreshItems() {
        super.setData(filterItems(filterText));
    }

    @Override
    public boolean insertItem(T item, int position) {
        // position indexes the shown list; sourceIndexOf maps it to a source index so the item
        // lands beside the same neighbour there. A null item is skipped here, and the base call
        // returns false for it.
        if (item != null) synchronized (sourceItems) { sourceItems.add(sourceIndexOf(position), item); }
        return super.insertItem(item, position);
    }

    @Override
    public boolean removeItem(T item) {
        // Removes the first equal item from the source list even when the filter hides it.
        synchronized (sourceItems) { sourceItems.remove(item); }
        return super.removeItem(item);
    }

    @Override
    public boolean updateItem(T item) {
        synchronized (sourceItems) {
            // Lookup is by equals, so an item equal to the old one replaces it in the source list
            // too.
            int index = sourceItems.indexOf(item);
            if (index >= 0) sourceItems.set(index, item);
        }
        return super.updateItem(item);
    }

    @Override
    public void addItems(int position, ArrayList<T> list) {
        // As in insertItem, the shown position is mapped to a source index before the list is
        // inserted there.
        if (list != null) synchronized (sourceItems) { sourceItems.addAll(sourceIndexOf(position), list); }
        super.addItems(position, list);
    }

    private ArrayList<T> filterItems(String text) {
        ArrayList<T> result = new ArrayList<>();
        // Surrounding spaces are dropped, so "  ab " filters like "ab"; null filters like the
        // empty text.
        String query = text != null ? text.trim() : "";
        ArrayList<T> copy;
        // Works on a snapshot so the lock is not held while matchesFilter runs.
        synchronized (sourceItems) { copy = new ArrayList<>(sourceItems); }
        for (T item : copy) {
            // When isFilterable returns false every item is kept, nulls included.
            if (!isFilterable() || matchesFilter(item, query)) result.add(item);
        }
        return result;
    }

    private int sourceIndexOf(int position) {
        ArrayList<T> shown = filterItems(filterText);
        // Maps a shown position to the source index of the item shown there; with source [a, b, c]
        // and only a and c shown, position 1 maps to 2. A negative position maps to 0 and one past
        // the shown list maps to the end of the source list.
        if (position >= 0 && position < shown.size()) return sourceItems.indexOf(shown.get(position));
        return position < 0 ? 0 : sourceItems.size();
    }

    /**
     * Frees what the adapter holds; same as {@link #release()}.
     */
    public void releaseResources() {
        release();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String text = constraint != null ? constraint.toString() : "";
                    ArrayList<T> filtered = filterItems(text);
                    FilterResults results = new FilterResults();
                    // The text travels with the list so publishResults stores exactly the text
                    // that produced it.
                    results.values = new Object[]{text, filtered};
                    results.count = filtered.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Object[] values = (Object[]) results.values;
                    // filterText changes only on publish, so setData or refreshItems called in the
                    // meantime still use the previous text.
                    filterText = (String) values[0];
                    // Calls the base setData directly, because this class's setData would
                    // overwrite the source items with the filtered subset.
                    BaseFilterRecyclerAdapter.super.setData((ArrayList<T>) values[1]);
                }
            };
        }
        return filter;
    }
}
