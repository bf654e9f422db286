/*
 * Binds the seventeen views of one post row to a PostViewHolder and releases them again. The
 * constructor resolves each field from the row's root view in the order written and stops at the
 * first view that is missing or of the wrong type. Unbind reverses this by nulling the same
 * seventeen fields, and only the first unbind call succeeds.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;

public final class PostViewHolder_ViewBinding implements Unbinder {
  private PostViewHolder target;

  @UiThread
  public PostViewHolder_ViewBinding(PostViewHolder target, View source) {
    this.target = target;

    // Fields are assigned one at a time. An exception partway through leaves the earlier fields
    // set and the later ones untouched, while target is already stored.
    target.relativePosterUser = Utils.findRequiredViewAsType(source, R.id.h7, "field 'relativePosterUser'", RelativeLayout.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.D2, "field 'imageAvatar'", ImageView.class);
    target.textFullName = Utils.findRequiredViewAsType(source, R.id.L9, "field 'textFullName'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
    target.textCompany = Utils.findRequiredViewAsType(source, R.id.U8, "field 'textCompany'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.X8, "field 'textDate'", TextView.class);
    target.textCaption = Utils.findRequiredViewAsType(source, R.id.N8, "field 'textCaption'", TextView.class);
    target.imagePost = Utils.findRequiredViewAsType(source, R.id.s3, "field 'imagePost'", ImageView.class);
    // The two count views and the like and comment labels further down use four distinct ids, and
    // the row layout must supply all four.
    target.textLikeCount = Utils.findRequiredViewAsType(source, R.id.w9, "field 'textLikeCount'", TextView.class);
    target.textCommentCount = Utils.findRequiredViewAsType(source, R.id.T8, "field 'textCommentCount'", TextView.class);
    // Like and comment are each bound as three views: a LinearLayout, an ImageView and a TextView.
    // The view at each id must be of that class or a subclass, or the cast throws.
    target.linearLike = Utils.findRequiredViewAsType(source, R.id.i4, "field 'linearLike'", LinearLayout.class);
    target.imageLike = Utils.findRequiredViewAsType(source, R.id.g3, "field 'imageLike'", ImageView.class);
    target.textLike = Utils.findRequiredViewAsType(source, R.id.v9, "field 'textLike'", TextView.class);
    target.linearComment = Utils.findRequiredViewAsType(source, R.id.Z3, "field 'linearComment'", LinearLayout.class);
    target.imageComment = Utils.findRequiredViewAsType(source, R.id.Q2, "field 'imageComment'", ImageView.class);
    target.textComment = Utils.findRequiredViewAsType(source, R.id.S8, "field 'textComment'", TextView.class);
    target.imageMoreDots = Utils.findRequiredViewAsType(source, R.id.j3, "field 'imageMoreDots'", ImageView.class);
  }

  @Override
  public void unbind() {
    PostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat unbind fail at the check above rather than clear the
    // fields twice.
    this.target = null;

    // From here on every bound field is null, so holder code that still reads them after unbind
    // must expect null.
    target.relativePosterUser = null;
    target.imageAvatar = null;
    target.textFullName = null;
    target.textTitle = null;
    target.textCompany = null;
    target.textDate = null;
    target.textCaption = null;
    target.imagePost = null;
    target.textLikeCount = null;
    target.textCommentCount = null;
    target.linearLike = null;
    target.imageLike = null;
    target.textLike = null;
    target.linearComment = null;
    target.imageComment = null;
    target.textComment = null;
    target.imageMoreDots = null;
  }
}
