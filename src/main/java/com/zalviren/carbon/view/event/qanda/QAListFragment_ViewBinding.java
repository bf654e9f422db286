/*
 * Binds the QA list fragment's state layout, recycler, anonymity controls and message input by id
 * under the root view, and nulls them in unbind, which may run once.
 */
package com.zalviren.carbon.view.event.qanda;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.stfalcon.chatkit.messages.MessageInput;

public final class QAListFragment_ViewBinding implements Unbinder {
  private QAListFragment target;

  @UiThread
  public QAListFragment_ViewBinding(QAListFragment target, View source) {
    this.target = target;

    target.msflQAList = Utils.findRequiredViewAsType(source, R.id.T4, "field 'msflQAList'", MultiStateFrameLayout.class);
    // This id matches the polling list's recycler id; each binding searches only its own source
    // view.
    target.recyclerQAList = Utils.findRequiredViewAsType(source, R.id.I6, "field 'recyclerQAList'", RecyclerView.class);
    // Looked up without a class, so the field keeps the plain View type and no cast check is made.
    target.viewAnonymousCheck = Utils.findRequiredView(source, R.id.T3, "field 'viewAnonymousCheck'");
    target.switchAnonymous = Utils.findRequiredViewAsType(source, R.id.J7, "field 'switchAnonymous'", SwitchCompat.class);
    target.messageInput = Utils.findRequiredViewAsType(source, R.id.I4, "field 'messageInput'", MessageInput.class);
  }

  @Override
  public void unbind() {
    QAListFragment target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflQAList = null;
    target.recyclerQAList = null;
    target.viewAnonymousCheck = null;
    target.switchAnonymous = null;
    target.messageInput = null;
  }
}
