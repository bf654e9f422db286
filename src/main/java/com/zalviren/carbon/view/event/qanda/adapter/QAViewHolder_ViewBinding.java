/*
 * Attaches a QA row's avatar, text and review-status views to the holder's fields by id lookups
 * under the row view, and clears them in unbind.
 */
package com.zalviren.carbon.view.event.qanda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class QAViewHolder_ViewBinding implements Unbinder {
  private QAViewHolder target;

  @UiThread
  public QAViewHolder_ViewBinding(QAViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view is not of the requested class,
    // naming the field in the message.
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.D2, "field 'imageAvatar'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.L9, "field 'textName'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.X8, "field 'textDate'", TextView.class);
    target.textQuestion = Utils.findRequiredViewAsType(source, R.id.X9, "field 'textQuestion'", TextView.class);
    target.textWaitingReview = Utils.findRequiredViewAsType(source, R.id.Ca, "field 'textWaitingReview'", TextView.class);
  }

  @Override
  public void unbind() {
    QAViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail the null check rather than
    // reassign nulls.
    this.target = null;

    target.imageAvatar = null;
    target.textName = null;
    target.textDate = null;
    target.textQuestion = null;
    target.textWaitingReview = null;
  }
}
