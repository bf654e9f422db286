package com.drarerex.frame.provider.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.OnAsyncGetter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

/**
 * List helpers, and the wiring of list item clicks: a click on the target view gives the item at
 * the holder's current position to the listener.
 */
public final class ListUtils {

    private static final String TAG = ListUtils.class.getSimpleName();

    private ListUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return !isNotEmpty(collection);
    }

    public static boolean n(Collection<?> collection) {
        return isNotEmpty(collection);
    }

    public static int getSize(Collection<?> collection) {
        return collection != null ? collection.size() : 0;
    }

    public static <T> int indexOf(List<T> list, T item) {
        return list != null ? list.indexOf(item) : -1;
    }

    public static <T extends Comparable<? super T>> void sort(List<T> list) {
        if (list != null) Collections.sort(list);
    }

    /**
     * @return a new list with the items of the given one that are of the given type
     */
    public static <T> ArrayList<T> copyList(Collection<?> list, Class<T> type) {
        ArrayList<T> result = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                if (type.isInstance(item)) result.add(type.cast(item));
            }
        }
        return result;
    }

    /**
     * @return a new list with a copy of each item, made with the item's copy constructor when it
     * has one; items without one are taken as they are
     */
    public static <T> ArrayList<T> deepCopy(Collection<?> list, Class<T> type) {
        ArrayList<T> result = new ArrayList<>();
        if (list == null) return result;
        Constructor<T> copyConstructor = null;
        try {
            copyConstructor = type.getConstructor(type);
        } catch (NoSuchMethodException ignored) {
            Logger.debug(TAG, "deepCopy: " + type.getSimpleName() + " has no copy constructor");
        }
        for (Object item : list) {
            if (!type.isInstance(item)) continue;
            T value = type.cast(item);
            if (copyConstructor != null) {
                try {
                    value = copyConstructor.newInstance(value);
                } catch (Exception e) {
                    Logger.error(TAG, "deepCopy: ", e);
                }
            }
            result.add(value);
        }
        return result;
    }

    public static <T> List<T> subList(List<T> list, int from, int to) {
        if (list == null) return new ArrayList<>();
        int start = Math.max(0, Math.min(from, list.size()));
        int end = Math.max(start, Math.min(to, list.size()));
        return new ArrayList<>(list.subList(start, end));
    }

    /**
     * Removes repeated items, keeping the first of each and the order.
     */
    public static <T> void removeDuplicates(List<T> list) {
        if (list == null) return;
        LinkedHashSet<T> unique = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(unique);
    }

    public static boolean isEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /**
     * Moves the item to the given position.
     *
     * @return true if the list held the item
     */
    public static <T> boolean moveItem(List<T> list, T item, int position) {
        if (list == null) return false;
        int index = list.indexOf(item);
        if (index < 0) return false;
        list.remove(index);
        list.add(Math.max(0, Math.min(position, list.size())), item);
        return true;
    }

    /**
     * Converts an adapter position of a paged grid filled row by row on each page into the
     * position in the data, which fills each page column by column.
     */
    public static int convertPosition(int position, int columnCount, int rowCount) {
        if (columnCount <= 0 || rowCount <= 0) return position;
        int pageSize = columnCount * rowCount;
        int page = position / pageSize;
        int inPage = position % pageSize;
        int row = inPage / columnCount;
        int column = inPage % columnCount;
        return page * pageSize + column * rowCount + row;
    }

    // region item clicks

    private static <T> T itemAt(List<T> list, int position) {
        return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
    }

    /**
     * A click on target gives the item at the holder's position in list to the listener.
     */
    public static <T> void setItemClickListener(View target, RecyclerView.ViewHolder holder,
                                                BaseRecyclerAdapter.ItemClickListener<T> listener, List<T> list) {
        if (target == null || holder == null) return;
        target.setOnClickListener(v -> {
            T item = itemAt(list, holder.getBindingAdapterPosition());
            if (item != null && listener != null) listener.onItemClick(item);
        });
    }

    public static <T> void r(View target, RecyclerView.ViewHolder holder,
                             BaseRecyclerAdapter.ItemClickListener<T> listener, List<T> list) {
        setItemClickListener(target, holder, listener, list);
    }

    /**
     * Like {@link #setItemClickListener(View, RecyclerView.ViewHolder, BaseRecyclerAdapter.ItemClickListener, List)},
     * with the position asked from positionGetter at click time.
     */
    public static <T> void setItemClickListener(OnAsyncGetter<Integer, Void> positionGetter, View target,
                                                BaseRecyclerAdapter.ItemClickListener<T> listener, List<T> list) {
        if (target == null || positionGetter == null) return;
        target.setOnClickListener(v -> {
            Integer position = positionGetter.get();
            T item = position != null ? itemAt(list, position) : null;
            if (item != null && listener != null) listener.onItemClick(item);
        });
    }

    /**
     * Click and long click on target; the item is taken from the holder's adapter, which must be a
     * {@link BaseRecyclerAdapter}.
     */
    public static <T> void setClickListeners(View target, RecyclerView.ViewHolder holder,
                                             BaseRecyclerAdapter.ItemClickListener<T> clickListener,
                                             BaseRecyclerAdapter.ItemClickListener<T> longClickListener) {
        if (target == null || holder == null) return;
        target.setOnClickListener(v -> {
            T item = adapterItem(holder);
            if (item != null && clickListener != null) clickListener.onItemClick(item);
        });
        target.setOnLongClickListener(v -> {
            T item = adapterItem(holder);
            if (item == null || longClickListener == null) return false;
            longClickListener.onItemClick(item);
            return true;
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T adapterItem(RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter<?> adapter = holder.getBindingAdapter();
        int position = holder.getBindingAdapterPosition();
        if (adapter instanceof BaseRecyclerAdapter && position != RecyclerView.NO_POSITION) {
            return ((BaseRecyclerAdapter<T, ?>) adapter).getItem(position);
        }
        return null;
    }

    /**
     * Removes the item at position from list and gives it to the listener (e.g. after a swipe).
     */
    public static <T> void dismissItem(int position, BaseRecyclerAdapter.ItemClickListener<T> listener, List<T> list) {
        T item = itemAt(list, position);
        if (item == null) return;
        list.remove(position);
        if (listener != null) listener.onItemClick(item);
    }

    /**
     * Gives the item at position to the listener, leaving the list as it is.
     */
    public static <T> void notifyItemAt(int position, BaseRecyclerAdapter.ItemClickListener<T> listener, List<T> list) {
        T item = itemAt(list, position);
        if (item != null && listener != null) listener.onItemClick(item);
    }

    // endregion
}
