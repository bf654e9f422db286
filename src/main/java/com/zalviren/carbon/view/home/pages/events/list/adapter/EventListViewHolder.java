/*
 * Holds the image and text views of one event row for BaseEventListAdapter to fill. The calendar
 * image is optional, so layouts without it still bind and the field then stays null.
 */
package com.zalviren.carbon.view.home.pages.events.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

public class EventListViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.V2)
    public ImageView imageEvent;

    @BindView(R.id.h9)
    public TextView textName;

    @BindView(R.id.f9)
    public TextView textDate;

    @BindView(R.id.g9)
    public TextView textLocation;

    @BindView(R.id.G2)
    @Nullable
    public ImageView imageCalendar;

    public EventListViewHolder(View view) {
        super(view);
    }

}
