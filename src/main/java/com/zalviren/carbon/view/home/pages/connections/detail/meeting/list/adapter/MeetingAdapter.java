/*
 * Recycler adapter that turns each Meeting in the base adapter's items into a row, inflating one
 * row layout per holder and binding every row with the same time zone string; taps go to the
 * listener passed to the base class.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Meeting;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;

public class MeetingAdapter extends BaseRecyclerAdapter<Meeting, MeetingViewHolder> {

    /**
     * Time zone id fixed at construction and used to format every row.
     */
    private final String date;

    public MeetingAdapter(ItemClickListener<Meeting> listener, String date) {
        super(listener);

        this.date = date;
    }

    @Override
    protected MeetingViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MeetingViewHolder(inflateView(parent, R.layout.b2));
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingViewHolder holder, int position) {
        Logger.verbose(logTag, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");

        holder.bindMeeting(items.get(position), date);
    }
}
