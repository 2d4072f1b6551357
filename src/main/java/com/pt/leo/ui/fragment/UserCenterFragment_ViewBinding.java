/*
 * Binds UserCenterFragment's fourteen view fields with ButterKnife by looking up each id in the
 * given root view and, for typed fields, casting the view to the declared class. No click
 * listeners are attached here; the fragment wires its own in onViewCreated and updateUserInfo.
 * unbind nulls every field and may be called only once.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.view.RoundRectLayout;
import com.pt.leo.ui.widget.ViewPagerFixed;

public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null marks a binding that has already been
   * released.
   */
  private UserCenterFragment target;

  @UiThread
  public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
    this.target = target;

    // Plain View fields use findRequiredView without a cast, since any view fits their type.
    target.mFeedHistory = Utils.findRequiredView(source, R.id.feed_history, "field 'mFeedHistory'");
    target.mEntryFavorite = Utils.findRequiredView(source, R.id.entry_favorite, "field 'mEntryFavorite'");
    target.mEntryMessage = Utils.findRequiredView(source, R.id.entry_message, "field 'mEntryMessage'");
    target.mUserContentBt = Utils.findRequiredView(source, R.id.user_content_bt, "field 'mUserContentBt'");
    target.mEntrySettings = Utils.findRequiredView(source, R.id.entry_settings, "field 'mEntrySettings'");
    target.mEntryFeedback = Utils.findRequiredView(source, R.id.entry_feedback, "field 'mEntryFeedback'");
    // findRequiredViewAsType also checks the found view against the given class, so if the layout
    // switches to another widget type the error appears here at bind time rather than at first
    // use.
    target.likeTv = Utils.findRequiredViewAsType(source, R.id.zan_numbers, "field 'likeTv'", TextView.class);
    target.followTv = Utils.findRequiredViewAsType(source, R.id.follow_number, "field 'followTv'", TextView.class);
    target.fansTv = Utils.findRequiredViewAsType(source, R.id.fans_number, "field 'fansTv'", TextView.class);
    target.fansBt = Utils.findRequiredView(source, R.id.fans_bt, "field 'fansBt'");
    target.followBt = Utils.findRequiredView(source, R.id.follow_bt, "field 'followBt'");
    target.viewPagerFixed = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPagerFixed'", ViewPagerFixed.class);
    target.viewPagerParentLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'viewPagerParentLayout'", RoundRectLayout.class);
    target.mLineLayoutDot = Utils.findRequiredViewAsType(source, R.id.lineLayout_dot, "field 'mLineLayoutDot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterFragment target = this.target;
    // Calling unbind twice throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment holds no view references once unbound.
    target.mFeedHistory = null;
    target.mEntryFavorite = null;
    target.mEntryMessage = null;
    target.mUserContentBt = null;
    target.mEntrySettings = null;
    target.mEntryFeedback = null;
    target.likeTv = null;
    target.followTv = null;
    target.fansTv = null;
    target.fansBt = null;
    target.followBt = null;
    target.viewPagerFixed = null;
    target.viewPagerParentLayout = null;
    target.mLineLayoutDot = null;
  }
}
