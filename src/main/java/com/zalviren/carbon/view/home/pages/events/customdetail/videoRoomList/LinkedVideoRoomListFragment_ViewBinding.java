/*
 * Binds a LinkedVideoRoomListFragment's RecyclerView and title TextView by id from source, and
 * nulls both on unbind.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class LinkedVideoRoomListFragment_ViewBinding implements Unbinder {
    private LinkedVideoRoomListFragment target;

    @UiThread
    public LinkedVideoRoomListFragment_ViewBinding(LinkedVideoRoomListFragment target, View source) {
        this.target = target;

        // Throws if either id is missing under source or holds a view of another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.I6, "field 'recyclerView'", RecyclerView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        LinkedVideoRoomListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null first makes any later unbind fail at the check above.
        this.target = null;

        target.recyclerView = null;
        target.textTitle = null;
    }
}
