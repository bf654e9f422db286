/*
 * Connects the wall post detail fragment to its layout: the constructor finds twenty-eight views
 * under source, stores each in a fragment field, and attaches click handlers to two of them, the
 * like line and the send-comment text. A missing id or a view of the wrong class makes the
 * constructor throw, so the layout and these fields must stay in step. unbind reverses everything
 * once: it nulls every field, then removes both listeners; a second call throws.
 */
package com.zalviren.carbon.view.home.pages.events.wall.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class WallPostDetailToolbarFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private WallPostDetailToolbarFragment target;

  /**
   * Holds the like-line view only so unbind can take its click listener off; the fragment field is
   * nulled separately.
   */
  private View relativeLikeLineView;

  /**
   * Same role as relativeLikeLineView, for the send-comment view.
   */
  private View textSendCommentView;

  @UiThread
  public WallPostDetailToolbarFragment_ViewBinding(final WallPostDetailToolbarFragment target,
      final View source) {
    this.target = target;

    // Reused for both clickable views: each is found once, cast into its field, remembered in its
    // own member and given a listener.
    View view;
    // Each findRequiredViewAsType call fails with an IllegalStateException naming the quoted field
    // if the id is not under source or the view has a different class.
    target.relativePosterUser = Utils.findRequiredViewAsType(source, R.id.relative_poster_user, "field 'relativePosterUser'", RelativeLayout.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.textFullName = Utils.findRequiredViewAsType(source, R.id.text_full_name, "field 'textFullName'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textCompany = Utils.findRequiredViewAsType(source, R.id.text_company, "field 'textCompany'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textCaption = Utils.findRequiredViewAsType(source, R.id.text_caption, "field 'textCaption'", TextView.class);
    target.imagePost = Utils.findRequiredViewAsType(source, R.id.image_post, "field 'imagePost'", ImageView.class);
    target.textLikeCount = Utils.findRequiredViewAsType(source, R.id.text_like_count, "field 'textLikeCount'", TextView.class);
    target.textCommentCount = Utils.findRequiredViewAsType(source, R.id.text_comment_count, "field 'textCommentCount'", TextView.class);
    target.linearLike = Utils.findRequiredViewAsType(source, R.id.linear_like, "field 'linearLike'", LinearLayout.class);
    target.imageLike = Utils.findRequiredViewAsType(source, R.id.image_like, "field 'imageLike'", ImageView.class);
    target.textLike = Utils.findRequiredViewAsType(source, R.id.text_like, "field 'textLike'", TextView.class);
    target.linearComment = Utils.findRequiredViewAsType(source, R.id.linear_comment, "field 'linearComment'", LinearLayout.class);
    target.imageComment = Utils.findRequiredViewAsType(source, R.id.image_comment, "field 'imageComment'", ImageView.class);
    target.textComment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'textComment'", TextView.class);
    target.imageMoreDots = Utils.findRequiredViewAsType(source, R.id.image_more_dots, "field 'imageMoreDots'", ImageView.class);
    // The description names both the field and the handler, so a missing view reports both in its
    // error.
    view = Utils.findRequiredView(source, R.id.relative_like_line, "field 'relativeLikeLine' and method 'onRelativeLikeLine'");
    target.relativeLikeLine = Utils.castView(view,
        R.id.relative_like_line, "field 'relativeLikeLine'", RelativeLayout.class);
    relativeLikeLineView = view;
    // The debouncing listener ignores a click that arrives before the previous one has finished
    // its main-thread cycle, so rapid taps don't each call onRelativeLikeLine.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onRelativeLikeLine();
      }
    });
    target.textLineLikeCount = Utils.findRequiredViewAsType(source, R.id.text_line_like_count, "field 'textLineLikeCount'", TextView.class);
    target.relativeEditInput = Utils.findRequiredViewAsType(source, R.id.relative_edit_input, "field 'relativeEditInput'", RelativeLayout.class);
    target.editCommentInput = Utils.findRequiredViewAsType(source, R.id.edit_comment_input, "field 'editCommentInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_send_comment, "field 'textSendComment' and method 'onTextSendCommentClick'");
    target.textSendComment = Utils.castView(view,
        R.id.text_send_comment, "field 'textSendComment'", TextView.class);
    textSendCommentView = view;
    // Sends go through onTextSendCommentClick under the same debouncing, which keeps a fast double
    // tap from calling it twice in one cycle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onTextSendCommentClick();
      }
    });
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.frameCommentList = Utils.findRequiredViewAsType(source, R.id.frame_comment_list, "field 'frameCommentList'", FrameLayout.class);
    target.textLoadNewComments = Utils.findRequiredViewAsType(source, R.id.text_load_new_comments, "field 'textLoadNewComments'", TextView.class);
    // viewPost is bound as a plain View, so no class check is made for it.
    target.viewPost = Utils.findRequiredView(source, R.id.view_post, "field 'viewPost'");
    target.multiStateFrameLayoutPostDetail = Utils.findRequiredViewAsType(source, R.id.multi_state_frame_layout_post_detail, "field 'multiStateFrameLayoutPostDetail'", MultiStateFrameLayout.class);
    target.srlPostDetail = Utils.findRequiredViewAsType(source, R.id.srl_post_detail, "field 'srlPostDetail'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WallPostDetailToolbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the field resets means a second unbind hits the check above and throws
    // rather than repeating the work.
    this.target = null;

    // All twenty-eight fields are cleared so the fragment holds no views once unbound.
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
    target.relativeLikeLine = null;
    target.textLineLikeCount = null;
    target.relativeEditInput = null;
    target.editCommentInput = null;
    target.textSendComment = null;
    target.nestedScrollView = null;
    target.frameCommentList = null;
    target.textLoadNewComments = null;
    target.viewPost = null;
    target.multiStateFrameLayoutPostDetail = null;
    target.srlPostDetail = null;

    // Listeners are removed after the fields are cleared; without this the two views would keep
    // referencing the fragment through their anonymous listeners, which capture target.
    relativeLikeLineView.setOnClickListener(null);
    relativeLikeLineView = null;
    textSendCommentView.setOnClickListener(null);
    textSendCommentView = null;
  }
}
