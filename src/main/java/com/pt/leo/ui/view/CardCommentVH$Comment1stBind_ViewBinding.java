/*
 * Binds a Comment1stBind holder's extra fields and click handlers on top of what
 * CommentBind_ViewBinding binds, then releases them in unbind. The constructor calls super first
 * so the base binding fills the shared fields before this class looks up three fields and four
 * clickable views. It keeps each clickable view so unbind can clear its listener. unbind may run
 * only once, because it nulls target and a second call throws.
 */
package com.pt.leo.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.CommentBind_ViewBinding;

public class CardCommentVH$Comment1stBind_ViewBinding extends CommentBind_ViewBinding {
  /**
   * Cleared in unbind and used there as the "already unbound" marker.
   */
  private CardCommentVH.Comment1stBind target;

  private View commentRootView;

  private View headerLikeTextView;

  private View avatarView;

  private View userNameView;

  @UiThread
  public CardCommentVH$Comment1stBind_ViewBinding(final CardCommentVH.Comment1stBind target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // string names the field in that error.
    target.mCreateTimeView = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'mCreateTimeView'", TextView.class);
    target.mReplyCountView = Utils.findRequiredViewAsType(source, R.id.reply_count, "field 'mReplyCountView'", TextView.class);
    // Optional lookup: if the layout has no good_comment_image, the field is left null instead of
    // throwing, so code using it must allow null.
    target.mGoodCommentImage = Utils.findOptionalViewAsType(source, R.id.good_comment_image, "field 'mGoodCommentImage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.comment_root, "method 'onRootClicked'");
    commentRootView = view;
    // DebouncingOnClickListener ignores taps arriving in quick succession, so a burst of taps
    // triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_like_text, "method 'onLikeViewClicked'");
    headerLikeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeViewClicked();
      }
    });
    // The avatar and the user name below both route to jumpToUserInfo.
    view = Utils.findRequiredView(source, R.id.avatar, "method 'jumpToUserInfo'");
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "method 'jumpToUserInfo'");
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToUserInfo();
      }
    });
  }

  @Override
  public void unbind() {
    CardCommentVH.Comment1stBind target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing fields makes any later unbind fail fast at the check above.
    this.target = null;

    target.mCreateTimeView = null;
    target.mReplyCountView = null;
    target.mGoodCommentImage = null;

    commentRootView.setOnClickListener(null);
    commentRootView = null;
    headerLikeTextView.setOnClickListener(null);
    headerLikeTextView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;

    // The base binding clears its own fields and listeners last, after this subclass's.
    super.unbind();
  }
}
