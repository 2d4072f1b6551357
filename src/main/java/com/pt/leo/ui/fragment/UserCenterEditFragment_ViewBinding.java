/*
 * Binds the edit-profile fragment's views and click handlers with ButterKnife. The constructor
 * looks up each view in the given root, stores it on the fragment and attaches click listeners
 * that forward to the fragment's handler methods, and unbind reverses this. The three clickable
 * views are kept in fields only so unbind can detach their listeners. unbind may run at most once
 * per binding, and afterwards the fragment's view fields are null.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

public class UserCenterEditFragment_ViewBinding implements Unbinder {
  private UserCenterEditFragment target;

  /**
   * Same view as target.editAvatar, held here so unbind can still clear its listener after the
   * fragment field has been nulled.
   */
  private View avatarClickView;

  private View saveClickView;

  /**
   * The close button has no fragment field, so this reference is unbind's only handle for removing
   * its listener.
   */
  private View closeClickView;

  @UiThread
  public UserCenterEditFragment_ViewBinding(final UserCenterEditFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the handler, so a failed lookup reports
    // which binding needs this id.
    view = Utils.findRequiredView(source, R.id.edit_avatar, "field 'editAvatar' and method 'onAvatarClick'");
    target.editAvatar = Utils.castView(view, R.id.edit_avatar, "field 'editAvatar'", SimpleDraweeView.class);
    avatarClickView = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly, so a
    // double tap calls onAvatarClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.editNick = Utils.findRequiredViewAsType(source, R.id.edit_nick, "field 'editNick'", EditText.class);
    target.editProfile = Utils.findRequiredViewAsType(source, R.id.etit_user_desc, "field 'editProfile'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup_gender, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.save_edit, "field 'saveTextBt' and method 'onSaveClicked'");
    target.saveTextBt = Utils.castView(view, R.id.save_edit, "field 'saveTextBt'", ImageView.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    target.radioButtonMale_ic = Utils.findRequiredViewAsType(source, R.id.radioButton_male_ic, "field 'radioButtonMale_ic'", ImageView.class);
    target.radioButtonFemale_ic = Utils.findRequiredViewAsType(source, R.id.radioButton_female_ic, "field 'radioButtonFemale_ic'", ImageView.class);
    target.radioButtonSecret_ic = Utils.findRequiredViewAsType(source, R.id.radioButton_secret_ic, "field 'radioButtonSecret_ic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.edit_close, "method 'onCloseClick'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterEditFragment target = this.target;
    // A second unbind call fails here instead of working on fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editAvatar = null;
    target.editNick = null;
    target.editProfile = null;
    target.radioGroup = null;
    target.saveTextBt = null;
    target.radioButtonMale_ic = null;
    target.radioButtonFemale_ic = null;
    target.radioButtonSecret_ic = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from keeping
    // it reachable.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
