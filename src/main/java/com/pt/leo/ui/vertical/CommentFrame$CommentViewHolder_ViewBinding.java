/*
 * Connects a CommentViewHolder's comment text and author avatar fields to their views inside the
 * item view, then releases them on unbind so the holder keeps no view references.
 */
package com.pt.leo.ui.vertical;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

public class CommentFrame$CommentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the target only until unbind; a null value means the bindings are already released.
   */
  private CommentFrame.CommentViewHolder target;

  @UiThread
  public CommentFrame$CommentViewHolder_ViewBinding(CommentFrame.CommentViewHolder target,
      View source) {
    this.target = target;

    // An optional lookup leaves the field null when the layout has no view with that id, instead
    // of failing.
    target.content = Utils.findOptionalViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.avatar = Utils.findOptionalViewAsType(source, R.id.author_avatar_img, "field 'avatar'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFrame.CommentViewHolder target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.avatar = null;
  }
}
