/*
 * Binds the fragment's view fields to views found by id in the given layout root, and wires a
 * debounced click on the back image to the fragment's back handler. unbind undoes this: it clears
 * each bound field and the click listener. It can run only once for each binding.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class CustomComponentListFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value is how unbind detects that the
   * binding was already cleared.
   */
  private CustomComponentListFragment fragment;

  /**
   * Kept so that unbind can detach the click listener it sets.
   */
  private View backButton;

  @UiThread
  public CustomComponentListFragment_ViewBinding(CustomComponentListFragment fragment, View view) {
    this.fragment = fragment;

    fragment.multiStateFrameLayout = Utils.findRequiredViewAsType(view, R.id.multi_state_frame_layout, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    fragment.textTitle = Utils.findRequiredViewAsType(view, R.id.text_title, "field 'textTitle'", TextView.class);
    fragment.imageFilter = Utils.findRequiredViewAsType(view, R.id.image_filter, "field 'imageFilter'", ImageView.class);
    fragment.searchView = Utils.findRequiredViewAsType(view, R.id.search_view, "field 'searchView'", SearchView.class);
    fragment.multiStateFrameLayoutInner = Utils.findRequiredViewAsType(view, R.id.multi_state_frame_layout_inner, "field 'multiStateFrameLayoutInner'", MultiStateFrameLayout.class);
    fragment.viewPopupAnchor = Utils.findRequiredView(view, R.id.view_popup_anchor, "field 'viewPopupAnchor'");
    // The root view parameter is overwritten with the back image here, so any lookup placed after
    // this line would search the back image instead of the layout root.
    view = Utils.findRequiredView(view, R.id.image_back, "method 'onImageBackClick'");
    backButton = view;
    // The library's debouncing listener filters out rapid repeated taps before calling doClick, so
    // the back handler is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onImageBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomComponentListFragment fragment = this.fragment;
    // A second unbind finds the reference already null and throws, so callers must unbind exactly
    // once.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.multiStateFrameLayout = null;
    fragment.recyclerView = null;
    fragment.textTitle = null;
    fragment.imageFilter = null;
    fragment.searchView = null;
    fragment.multiStateFrameLayoutInner = null;
    fragment.viewPopupAnchor = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
