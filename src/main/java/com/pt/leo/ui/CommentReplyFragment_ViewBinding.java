/*
 * Connects CommentReplyFragment to its layout by finding the title, publish text, publish button
 * and close views in the source view. The first three are stored in the fragment's fields, and
 * clicks on the last three go to onPublishCommentEdit, onPublishCommentPost and onCloseClick.
 * unbind undoes all of this, after which the fragment must not use those fields.
 */
package com.pt.leo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;

public class CommentReplyFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
  private CommentReplyFragment target;

  private View publishCommentTextView;

  private View publishCommentButtonView;

  private View closeView;

  @UiThread
  public CommentReplyFragment_ViewBinding(final CommentReplyFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing, so all four views
    // must exist in the layout.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.publish_comment_text, "field 'mPublishCommentText' and method 'onPublishCommentEdit'");
    target.mPublishCommentText = Utils.castView(view, R.id.publish_comment_text, "field 'mPublishCommentText'", TextView.class);
    publishCommentTextView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublishCommentEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_comment_button, "field 'mPublishCommentButton' and method 'onPublishCommentPost'");
    target.mPublishCommentButton = Utils.castView(view, R.id.publish_comment_button, "field 'mPublishCommentButton'", ImageView.class);
    publishCommentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublishCommentPost();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    CommentReplyFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPublishCommentText = null;
    target.mPublishCommentButton = null;

    // These views are kept only so their listeners can be removed here.
    publishCommentTextView.setOnClickListener(null);
    publishCommentTextView = null;
    publishCommentButtonView.setOnClickListener(null);
    publishCommentButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    super.unbind();
  }
}
