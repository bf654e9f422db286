/*
 * Binds the views of a MeToolbarFragment layout to the fragment's fields when constructed, and
 * clears them on unbind. The constructor finds each required view by resource ID inside source,
 * casts it to the field's type and assigns it to the target. Four text views also get debounced
 * click listeners that call back into the fragment. The binding keeps its own references to those
 * four clickable views so that unbind can detach their listeners. unbind works once per binding; a
 * second call throws IllegalStateException.
 */
package com.zalviren.carbon.view.home.pages.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.widget.ExpandableTextView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class MeToolbarFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and a null value here is how a repeated
   * unbind is detected.
   */
  private MeToolbarFragment target;

  /**
   * Kept alongside target.textEditInfo so that unbind can still reach the view to remove its
   * listener after the fragment's field has been nulled; the three fields below serve the same
   * purpose.
   */
  private View editInfoView;

  private View addSummaryView;

  private View addAccountView;

  private View editAccountListView;

  /**
   * Runs on the UI thread. The required-view lookups throw if an ID is absent from source, so the
   * inflated layout must contain every view listed here.
   */
  @UiThread
  public MeToolbarFragment_ViewBinding(final MeToolbarFragment target, View source) {
    this.target = target;

    View view;
    target.multiStateFrameLayoutMe = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_me, "field 'multiStateFrameLayoutMe'", MultiStateFrameLayout.class);
    target.nestedScrollMe = Utils.findRequiredViewAsType(source, R.id.nested_scroll_me, "field 'nestedScrollMe'", NestedScrollView.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.textFullName = Utils.findRequiredViewAsType(source, R.id.text_full_name, "field 'textFullName'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textCompany = Utils.findRequiredViewAsType(source, R.id.text_company, "field 'textCompany'", TextView.class);
    target.textLocation = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'textLocation'", TextView.class);
    // Uses findRequiredView and then castView, rather than findRequiredViewAsType, because the
    // same View is needed both as the typed field and as the click target kept in editInfoView.
    view = Utils.findRequiredView(source, R.id.text_edit_info, "field 'textEditInfo' and method 'onInfoEditActionClicked'");
    target.textEditInfo = Utils.castView(view, R.id.text_edit_info, "field 'textEditInfo'", TextView.class);
    editInfoView = view;
    // DebouncingOnClickListener ignores a click that follows too soon after one it accepted, so a
    // rapid double tap calls onInfoEditActionClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoEditActionClicked();
      }
    });
    target.textBio = Utils.findRequiredViewAsType(source, R.id.text_bio, "field 'textBio'", ExpandableTextView.class);
    view = Utils.findRequiredView(source, R.id.text_add_summary, "field 'textAddSummary' and method 'onSummaryActionClick'");
    target.textAddSummary = Utils.castView(view, R.id.text_add_summary, "field 'textAddSummary'", TextView.class);
    addSummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSummaryActionClick();
      }
    });
    target.frameAccountListFragment = Utils.findRequiredViewAsType(source, R.id.frame_account_list_fragment, "field 'frameAccountListFragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.text_add_account, "field 'textAddAccount' and method 'onAccountActionClick'");
    target.textAddAccount = Utils.castView(view, R.id.text_add_account, "field 'textAddAccount'", TextView.class);
    addAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountActionClick();
      }
    });
    // text_add_account and text_edit_account_list both route to the same no-argument
    // onAccountActionClick, so the handler is not told which of the two views was tapped.
    view = Utils.findRequiredView(source, R.id.text_edit_account_list, "field 'textEditAccountList' and method 'onAccountActionClick'");
    target.textEditAccountList = Utils.castView(view, R.id.text_edit_account_list, "field 'textEditAccountList'", TextView.class);
    editAccountListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountActionClick();
      }
    });
  }

  /**
   * Nulls this.target first, so any later call throws. It then clears every bound field and
   * finally detaches the four listeners through the binding's own view references.
   */
  @Override
  public void unbind() {
    MeToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutMe = null;
    target.nestedScrollMe = null;
    target.imageAvatar = null;
    target.textFullName = null;
    target.textTitle = null;
    target.textCompany = null;
    target.textLocation = null;
    target.textEditInfo = null;
    target.textBio = null;
    target.textAddSummary = null;
    target.frameAccountListFragment = null;
    target.textAddAccount = null;
    target.textEditAccountList = null;

    editInfoView.setOnClickListener(null);
    editInfoView = null;
    addSummaryView.setOnClickListener(null);
    addSummaryView = null;
    addAccountView.setOnClickListener(null);
    addAccountView = null;
    editAccountListView.setOnClickListener(null);
    editAccountListView = null;
  }
}
