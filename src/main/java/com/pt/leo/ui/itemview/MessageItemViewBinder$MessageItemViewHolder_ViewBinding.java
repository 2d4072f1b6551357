/*
 * Connects the views of MessageItemViewBinder.MessageItemViewHolder and disconnects them again
 * under the ButterKnife Unbinder contract. The constructor finds each required view by id in
 * source, casts it into the holder's matching field, and puts debounced click listeners on the
 * avatar and user name. Both listeners call startUserInfoActivity. unbind undoes all of this and
 * may run only once per instance.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.ui.view.MessagePreviewView;

public class MessageItemViewBinder$MessageItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes it the marker that the bindings are already cleared.
   */
  private MessageItemViewBinder.MessageItemViewHolder target;

  /**
   * Kept, like userNameClickable, only so that unbind can remove the click listener it was given.
   */
  private View avatarClickable;

  private View userNameClickable;

  @UiThread
  public MessageItemViewBinder$MessageItemViewHolder_ViewBinding(
      final MessageItemViewBinder.MessageItemViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'startUserInfoActivity'");
    target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
    avatarClickable = view;
    // The debouncing listener ignores a further click until the main thread has re-enabled clicks,
    // so a quick double tap starts the user info screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startUserInfoActivity(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'mUserName' and method 'startUserInfoActivity'");
    target.mUserName = Utils.castView(view, R.id.user_name, "field 'mUserName'", TextView.class);
    userNameClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startUserInfoActivity(clicked);
      }
    });
    // findRequiredViewAsType throws both when the view is missing and when it is not of the given
    // class.
    target.mLikeIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mLikeIcon'", ImageView.class);
    target.mMessageTitle = Utils.findRequiredViewAsType(source, R.id.message_tile, "field 'mMessageTitle'", TextView.class);
    target.mMessageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'mMessageContent'", TextView.class);
    target.mMessageImage = Utils.findRequiredViewAsType(source, R.id.message_image, "field 'mMessageImage'", SimpleDraweeView.class);
    target.mVideoCoverImg = Utils.findRequiredViewAsType(source, R.id.video_cover_img, "field 'mVideoCoverImg'", ImageView.class);
    target.mCreateTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'mCreateTime'", TextView.class);
    target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreviewView'", MessagePreviewView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageItemViewBinder.MessageItemViewHolder target = this.target;
    // A second call to unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mUserName = null;
    target.mLikeIcon = null;
    target.mMessageTitle = null;
    target.mMessageContent = null;
    target.mMessageImage = null;
    target.mVideoCoverImg = null;
    target.mCreateTime = null;
    target.mPreviewView = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // target.
    avatarClickable.setOnClickListener(null);
    avatarClickable = null;
    userNameClickable.setOnClickListener(null);
    userNameClickable = null;
  }
}
