/*
 * Extends the base agenda list binding with one extra view, nestHappeningNow at R.id.r1. The
 * parent binds its views before this class binds its own, and on unbind this class clears its
 * field before the parent clears the rest.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.now;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListFragment_ViewBinding;

public class HappeningNowFragment_ViewBinding extends BaseAgendaListFragment_ViewBinding {
  private HappeningNowFragment target;

  @UiThread
  public HappeningNowFragment_ViewBinding(HappeningNowFragment target, View source) {
    // The parent binding runs first and fills the fields shared with BaseAgendaListFragment.
    super(target, source);
    this.target = target;

    // findRequiredView does no type cast, so any View at R.id.r1 fits, but the id must be present.
    target.nestHappeningNow = Utils.findRequiredView(source, R.id.r1, "field 'nestHappeningNow'");
  }

  @Override
  public void unbind() {
    HappeningNowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestHappeningNow = null;

    // The parent's views are cleared last, and the parent keeps its own guard against repeat
    // calls.
    super.unbind();
  }
}
