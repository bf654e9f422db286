/*
 * Binds the attendee list fragment's views from a source view into the target's fields and wires
 * two debounced click handlers, then undoes all of it in unbind. The constructor lets the base
 * binding bind first. It then looks up each required view by id; Utils fails on a view that is
 * missing or of the wrong type. It keeps the two clickable views so unbind can detach their
 * listeners. unbind can run only once. It clears this class's fields and listeners before calling
 * the base unbind.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment_ViewBinding;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.drarerex.frame.view.helper.SearchViewFrame;
import com.drarerex.frame.view.helper.TouchConsumerLayout;

public class AttendeeListFragment_ViewBinding extends BaseAttendeeListFragment_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AttendeeListFragment target;

  /**
   * Kept only so unbind can remove the click listener; the target field alone would not be enough,
   * because unbind nulls it first.
   */
  private View imageSortView;

  private View imageBackView;

  @UiThread
  public AttendeeListFragment_ViewBinding(final AttendeeListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.j5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.v6, "field 'recyclerView'", RecyclerView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    // The sort view supplies both a field and a click handler, so it is found once without a type
    // and then cast.
    view = Utils.findRequiredView(source, R.id.A3, "field 'imageSort' and method 'onImageSortClick'");
    target.imageSort = Utils.castView(view, R.id.A3, "field 'imageSort'", ImageView.class);
    imageSortView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageSortClick();
      }
    });
    target.imageFilter = Utils.findRequiredViewAsType(source, R.id.a3, "field 'imageFilter'", ImageView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.p7, "field 'searchView'", SearchViewFrame.class);
    target.multiStateFrameLayoutInner = Utils.findRequiredViewAsType(source, R.id.k5, "field 'multiStateFrameLayoutInner'", MultiStateFrameLayout.class);
    target.swipeRefreshAttendeeList = Utils.findRequiredViewAsType(source, R.id.C7, "field 'swipeRefreshAttendeeList'", SwipeRefreshLayout.class);
    target.viewPopupAnchor = Utils.findRequiredView(source, R.id.Xa, "field 'viewPopupAnchor'");
    target.touchConsumerLayout = Utils.findRequiredViewAsType(source, R.id.c2, "field 'touchConsumerLayout'", TouchConsumerLayout.class);
    // The back view has a click handler but no field on the target, so this binding holds the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.E2, "method 'onImageBackClick'");
    imageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    AttendeeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayout = null;
    target.recyclerView = null;
    target.textTitle = null;
    target.imageSort = null;
    target.imageFilter = null;
    target.searchView = null;
    target.multiStateFrameLayoutInner = null;
    target.swipeRefreshAttendeeList = null;
    target.viewPopupAnchor = null;
    target.touchConsumerLayout = null;

    // Detaching the listeners stops the views from keeping the fragment reachable after unbind.
    imageSortView.setOnClickListener(null);
    imageSortView = null;
    imageBackView.setOnClickListener(null);
    imageBackView = null;

    // The base binding is cleared last, after this subclass has released its own fields.
    super.unbind();
  }
}
