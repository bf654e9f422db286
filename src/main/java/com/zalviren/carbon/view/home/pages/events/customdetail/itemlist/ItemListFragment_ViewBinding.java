/*
 * Binds the list RecyclerView and title TextView of an ItemListFragment. The constructor fetches
 * both views from source by id and stores them on the target, and unbind nulls them again.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.itemlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class ItemListFragment_ViewBinding implements Unbinder {
    private ItemListFragment target;

    @UiThread
    public ItemListFragment_ViewBinding(ItemListFragment target, View source) {
        this.target = target;

        // Throws if either id is missing under source or its view has a different type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.I6, "field 'recyclerView'", RecyclerView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemListFragment target = this.target;
        // Guards against a second unbind, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.textTitle = null;
    }
}
