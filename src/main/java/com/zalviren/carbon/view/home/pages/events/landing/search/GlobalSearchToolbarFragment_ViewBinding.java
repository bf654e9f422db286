/*
 * Binds the global search toolbar's views into GlobalSearchToolbarFragment and wires three click
 * handlers. The filter image, a back view and an options view call onImageFilterClick,
 * onImageBackClick and onImageOptionsClick on the fragment. The three clickable views are kept in
 * fields of this binding so that unbind can remove their listeners as well as null the fragment's
 * view fields. unbind can succeed only once per binding.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class GlobalSearchToolbarFragment_ViewBinding implements Unbinder {
  private GlobalSearchToolbarFragment target;

  /**
   * Held so unbind can detach the click listener. The back and options views below have no
   * fragment field, so these binding fields are the only references to them here.
   */
  private View imageFilterView;

  private View backView;

  private View optionsView;

  @UiThread
  public GlobalSearchToolbarFragment_ViewBinding(GlobalSearchToolbarFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayoutGlobal = Utils.findRequiredViewAsType(source, R.id.T5, "field 'multiStateFrameLayoutGlobal'", MultiStateFrameLayout.class);
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.U5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerGlobalSearchList = Utils.findRequiredViewAsType(source, R.id.F6, "field 'recyclerGlobalSearchList'", RecyclerView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    // One local is reused for all three clickable views and is reassigned before each listener is
    // attached.
    View view;
    // findRequiredView fetches the filter image untyped and castView then checks that it is an
    // ImageView. The same view object serves both as the fragment field and as the click target.
    target.imageFilter = Utils.castView(view = Utils.findRequiredView(source, R.id.a3, "field 'imageFilter' and method 'onImageFilterClick'"), R.id.a3, "field 'imageFilter'", ImageView.class);
    imageFilterView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches
    // onImageFilterClick once. The anonymous listener captures target and keeps calling the
    // fragment until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageFilterClick();
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.p7, "field 'searchView'", SearchView.class);
    target.frameSearchHistory = Utils.findRequiredViewAsType(source, R.id.a2, "field 'frameSearchHistory'", FrameLayout.class);
    // Both anchors are bound as plain Views with no type check; only their presence in the layout
    // is required.
    target.viewPopupAnchor = Utils.findRequiredView(source, R.id.Xa, "field 'viewPopupAnchor'");
    target.viewOptionsAnchor = Utils.findRequiredView(source, R.id.Qa, "field 'viewOptionsAnchor'");
    // The back view is bound only for its click handler; the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.E2, "method 'onImageBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.q3, "method 'onImageOptionsClick'");
    optionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageOptionsClick();
      }
    });
  }

  @Override
  public void unbind() {
    GlobalSearchToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutGlobal = null;
    target.multiStateFrameLayout = null;
    target.recyclerGlobalSearchList = null;
    target.textTitle = null;
    target.imageFilter = null;
    target.searchView = null;
    target.frameSearchHistory = null;
    target.viewPopupAnchor = null;
    target.viewOptionsAnchor = null;

    // The listeners are removed because each anonymous listener captures the fragment. If they
    // stayed, clicks after unbind would still call into it.
    imageFilterView.setOnClickListener(null);
    imageFilterView = null;
    backView.setOnClickListener(null);
    backView = null;
    optionsView.setOnClickListener(null);
    optionsView = null;
  }
}
