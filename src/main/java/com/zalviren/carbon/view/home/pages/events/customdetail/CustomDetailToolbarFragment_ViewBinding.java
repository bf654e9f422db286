/*
 * Binds the views of a CustomDetailToolbarFragment's layout to the fragment's fields, and later
 * clears them. The constructor looks up each view under source by id, casts it to the field's type
 * and stores it on the target. unbind drops the target and nulls every field it set. Construction
 * must happen on the UI thread after the layout has been inflated, and unbind may run only once
 * per binding.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.widget.RatingRowView;
import com.drarerex.frame.provider.widget.DescriptionView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class CustomDetailToolbarFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only from construction until unbind; a null value here marks the binding
     * as already cleared.
     */
    private CustomDetailToolbarFragment target;

    @UiThread
    public CustomDetailToolbarFragment_ViewBinding(CustomDetailToolbarFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is not under source or the view is not of the given class,
        // and the quoted text names the field in that error. A layout change therefore fails here
        // instead of later through a null field.
        target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.t5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
        target.imageItem = Utils.findRequiredViewAsType(source, R.id.d3, "field 'imageItem'", ImageView.class);
        target.textName = Utils.findRequiredViewAsType(source, R.id.O3, "field 'textName'", TextView.class);
        target.textInfo = Utils.findRequiredViewAsType(source, R.id.N3, "field 'textInfo'", TextView.class);
        target.recyclerTrackList = Utils.findRequiredViewAsType(source, R.id.S6, "field 'recyclerTrackList'", RecyclerView.class);
        target.linearItemDescription = Utils.findRequiredViewAsType(source, R.id.f4, "field 'linearItemDescription'", LinearLayout.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.n0, "field 'descriptionView'", DescriptionView.class);
        target.ratingRowView = Utils.findRequiredViewAsType(source, R.id.o6, "field 'ratingRowView'", RatingRowView.class);
        target.buttonInterested = Utils.findRequiredViewAsType(source, R.id.I, "field 'buttonInterested'", Button.class);
        target.buttonSchedule = Utils.findRequiredViewAsType(source, R.id.L, "field 'buttonSchedule'", Button.class);
        target.textButtonAction = Utils.findRequiredViewAsType(source, R.id.F8, "field 'textButtonAction'", TextView.class);
        target.textButtonChat = Utils.findRequiredViewAsType(source, R.id.G8, "field 'textButtonChat'", TextView.class);
    }

    /**
     * Subclasses that override unbind must call this version, or the fragment's fields stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        CustomDetailToolbarFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy keeps the fragment reachable for the nulling below, while the binding
        // itself already counts as cleared.
        this.target = null;

        // Nulling every field means the fragment no longer holds the old views, so they can be
        // collected while the fragment lives on.
        target.multiStateFrameLayout = null;
        target.imageItem = null;
        target.textName = null;
        target.textInfo = null;
        target.recyclerTrackList = null;
        target.linearItemDescription = null;
        target.descriptionView = null;
        target.ratingRowView = null;
        target.buttonInterested = null;
        target.buttonSchedule = null;
        target.textButtonAction = null;
        target.textButtonChat = null;
    }
}
