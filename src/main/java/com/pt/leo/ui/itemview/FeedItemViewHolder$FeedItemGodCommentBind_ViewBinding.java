/*
 * Extends the comment view binding for the god comment part with one extra binding: a debounced
 * click on the like view that calls onLikeViewClicked. The parent constructor binds the shared
 * comment fields first. unbind removes the click listener and then hands off to the parent's
 * unbind.
 */
package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class FeedItemViewHolder$FeedItemGodCommentBind_ViewBinding extends CommentBind_ViewBinding {
  private FeedItemViewHolder.FeedItemGodCommentBind target;

  private View likeViewView;

  @UiThread
  public FeedItemViewHolder$FeedItemGodCommentBind_ViewBinding(final FeedItemViewHolder.FeedItemGodCommentBind target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.like_view, "method 'onLikeViewClicked'");
    likeViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this field first makes a second unbind throw before the parent's unbind is reached.
    target = null;

    likeViewView.setOnClickListener(null);
    likeViewView = null;

    super.unbind();
  }
}
