/*
 * Wires a CommentBind's view fields to views found under a source view, and clears them again on
 * unbind. The constructor fills every field once, and unbind nulls them and can succeed only once
 * per binding.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

public class CommentBind_ViewBinding implements Unbinder {
  private CommentBind target;

  @UiThread
  public CommentBind_ViewBinding(CommentBind target, View source) {
    this.target = target;

    // Avatar, user name and both stubs are optional lookups, so they stay null when the layout
    // lacks those ids. Content text and like text are required, and the lookup throws if either id
    // is missing.
    target.mAvatarView = Utils.findOptionalViewAsType(source, R.id.avatar, "field 'mAvatarView'", SimpleDraweeView.class);
    target.mUserNameView = Utils.findOptionalViewAsType(source, R.id.user_name, "field 'mUserNameView'", TextView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.article_content, "field 'mContentTextView'", TextView.class);
    target.mLikeTextView = Utils.findRequiredViewAsType(source, R.id.header_like_text, "field 'mLikeTextView'", TextView.class);
    target.mCommentImagesStub = Utils.findOptionalViewAsType(source, R.id.comment_images_stub, "field 'mCommentImagesStub'", ViewStub.class);
    target.mVideoViewStub = Utils.findOptionalViewAsType(source, R.id.comment_video_stub, "field 'mVideoViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentBind target = this.target;
    // A second unbind fails here instead of passing quietly, because the first unbind already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarView = null;
    target.mUserNameView = null;
    target.mContentTextView = null;
    target.mLikeTextView = null;
    target.mCommentImagesStub = null;
    target.mVideoViewStub = null;
  }
}
