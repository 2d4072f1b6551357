/*
 * Fills MessagePreviewView's four @BindView fields from a source view and clears them on unbind.
 * The one-argument constructor uses the view itself as the source, which is what
 * ButterKnife.bind(this) in onFinishInflate relies on.
 */
package com.pt.leo.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

public class MessagePreviewView_ViewBinding implements Unbinder {
  private MessagePreviewView target;

  @UiThread
  public MessagePreviewView_ViewBinding(MessagePreviewView target) {
    // The view is both the target and the root that is searched.
    this(target, target);
  }

  @UiThread
  public MessagePreviewView_ViewBinding(MessagePreviewView target, View source) {
    this.target = target;

    target.previewText = Utils.findRequiredViewAsType(source, R.id.preview_text, "field 'previewText'", TextView.class);
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'previewImage'", SimpleDraweeView.class);
    // Plain findRequiredView, because the field is typed View and needs no cast.
    target.previewImageContainer = Utils.findRequiredView(source, R.id.preview_image_container, "field 'previewImageContainer'");
    target.previewPlayIcon = Utils.findRequiredViewAsType(source, R.id.preview_play_icon, "field 'previewPlayIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagePreviewView target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewText = null;
    target.previewImage = null;
    target.previewImageContainer = null;
    target.previewPlayIcon = null;
  }
}
