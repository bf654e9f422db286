/*
 * Binds the PlayerLanguageListFragment's multi-state frame, RecyclerView, Toolbar and
 * SearchViewFrame to the views found by id in source, and nulls them on unbind. Each lookup is
 * required and typed, so a missing id or a wrong view class throws during construction.
 */
package com.zalviren.carbon.view.amazon.settings.language;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.drarerex.frame.view.helper.SearchViewFrame;

public final class PlayerLanguageListFragment_ViewBinding implements Unbinder {
  private PlayerLanguageListFragment target;

  @UiThread
  public PlayerLanguageListFragment_ViewBinding(PlayerLanguageListFragment target, View source) {
    this.target = target;

    target.msflPlayerLanguage = Utils.findRequiredViewAsType(source, R.id.P4, "field 'msflPlayerLanguage'", MultiStateFrameLayout.class);
    target.recyclerPlayerLanguage = Utils.findRequiredViewAsType(source, R.id.I6, "field 'recyclerPlayerLanguage'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.Ka, "field 'toolbar'", Toolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.p7, "field 'searchView'", SearchViewFrame.class);
  }

  @Override
  public void unbind() {
    PlayerLanguageListFragment target = this.target;
    // The first unbind sets target to null, so calling it again throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msflPlayerLanguage = null;
    target.recyclerPlayerLanguage = null;
    target.toolbar = null;
    target.searchView = null;
  }
}
