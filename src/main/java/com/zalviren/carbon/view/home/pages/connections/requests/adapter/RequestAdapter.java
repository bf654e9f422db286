/*
 * Adapts the shared attendee list to connection requests: it supplies the icons and label the base
 * adapter shows, and routes swipe dismissal to its own listener. The normal and check click
 * listeners go to the base class, while the third listener is kept here only for dismissal.
 */
package com.zalviren.carbon.view.home.pages.connections.requests.adapter;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BaseAttendeeAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.utils.ListUtils;

import java.util.ArrayList;

/**
 * Attendee list adapter for connection requests.
 */
public class RequestAdapter extends BaseAttendeeAdapter<Connection> {

    /**
     * Holds the listener passed as itemLongClickListener; it is used only by onItemDismiss.
     */
    private final BaseRecyclerAdapter.ItemClickListener<Connection> itemClickListener2;

    public RequestAdapter(final String logTag, final ArrayList<Connection> data, final BaseRecyclerAdapter.ItemClickListener<Connection> itemNormalClickListener,
                          final BaseRecyclerAdapter.ItemClickListener<Connection> itemCheckClickListener,
                          final BaseRecyclerAdapter.ItemClickListener<Connection> itemLongClickListener) {
        super(logTag, data, itemNormalClickListener, itemCheckClickListener);
        this.itemClickListener2 = itemLongClickListener;
    }

    @Override
    public boolean onItemDismiss(int position) {
        // The position, the kept listener and the base class's items are handed to
        // ListUtils.notifyItemAt, and the method always returns true whatever that call does.
        ListUtils.notifyItemAt(position, itemClickListener2, items);

        return true;
    }

    @Override
    protected int getStatusIconRes(Connection connection) {
        // A pending connection gets one drawable and any other connection gets a second one.
        return connection.isPending() ? R.drawable.k : R.drawable.l;
    }

    @Override
    protected int getDefaultIconRes() {
        return R.drawable.t;
    }

    @Override
    protected int getDefaultLabelRes() {
        return R.string.j0;
    }

}
