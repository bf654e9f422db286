/*
 * Puts a component tile's image, title and badge views into a ComponentViewHolder, and releases
 * them again on unbind.
 */
package com.zalviren.carbon.view.home.pages.events.components.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class ComponentViewHolder_ViewBinding implements Unbinder {
    private ComponentViewHolder target;

    @UiThread
    public ComponentViewHolder_ViewBinding(ComponentViewHolder target, View source) {
        this.target = target;

        // Each lookup must find a view with the given id and type under source, or binding stops
        // with an error that names the quoted field.
        target.imageComponent = Utils.findRequiredViewAsType(source, R.id.image_component, "field 'imageComponent'", ImageView.class);
        target.textComponentTitle = Utils.findRequiredViewAsType(source, R.id.text_component_title, "field 'textComponentTitle'", TextView.class);
        target.textNotificationBadge = Utils.findRequiredViewAsType(source, R.id.text_notification_badge, "field 'textNotificationBadge'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComponentViewHolder target = this.target;
        // Unbinding works only once, because the first call nulls target and any repeat call
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the holder from holding on to its views after unbinding.
        target.imageComponent = null;
        target.textComponentTitle = null;
        target.textNotificationBadge = null;
    }
}
