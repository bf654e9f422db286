/*
 * Shows Component items as grid tiles. Each adapter position is turned into a list index by
 * ListUtils.convertPosition, using the stored column and row counts. Dummy items keep their slot
 * but are hidden. An optional fixed width is applied to tiles as they are created. Clicks pass the
 * adapter position to the item click listener. moveItem reorders the backing list and redraws the
 * whole grid.
 */
package com.zalviren.carbon.view.home.pages.events.components.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Component;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.ListUtils;

public class ComponentsAdapter extends BaseRecyclerAdapter<Component, ComponentViewHolder> {

    private final int rowCount;
    private final int columnCount;

    private int itemWidth = -1;

    /**
     * startColumn is stored as columnCount and endColumn as rowCount. mapPosition passes them to
     * convertPosition in that order, and mapPositionReversed passes them swapped.
     */
    public ComponentsAdapter(int startColumn,
                             int endColumn,
                             ItemClickListener<Component> itemClickListener) {
        super(itemClickListener);

        this.columnCount = startColumn;
        this.rowCount = endColumn;
    }

    public synchronized int mapPosition(int position) {
        return ListUtils.convertPosition(position, columnCount, rowCount);
    }

    public synchronized int mapPositionReversed(int position) {
        return ListUtils.convertPosition(position, rowCount, columnCount);
    }

    @Override
    protected ComponentViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(parent, R.layout.item_component);

        // -1 means no width has been set, so the layout's own width is kept. setItemWidth affects
        // only holders created after it is called.
        if (itemWidth != -1) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = itemWidth;
            view.setLayoutParams(params);
            view.setMinimumWidth(itemWidth);
        }

        ComponentViewHolder holder = new ComponentViewHolder(view);
        // A tile reports its span position; the listener maps it to the item.
        view.setOnClickListener(v -> {
            // While the holder has no bound position, the position is NO_POSITION and the click is
            // dropped. The listener gets the raw adapter position, not the mapped index.
            int position = holder.getBindingAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) itemClickListener.onItemClicked(position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ComponentViewHolder holder, int position) {

        Logger.verbose(TAG, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");

        // The lookup uses the mapped index, so list order can differ from display order. The
        // mapped index must lie within items, or get throws.
        int itemPosition = mapPosition(position);
        Component component = items.get(itemPosition);

        // The else branch sets VISIBLE again because recycled holders may still be hidden from
        // showing a dummy.
        if (component.isDummy()) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);

            GlideProvider.loadImage(holder.imageComponent.getContext(),
                    component.getPictureUrl(),
                    holder.imageComponent,
                    new RequestOptions()
                            .placeholder(R.drawable.component_default));
            holder.textComponentTitle.setText(component.getName());

            // Visibility is set either way, so a recycled holder never keeps a badge left over
            // from another component.
            holder.textNotificationBadge.setVisibility(component.isUpdated() ? View.VISIBLE : View.GONE);
            holder.textNotificationBadge.setAlpha(.8f);
        }
    }

    /**
     * Moves the component at list index from to list index to; indexes outside the list are
     * ignored.
     */
    public synchronized void moveItem(int from, int to) {
        // When from equals to, the method also returns without a redraw.
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size() || from == to) {
            return;
        }
        // to indexes the list after removal: with [A,B,C], moveItem(0,2) removes A to give [B,C],
        // then inserts it to give [B,C,A].
        Component component = items.remove(from);
        items.add(to, component);
        // A move shifts every index between from and to, and shown positions are remapped, so the
        // whole list is refreshed.
        notifyDataSetChanged();
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }
}
