/*
 * Wires the views and click handlers of UserInfoCommentBind on top of the bindings its parent
 * CommentBind_ViewBinding sets up. The constructor looks up six fields and attaches debounced
 * click listeners to the like layout and the user-info area, which call back into the target.
 * unbind clears those fields and detaches the listeners, then lets the parent release its own
 * bindings.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pt.leo.R;

public class UserInfoCommentListItemViewBinder$UserInfoCommentBind_ViewBinding extends CommentBind_ViewBinding {
  private UserInfoCommentListItemViewBinder.UserInfoCommentBind target;

  private View likeLayoutView;

  private View commentUserInfoView;

  @UiThread
  public UserInfoCommentListItemViewBinder$UserInfoCommentBind_ViewBinding(UserInfoCommentListItemViewBinder.UserInfoCommentBind target,
      View source) {
    // The parent binds the inherited CommentBind fields first, so this class adds only the
    // subclass's own views.
    super(target, source);

    this.target = target;

    View view;
    target.createTimeTV = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTimeTV'", TextView.class);
    target.mCommentCountText = Utils.findRequiredViewAsType(source, R.id.comment_count_text, "field 'mCommentCountText'", TextView.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", RelativeLayout.class);
    target.mVideoBgImg = Utils.findRequiredViewAsType(source, R.id.video_bg_img, "field 'mVideoBgImg'", ImageView.class);
    target.mVideoDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'mVideoDuration'", TextView.class);
    target.mLikeImageView = Utils.findRequiredViewAsType(source, R.id.header_like_image, "field 'mLikeImageView'", LottieAnimationView.class);
    // The like layout and user-info views are kept in fields only so unbind can remove the
    // listeners set here.
    view = Utils.findRequiredView(source, R.id.like_layout, "method 'onLikeViewClicked'");
    likeLayoutView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap calls
    // onLikeViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLikeViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_user_info, "method 'jumpToCommentDetailActivity'");
    commentUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.jumpToCommentDetailActivity();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoCommentListItemViewBinder.UserInfoCommentBind target = this.target;
    // Nulling target before clearing fields makes any second unbind throw instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createTimeTV = null;
    target.mCommentCountText = null;
    target.mVideoLayout = null;
    target.mVideoBgImg = null;
    target.mVideoDuration = null;
    target.mLikeImageView = null;

    // Removing the listeners drops their reference to target, so a view that outlives the binding
    // no longer holds the bind object.
    likeLayoutView.setOnClickListener(null);
    likeLayoutView = null;
    commentUserInfoView.setOnClickListener(null);
    commentUserInfoView = null;

    // Parent cleanup runs last, after this class has cleared the subclass fields and listeners.
    super.unbind();
  }
}
