/*
 * Connects NormalUserInfoCommentViewHolder's contentFrameLayout field to the content_layout view
 * under the given root. unbind releases that reference.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class UserInfoCommentListItemViewBinder$NormalUserInfoCommentViewHolder_ViewBinding implements Unbinder {
  private UserInfoCommentListItemViewBinder.NormalUserInfoCommentViewHolder target;

  @UiThread
  public UserInfoCommentListItemViewBinder$NormalUserInfoCommentViewHolder_ViewBinding(UserInfoCommentListItemViewBinder.NormalUserInfoCommentViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming this field, if the id is absent or is not a FrameLayout, so a layout mismatch
    // fails here rather than as a later null.
    target.contentFrameLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoCommentListItemViewBinder.NormalUserInfoCommentViewHolder target = this.target;
    // A binding may be unbound once. target is nulled first so that a second call throws instead
    // of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentFrameLayout = null;
  }
}
