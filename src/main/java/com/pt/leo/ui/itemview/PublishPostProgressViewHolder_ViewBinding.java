/*
 * ButterKnife binding for PublishPostProgressViewHolder. The constructor finds each required view
 * in source by id and stores it in the holder's matching field. unbind clears those fields again
 * and may run only once.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

public class PublishPostProgressViewHolder_ViewBinding implements Unbinder {
  private PublishPostProgressViewHolder target;

  @UiThread
  public PublishPostProgressViewHolder_ViewBinding(
      PublishPostProgressViewHolder target, View source) {
    this.target = target;

    // Throws if the view is missing or of another class; the string names the field in the error.
    target.mPreviewText = Utils.findRequiredViewAsType(source, R.id.preview_text, "field 'mPreviewText'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", SimpleDraweeView.class);
    // The field is a plain View, so the view is looked up without a cast.
    target.mVideoPreviewIcon = Utils.findRequiredView(source, R.id.preview_play_icon, "field 'mVideoPreviewIcon'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishPostProgressViewHolder target = this.target;
    // The null target marks cleared bindings, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to its row's views.
    target.mPreviewText = null;
    target.mIcon = null;
    target.mVideoPreviewIcon = null;
    target.mProgressBar = null;
  }
}
