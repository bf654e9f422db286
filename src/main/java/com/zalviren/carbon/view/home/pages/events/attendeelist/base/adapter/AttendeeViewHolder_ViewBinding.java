/*
 * Binds and unbinds the views of an AttendeeViewHolder. The constructor looks up each view by id
 * in the row's source view and assigns it to the matching holder field. unbind drops those
 * references and can run only once per binding.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public class AttendeeViewHolder_ViewBinding implements Unbinder
{
    /**
     * Set in the constructor and cleared by unbind; a null value means the bindings were already
     * cleared.
     */
    private AttendeeViewHolder target;

    @UiThread
    public AttendeeViewHolder_ViewBinding(AttendeeViewHolder target, View source)
    {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the quoted field when the id is
        // missing from the layout or the view has another type, so a layout change shows up when
        // the row is created rather than at bind time.
        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.D2, "field 'imageAvatar'", ImageView.class);
        target.textFullName = Utils.findRequiredViewAsType(source, R.id.L9, "field 'textFullName'", TextView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
        target.textCompany = Utils.findRequiredViewAsType(source, R.id.U8, "field 'textCompany'", TextView.class);
        target.textAddCheck = Utils.findRequiredViewAsType(source, R.id.x8, "field 'textAddCheck'", TextView.class);
        target.linearAttendeeFriend = Utils.findRequiredViewAsType(source, R.id.V3, "field 'linearAttendeeFriend'", LinearLayout.class);
        target.textAddedDate = Utils.findRequiredViewAsType(source, R.id.z8, "field 'textAddedDate'", TextView.class);
        target.imageOneToOne = Utils.findRequiredViewAsType(source, R.id.p3, "field 'imageOneToOne'", ImageView.class);
        target.imageFavorite = Utils.findRequiredViewAsType(source, R.id.Z2, "field 'imageFavorite'", ImageView.class);
        target.imageNote = Utils.findRequiredViewAsType(source, R.id.n3, "field 'imageNote'", ImageView.class);
        target.recyclerGroupList = Utils.findRequiredViewAsType(source, R.id.G6, "field 'recyclerGroupList'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        AttendeeViewHolder target = this.target;
        // A second unbind call throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The binding's own reference is cleared before the holder's fields, so any repeated call
        // hits the check above.
        this.target = null;

        target.imageAvatar = null;
        target.textFullName = null;
        target.textTitle = null;
        target.textCompany = null;
        target.textAddCheck = null;
        target.linearAttendeeFriend = null;
        target.textAddedDate = null;
        target.imageOneToOne = null;
        target.imageFavorite = null;
        target.imageNote = null;
        target.recyclerGroupList = null;
    }
}
