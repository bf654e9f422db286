/*
 * Binds Event items to EventListViewHolder rows: a cover image loaded through Glide with a
 * placeholder, the name, a location line and a date range. Subclasses create the holders and may
 * override the layout, placeholder, cover URL and image loading hooks that onBindViewHolder uses.
 */
package com.zalviren.carbon.view.home.pages.events.list.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventApp;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.NumberUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import java.util.ArrayList;

public abstract class BaseEventListAdapter<EventListViewHolderT extends EventListViewHolder>
        extends BaseRecyclerAdapter<Event, EventListViewHolderT> {

    /**
     * Chains to an empty, modifiable list and no click listener.
     */
    public BaseEventListAdapter() {
        this(null);
    }

    public BaseEventListAdapter(ItemClickListener<Event> itemClickListener) {
        this(new ArrayList<Event>(), itemClickListener);
    }

    public BaseEventListAdapter(ArrayList<Event> models, ItemClickListener<Event> itemClickListener) {
        super(models, itemClickListener);
    }

    /**
     * Returns null when the event has no EventApp, and that null is passed on to loadImage
     * unchanged.
     */
    protected String getEventCoverUrl(Event event) {
        String url = null;
        EventApp eventApp;
        if ((eventApp = event.getEventApp()) != null) {
            url = eventApp.getCoverUrl();
        }
        return url;
    }

    @DrawableRes
    protected int getPlaceholderDrawable() {
        return R.drawable.p0;
    }

    protected int getItemLayoutResId(int viewType) {
        return R.layout.A1;
    }

    protected void loadImage(ImageView imageView, String url) {
        GlideProvider.loadImage(imageView.getContext(), url, imageView, RequestOptions.placeholderOf(getPlaceholderDrawable()));
    }

    @Override
    public void onBindViewHolder(@NonNull EventListViewHolderT holder, int position) {
        Logger.d(TAG, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        final Event event = items.get(position);

        loadImage(holder.imageEvent, getEventCoverUrl(event));

        holder.textName.setText(event.getName());

        // Both lines start hidden on every bind because holders are reused. Without this, a row
        // could keep the location or date of an earlier event. If the event has no location, they
        // stay hidden.
        holder.textLocation.setVisibility(View.GONE);
        holder.textDate.setVisibility(View.GONE);

        EventLocation location = event.getEventLocation();
        if (location != null) {

            String name = location.getName();

            // Computed once and used twice: it picks the location label and suppresses the date.
            // The virtual test runs before the hybrid test, so an event that passes both shows the
            // virtual label.
            final boolean isVirtualEvent = EventHelper.isVirtualEvent(event);

            if (isVirtualEvent) {
                holder.textLocation.setVisibility(View.VISIBLE);
                holder.textLocation.setText(ResourceHelper.getString(R.string.T0));
            } else if (EventHelper.isHybridEvent(event)) {
                holder.textLocation.setVisibility(View.VISIBLE);
                holder.textLocation.setText(ResourceHelper.getString(R.string.q6));
            } else {
                holder.textLocation.setText(name);
                // An empty name hides the text but keeps its space with INVISIBLE, unlike the GONE
                // used above.
                holder.textLocation.setVisibility(TextUtilsFrame.isNotEmpty(name) ? View.VISIBLE : View.INVISIBLE);
            }

            if (isVirtualEvent) {
                holder.textDate.setVisibility(View.GONE);
            } else {
                Long startTime = location.getStartTime();
                Long endTime = location.getEndTime();

                String timezone = location.getTimezone();

                // The date appears only when both bounds pass NumberUtils.isValidNumber; otherwise
                // it stays hidden from the reset above. Hybrid events take this path too.
                if (NumberUtils.isValidNumber(startTime) && NumberUtils.isValidNumber(endTime)) {
                    holder.textDate.setText(DateHelper.formatDateRange(startTime, endTime, timezone));

                    holder.textDate.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
