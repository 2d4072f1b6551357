/*
 * Binds the topic-name TextView onto a TopicNameViewHolder after the parent binding has filled the
 * comment views, and clears it again on unbind. A second unbind fails instead of clearing twice.
 */
package com.pt.leo.ui.vertical;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.R;

public class CommentFrame$TopicNameViewHolder_ViewBinding extends CommentFrame$CommentViewHolder_ViewBinding {
  private CommentFrame.TopicNameViewHolder target;

  @UiThread
  public CommentFrame$TopicNameViewHolder_ViewBinding(CommentFrame.TopicNameViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.topic_name_tv, "field 'nameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentFrame.TopicNameViewHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind throw here rather than run the
    // clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;

    super.unbind();
  }
}
