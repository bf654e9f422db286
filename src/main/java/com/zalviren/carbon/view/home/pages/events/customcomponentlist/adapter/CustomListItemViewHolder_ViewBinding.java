/*
 * Binds the item holder's extra views. The constructor first lets the parent binding handle the
 * common views, then looks up the info text, the two markers and the tag list by id. unbind nulls
 * these fields and then delegates to the parent.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.base.adapter.CommonItemViewHolder_ViewBinding;

public class CustomListItemViewHolder_ViewBinding extends CommonItemViewHolder_ViewBinding {
  private CustomListItemViewHolder viewHolder;

  @UiThread
  public CustomListItemViewHolder_ViewBinding(CustomListItemViewHolder viewHolder, View view) {
    // The parent binding runs first, before this holder's own lookups.
    super(viewHolder, view);

    this.viewHolder = viewHolder;

    viewHolder.textInfo = Utils.findRequiredViewAsType(view, R.id.text_info, "field 'textInfo'", TextView.class);
    viewHolder.imageFavorite = Utils.findRequiredViewAsType(view, R.id.image_favorite, "field 'imageFavorite'", ImageView.class);
    viewHolder.imageNote = Utils.findRequiredViewAsType(view, R.id.image_note, "field 'imageNote'", ImageView.class);
    viewHolder.recyclerTrackList = Utils.findRequiredViewAsType(view, R.id.recycler_track_list, "field 'recyclerTrackList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CustomListItemViewHolder viewHolder = this.viewHolder;
    // A second unbind finds the reference already null and throws; it must run exactly once.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.viewHolder = null;

    viewHolder.textInfo = null;
    viewHolder.imageFavorite = null;
    viewHolder.imageNote = null;
    viewHolder.recyclerTrackList = null;

    // The parent unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
