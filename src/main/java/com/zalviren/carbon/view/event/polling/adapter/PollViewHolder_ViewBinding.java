/*
 * Assigns the four views of a poll row to a PollViewHolder and clears them again. The constructor
 * looks up each view by id in the row and fails at once if one is missing or has another type.
 * unbind nulls the holder's fields and drops the holder, so each binding can be cleared only once.
 */
package com.zalviren.carbon.view.event.polling.adapter;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

/**
 * Binds a poll row: its question, state, options and vote count.
 */
public final class PollViewHolder_ViewBinding implements Unbinder {
  private PollViewHolder target;

  @UiThread
  public PollViewHolder_ViewBinding(PollViewHolder target, View source) {
    this.target = target;

    target.textQuestion = Utils.findRequiredViewAsType(source, R.id.text_poll_question, "field 'textQuestion'", TextView.class);
    target.textState = Utils.findRequiredViewAsType(source, R.id.text_poll_state, "field 'textState'", TextView.class);
    target.radioGroupOptions = Utils.findRequiredViewAsType(source, R.id.radio_group_poll_options, "field 'radioGroupOptions'", RadioGroup.class);
    target.textVotes = Utils.findRequiredViewAsType(source, R.id.text_poll_votes, "field 'textVotes'", TextView.class);
  }

  @Override
  public void unbind() {
    PollViewHolder target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textQuestion = null;
    target.textState = null;
    target.radioGroupOptions = null;
    target.textVotes = null;
  }
}
