/*
 * Assigns the holder's four @BindView fields from views found by id in the row view, and nulls
 * them again on unbind.
 */
package com.pt.leo.search.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.ui.widget.FollowBtn;

public class UserSearchListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private UserSearchListItemViewHolder target;

  @UiThread
  public UserSearchListItemViewHolder_ViewBinding(UserSearchListItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name appears in
    // the error message.
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mIconView'", SimpleDraweeView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mNickId = Utils.findRequiredViewAsType(source, R.id.nick_id, "field 'mNickId'", TextView.class);
    target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'mFollowBtn'", FollowBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSearchListItemViewHolder target = this.target;
    // Bindings can be cleared only once; a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a later unbind sees null and throws.
    this.target = null;

    target.mIconView = null;
    target.mUserName = null;
    target.mNickId = null;
    target.mFollowBtn = null;
  }
}
