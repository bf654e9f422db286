/*
 * Connects an AddMemberListFragment to its participant-picking layout. The constructor resolves
 * the status frame, recycler view, done button, participant count text and search view by id into
 * fragment fields. It also routes debounced clicks on the done button to onFabDoneClick. unbind
 * clears all five fields and the click listener, and may run only once per binding.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class AddMemberListFragment_ViewBinding implements Unbinder {
  private AddMemberListFragment target;

  /**
   * Same view as target.fabDone, kept here as well because unbind nulls the fragment field before
   * it removes the listener.
   */
  private View viewFabDone;

  @UiThread
  public AddMemberListFragment_ViewBinding(final AddMemberListFragment target, View source) {
    this.target = target;

    View view;
    target.multiStateFrameLayoutParticipantList = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_participant_list, "field 'multiStateFrameLayoutParticipantList'", MultiStateFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The view is found once untyped for the listener and then cast to FloatingActionButton for
    // the field; the cast throws if the id names a view of another type.
    view = Utils.findRequiredView(source, R.id.fab_done, "field 'fabDone' and method 'onFabDoneClick'");
    target.fabDone = Utils.castView(view, R.id.fab_done, "field 'fabDone'", FloatingActionButton.class);
    viewFabDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFabDoneClick();
      }
    });
    target.textParticipantCount = Utils.findRequiredViewAsType(source, R.id.text_participant_count, "field 'textParticipantCount'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    AddMemberListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateFrameLayoutParticipantList = null;
    target.recyclerView = null;
    target.fabDone = null;
    target.textParticipantCount = null;
    target.searchView = null;

    viewFabDone.setOnClickListener(null);
    viewFabDone = null;
  }
}
