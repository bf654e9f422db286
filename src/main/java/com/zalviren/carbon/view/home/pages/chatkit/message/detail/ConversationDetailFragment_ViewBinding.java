/*
 * Attaches a ConversationDetailFragment to its detail layout. The constructor binds the status
 * frame, notification switch and block-action text to fragment fields, and installs debounced
 * click listeners that call onBlockClick and onReportClick. unbind clears the three fields,
 * removes both listeners and throws if called again.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class ConversationDetailFragment_ViewBinding implements Unbinder {
  private ConversationDetailFragment target;

  private View viewTextBlockAction;
  /**
   * The report view has no fragment field, so this is the only reference unbind has for detaching
   * its listener.
   */
  private View viewReport;

  @UiThread
  public ConversationDetailFragment_ViewBinding(final ConversationDetailFragment target,
      View source) {
    this.target = target;

    View view;
    target.multiStateFrameLayoutConversationDetail = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_conversation_detail, "field 'multiStateFrameLayoutConversationDetail'", MultiStateFrameLayout.class);
    target.switchChatNotification = Utils.findRequiredViewAsType(source, R.id.switch_chat_notification, "field 'switchChatNotification'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.text_block_action, "field 'textBlockAction' and method 'onBlockClick'");
    target.textBlockAction = Utils.castView(view, R.id.text_block_action, "field 'textBlockAction'", TextView.class);
    viewTextBlockAction = view;
    // Debounced, so a second tap that arrives before the first click is released is dropped rather
    // than calling onBlockClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBlockClick();
      }
    });
    // The local view is reused here: from now on it points at the report view, while
    // viewTextBlockAction keeps the block-action view.
    view = Utils.findRequiredView(source, R.id.report, "method 'onReportClick'");
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReportClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConversationDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutConversationDetail = null;
    target.switchChatNotification = null;
    target.textBlockAction = null;

    viewTextBlockAction.setOnClickListener(null);
    viewTextBlockAction = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
  }
}
