/*
 * Wires a ConversationListToolbarFragment to its layout. The constructor looks up the status frame
 * and the dialog list by id, assigns them to the fragment, and attaches a debounced click listener
 * to the add button that calls onFabAddClick. unbind reverses this once by clearing the fragment's
 * fields and detaching the listener.
 */
package com.zalviren.carbon.view.home.pages.chatkit.conversation;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.stfalcon.chatkit.dialogs.DialogsList;

public final class ConversationListToolbarFragment_ViewBinding implements Unbinder {
  private ConversationListToolbarFragment target;

  /**
   * Kept only so unbind can remove the click listener, since the fragment has no field for this
   * button.
   */
  private View viewFabAdd;

  @UiThread
  public ConversationListToolbarFragment_ViewBinding(final ConversationListToolbarFragment target,
      View source) {
    this.target = target;

    View view;
    target.multiStateFrameLayoutDialogs = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_dialogs, "field 'multiStateFrameLayoutDialogs'", MultiStateFrameLayout.class);
    target.dialogList = Utils.findRequiredViewAsType(source, R.id.dialog_list, "field 'dialogList'", DialogsList.class);
    view = Utils.findRequiredView(source, R.id.fab_add, "method 'onFabAddClick'");
    viewFabAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFabAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConversationListToolbarFragment target = this.target;
    // Nulling target first makes a second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutDialogs = null;
    target.dialogList = null;

    viewFabAdd.setOnClickListener(null);
    viewFabAdd = null;
  }
}
