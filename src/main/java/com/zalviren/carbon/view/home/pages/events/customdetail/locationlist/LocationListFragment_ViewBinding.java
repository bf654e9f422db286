/*
 * Looks up a LocationListFragment's RecyclerView and title TextView under source by id and stores
 * them on the fragment. unbind nulls both again.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class LocationListFragment_ViewBinding implements Unbinder {
    private LocationListFragment target;

    @UiThread
    public LocationListFragment_ViewBinding(LocationListFragment target, View source) {
        this.target = target;

        // Throws if either id is absent or its view has another type. The same two ids are used by
        // the item list, property list and video room list bindings.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.I6, "field 'recyclerView'", RecyclerView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        LocationListFragment target = this.target;
        // A repeated unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.textTitle = null;
    }
}
