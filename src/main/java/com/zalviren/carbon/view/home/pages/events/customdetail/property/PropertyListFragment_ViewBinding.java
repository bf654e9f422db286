/*
 * Binds a PropertyListFragment's RecyclerView and title TextView by id from source, and nulls both
 * on unbind.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.property;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class PropertyListFragment_ViewBinding implements Unbinder {
    private PropertyListFragment target;

    @UiThread
    public PropertyListFragment_ViewBinding(PropertyListFragment target, View source) {
        this.target = target;

        // Throws if either id is missing or has the wrong view type, so a mismatched layout fails
        // while binding.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.I6, "field 'recyclerView'", RecyclerView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        PropertyListFragment target = this.target;
        // Guards against a second unbind; after the first one, target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.textTitle = null;
    }
}
