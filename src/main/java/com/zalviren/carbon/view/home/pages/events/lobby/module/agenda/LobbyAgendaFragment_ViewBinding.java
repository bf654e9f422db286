/*
 * Binds ten views of a LobbyAgendaFragment's layout to its fields and releases them again. The
 * constructor resolves each id against the source view and writes the result straight into the
 * fragment, so all ten fields are set once it returns. unbind drops its own fragment reference
 * first and then nulls the same ten fields, so the fragment no longer holds those views after its
 * view is gone.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.agenda;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class LobbyAgendaFragment_ViewBinding implements Unbinder {
  private LobbyAgendaFragment target;

  @UiThread
  public LobbyAgendaFragment_ViewBinding(LobbyAgendaFragment target, View source) {
    this.target = target;

    // A lookup that finds no view, or a view that is not of the stated class, throws
    // IllegalStateException quoting the field text. A layout missing any of these ids therefore
    // fails here rather than later on a null field.
    target.frameAgendaParent = Utils.findRequiredViewAsType(source, R.id.W0, "field 'frameAgendaParent'", FrameLayout.class);
    target.constraintAgendaParent = Utils.findRequiredViewAsType(source, R.id.e0, "field 'constraintAgendaParent'", ConstraintLayout.class);
    target.msflSessionList = Utils.findRequiredViewAsType(source, R.id.W5, "field 'msflSessionList'", MultiStateFrameLayout.class);
    target.recyclerSessionList = Utils.findRequiredViewAsType(source, R.id.P6, "field 'recyclerSessionList'", RecyclerView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    target.textShowMore = Utils.findRequiredViewAsType(source, R.id.ia, "field 'textShowMore'", TextView.class);
    target.textDay = Utils.findRequiredViewAsType(source, R.id.Y8, "field 'textDay'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.X8, "field 'textDate'", TextView.class);
    target.linearSeeFullAgenda = Utils.findRequiredViewAsType(source, R.id.r4, "field 'linearSeeFullAgenda'", LinearLayout.class);
    target.textSeeFullAgenda = Utils.findRequiredViewAsType(source, R.id.ca, "field 'textSeeFullAgenda'", TextView.class);
  }

  @Override
  public void unbind() {
    LobbyAgendaFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameAgendaParent = null;
    target.constraintAgendaParent = null;
    target.msflSessionList = null;
    target.recyclerSessionList = null;
    target.textTitle = null;
    target.textShowMore = null;
    target.textDay = null;
    target.textDate = null;
    target.linearSeeFullAgenda = null;
    target.textSeeFullAgenda = null;
  }
}
