/*
 * Puts the session conflict dialog's title, description, done button and session list into a
 * SessionConflictDialogFragment, and clears them on unbind.
 */
package com.zalviren.carbon.view.home.pages.events.conflict.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class SessionConflictDialogFragment_ViewBinding implements Unbinder {
  private SessionConflictDialogFragment target;

  @UiThread
  public SessionConflictDialogFragment_ViewBinding(SessionConflictDialogFragment target,
      View source) {
    this.target = target;

    // source must hold all four ids with matching view types. A missing or wrong-typed view stops
    // binding with an error naming the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'description'", TextView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'btnDone'", Button.class);
    target.recyclerSessionList = Utils.findRequiredViewAsType(source, R.id.recycler_session_list, "field 'recyclerSessionList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SessionConflictDialogFragment target = this.target;
    // Unbinding may run only once; after target is nulled, any repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from holding its dialog views after unbinding.
    target.title = null;
    target.description = null;
    target.btnDone = null;
    target.recyclerSessionList = null;
  }
}
