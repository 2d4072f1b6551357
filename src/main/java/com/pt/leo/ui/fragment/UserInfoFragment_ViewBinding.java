/*
 * Binds a UserInfoFragment's fields to views found under a root view, and routes clicks on eight
 * of those views to the fragment's methods. The constructor does every lookup and listener setup
 * at once and keeps each clickable view in a private field. unbind then uses those fields to
 * detach the listeners, and it nulls the fragment's view fields. The constructor must run before
 * unbind, and unbind can succeed only once per instance.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.pt.leo.R;
import com.pt.leo.ui.common.PagerTabLayout;
import com.pt.leo.ui.widget.StickyNavLayout;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private UserInfoFragment target;

  /**
   * Views given click listeners are kept only so unbind can clear those listeners. followBtView
   * holds R.id.follow_btn, while followBtnView holds R.id.follow_bt.
   */
  private View followBtView;

  private View reportBarView;

  private View followBarBtView;

  private View editBarBtView;

  private View editBtView;

  private View backView;

  private View fansBtView;

  private View followBtnView;

  /**
   * Runs on the UI thread, with source as the inflated layout root. A missing id, or a view of the
   * wrong class, makes the lookup throw, so the layout must contain every id used here.
   */
  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a listener, so the clickable view can be saved into its
    // private field before the next lookup replaces it.
    View view;
    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.userinfo_user_image, "field 'mUserImage'", SimpleDraweeView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameTv'", TextView.class);
    target.mUserPersonalDesc = Utils.findRequiredViewAsType(source, R.id.user_personal_desc, "field 'mUserPersonalDesc'", TextView.class);
    target.mUserNickId = Utils.findRequiredViewAsType(source, R.id.user_nick_id, "field 'mUserNickId'", TextView.class);
    // Looked up untyped first, so one View can be cast into the fragment field, saved for unbind
    // and given a listener. The description string appears in the exception if the id is absent.
    view = Utils.findRequiredView(source, R.id.follow_btn, "field 'followBt' and method 'follow'");
    target.followBt = Utils.castView(view, R.id.follow_btn, "field 'followBt'", TextView.class);
    followBtView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, so follow is
    // not fired twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
    target.mPagerTabLayout = Utils.findRequiredViewAsType(source, R.id.pager_tab_layout, "field 'mPagerTabLayout'", PagerTabLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.sticky_layout, "field 'mStickyNavLayout'", StickyNavLayout.class);
    target.mUserBarImage = Utils.findRequiredViewAsType(source, R.id.image_bar, "field 'mUserBarImage'", SimpleDraweeView.class);
    target.mUserBarName = Utils.findRequiredViewAsType(source, R.id.user_name_bar, "field 'mUserBarName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.report_bar, "field 'mReportBar' and method 'reportUser'");
    target.mReportBar = Utils.castView(view, R.id.report_bar, "field 'mReportBar'", TextView.class);
    reportBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportUser();
      }
    });
    // A second view wired to follow, so the header button and the bar button both reach the same
    // method. edit below is wired the same way from two views.
    view = Utils.findRequiredView(source, R.id.follow_btn_bar, "field 'mFollowBarBt' and method 'follow'");
    target.mFollowBarBt = Utils.castView(view, R.id.follow_btn_bar, "field 'mFollowBarBt'", TextView.class);
    followBarBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
    target.mSexImage = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'mSexImage'", ImageView.class);
    target.mFansNum = Utils.findRequiredViewAsType(source, R.id.fans_number, "field 'mFansNum'", TextView.class);
    target.mZanNumbers = Utils.findRequiredViewAsType(source, R.id.zan_numbers, "field 'mZanNumbers'", TextView.class);
    target.mFollowNumber = Utils.findRequiredViewAsType(source, R.id.follow_number, "field 'mFollowNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_bt_bar, "field 'mEditBarBt' and method 'edit'");
    target.mEditBarBt = Utils.castView(view, R.id.edit_bt_bar, "field 'mEditBarBt'", TextView.class);
    editBarBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_bt, "field 'mEditBt' and method 'edit'");
    target.mEditBt = Utils.castView(view, R.id.edit_bt, "field 'mEditBt'", TextView.class);
    editBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    // The back, fans and follow-list views have no fragment field. The listener is their only
    // binding, and the private field is the only reference kept to them.
    view = Utils.findRequiredView(source, R.id.homepage_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_bt, "method 'jumpFansList'");
    fansBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpFansList();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_bt, "method 'jumpFollowList'");
    followBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpFollowList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before clearing, so the rest of the method can still reach the fragment
    // after this.target is null.
    UserInfoFragment target = this.target;
    // A repeated unbind fails here, before any listener field that was already nulled is
    // dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that reads these fields sees null, so view access must stop
    // once unbind has run.
    target.mUserImage = null;
    target.mUserNameTv = null;
    target.mUserPersonalDesc = null;
    target.mUserNickId = null;
    target.followBt = null;
    target.mPagerTabLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mStickyNavLayout = null;
    target.mUserBarImage = null;
    target.mUserBarName = null;
    target.mReportBar = null;
    target.mFollowBarBt = null;
    target.mSexImage = null;
    target.mFansNum = null;
    target.mZanNumbers = null;
    target.mFollowNumber = null;
    target.mEditBarBt = null;
    target.mEditBt = null;

    // Clearing each listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    followBtView.setOnClickListener(null);
    followBtView = null;
    reportBarView.setOnClickListener(null);
    reportBarView = null;
    followBarBtView.setOnClickListener(null);
    followBarBtView = null;
    editBarBtView.setOnClickListener(null);
    editBarBtView = null;
    editBtView.setOnClickListener(null);
    editBtView = null;
    backView.setOnClickListener(null);
    backView = null;
    fansBtView.setOnClickListener(null);
    fansBtView = null;
    // This is the view bound to R.id.follow_bt, which calls jumpFollowList rather than follow.
    followBtnView.setOnClickListener(null);
    followBtnView = null;
  }
}
