/*
 * Looks up the publish-comment ImageView in a fragment's view and stores it on the fragment;
 * unbind drops that reference and throws if called a second time.
 */
package com.pt.leo.ui.vertical;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class CommentListFragment_ViewBinding implements Unbinder {
  private CommentListFragment target;

  @UiThread
  public CommentListFragment_ViewBinding(CommentListFragment target, View source) {
    this.target = target;

    // Throws at bind time if the layout has no view with this id, or if that view is not an
    // ImageView.
    target.mPublishCommentButton = Utils.findRequiredViewAsType(source, R.id.publish_comment_button, "field 'mPublishCommentButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPublishCommentButton = null;
  }
}
