/*
 * Connects twelve views of an EventOverviewFragment's inflated layout to its fields in the
 * constructor and nulls the same twelve in unbind. Every lookup is required, so a missing id makes
 * construction throw IllegalStateException with the quoted field description. A view of another
 * class at that id does the same. The binding keeps the target until unbind and refuses a second
 * unbind.
 */
package com.zalviren.carbon.view.home.pages.events.overview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.gms.maps.MapView;
import com.drarerex.frame.provider.widget.DescriptionView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class EventOverviewFragment_ViewBinding implements Unbinder {
  private EventOverviewFragment target;

  @UiThread
  public EventOverviewFragment_ViewBinding(EventOverviewFragment target, View source) {
    this.target = target;

    target.multiStateFrameLayout = Utils.findRequiredViewAsType(source, R.id.z5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
    target.imageEventHeader = Utils.findRequiredViewAsType(source, R.id.W2, "field 'imageEventHeader'", ImageView.class);
    target.imageEventSmall = Utils.findRequiredViewAsType(source, R.id.X2, "field 'imageEventSmall'", ImageView.class);
    target.textEventTitle = Utils.findRequiredViewAsType(source, R.id.k9, "field 'textEventTitle'", TextView.class);
    target.textEventDate = Utils.findRequiredViewAsType(source, R.id.f9, "field 'textEventDate'", TextView.class);
    target.viewJoinContainer = Utils.findRequiredViewAsType(source, R.id.g4, "field 'viewJoinContainer'", LinearLayout.class);
    target.buttonJoin = Utils.findRequiredViewAsType(source, R.id.J, "field 'buttonJoin'", Button.class);
    // Found as a plain View with no cast, so any view class may stand at this id.
    target.viewLocationNest = Utils.findRequiredView(source, R.id.S, "field 'viewLocationNest'");
    target.textEventPlaceName = Utils.findRequiredViewAsType(source, R.id.j9, "field 'textEventPlaceName'", TextView.class);
    target.textEventPlaceAddress = Utils.findRequiredViewAsType(source, R.id.i9, "field 'textEventPlaceAddress'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.n0, "field 'descriptionView'", DescriptionView.class);
    // Only the reference is stored. Nothing here forwards lifecycle calls to the MapView.
    target.eventOverviewMapView = Utils.findRequiredViewAsType(source, R.id.D4, "field 'eventOverviewMapView'", MapView.class);
  }

  @Override
  public void unbind() {
    EventOverviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind hits the check above and does not
    // null the fields twice.
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment keeps no view references
    // once unbind returns.
    target.multiStateFrameLayout = null;
    target.imageEventHeader = null;
    target.imageEventSmall = null;
    target.textEventTitle = null;
    target.textEventDate = null;
    target.viewJoinContainer = null;
    target.buttonJoin = null;
    target.viewLocationNest = null;
    target.textEventPlaceName = null;
    target.textEventPlaceAddress = null;
    target.descriptionView = null;
    target.eventOverviewMapView = null;
  }
}
