/*
 * Binds a LocationViewHolder's name TextView and end chevron ImageView from the holder's row view
 * by id, and releases both on unbind.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class LocationViewHolder_ViewBinding implements Unbinder {
    private LocationViewHolder target;

    @UiThread
    public LocationViewHolder_ViewBinding(LocationViewHolder target, View source) {
        // Each holder gets its own binding against its own row view, so the references here belong
        // to that one row.
        this.target = target;

        // Throws if the row layout lacks either id or holds a view of another type at it.
        target.textName = Utils.findRequiredViewAsType(source, R.id.L9, "field 'textName'", TextView.class);
        target.imageChevronEnd = Utils.findRequiredViewAsType(source, R.id.O2, "field 'imageChevronEnd'", ImageView.class);
    }

    @Override
    public void unbind() {
        LocationViewHolder target = this.target;
        // Calling unbind twice throws, because target is nulled after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textName = null;
        target.imageChevronEnd = null;
    }
}
