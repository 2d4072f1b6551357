/*
 * Binds the views of a topic detail fragment's layout into the fragment's fields and routes the
 * follow button's clicks to the fragment's handler, then undoes all of it in unbind. The
 * constructor looks up each view under the given source view. A missing required view throws an
 * exception that names the field, while the refresh view may be absent and is then left null.
 * unbind may run only once after construction: it clears every bound field, removes the click
 * listener and drops the fragment reference.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.pt.leo.R;
import com.pt.leo.ui.common.PagerTabLayout;
import com.pt.leo.ui.widget.LoadingButton;
import com.pt.leo.ui.widget.StickyNavLayout;

public class TopicDetailRootFragment_ViewBinding implements Unbinder {
  private TopicDetailRootFragment target;

  /**
   * Holds the follow button so unbind can still detach its listener after the fragment's own field
   * for it has been nulled.
   */
  private View view7f09018b;

  @UiThread
  public TopicDetailRootFragment_ViewBinding(final TopicDetailRootFragment target, View source) {
    this.target = target;

    View view;
    target.mPagerTabLayout = Utils.findRequiredViewAsType(source, R.id.pager_tab_layout, "field 'mPagerTabLayout'", PagerTabLayout.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.status_bar_stub_view, "field 'mStatusBarView'");
    target.mTopBarStub = Utils.findRequiredViewAsType(source, R.id.title_bar_stub, "field 'mTopBarStub'", ViewStub.class);
    target.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.sticky_layout, "field 'mStickyNavLayout'", StickyNavLayout.class);
    target.mHeaderBackBtn = Utils.findRequiredView(source, R.id.button_back, "field 'mHeaderBackBtn'");
    target.mBigBg = Utils.findRequiredViewAsType(source, R.id.header_topic_background, "field 'mBigBg'", SimpleDraweeView.class);
    // Looked up once as a plain View so the same instance serves as both the field and the
    // listener host; the description names both uses, so an error for a missing view mentions
    // each.
    view = Utils.findRequiredView(source, R.id.header_follow_btn, "field 'mHeaderFollowBtn' and method 'onFollowBtnClick'");
    target.mHeaderFollowBtn = Utils.castView(view, R.id.header_follow_btn, "field 'mHeaderFollowBtn'", LoadingButton.class);
    view7f09018b = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has run again
    // after the first one, so a quick double tap reaches onFollowBtnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is cast back to LoadingButton; castParam throws, naming the handler and
        // parameter, if the view is of another type.
        target.onFollowBtnClick(Utils.<LoadingButton>castParam(clicked, "doClick", 0, "onFollowBtnClick", 0, LoadingButton.class));
      }
    });
    target.mHeaderTitleText = Utils.findRequiredViewAsType(source, R.id.header_topic_title, "field 'mHeaderTitleText'", TextView.class);
    target.mSubtitleText = Utils.findRequiredViewAsType(source, R.id.header_topic_desc, "field 'mSubtitleText'", TextView.class);
    target.mFollowedCountText = Utils.findRequiredViewAsType(source, R.id.header_topic_followed_count, "field 'mFollowedCountText'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mCoverBg = Utils.findRequiredView(source, R.id.cover_bg, "field 'mCoverBg'");
    // Optional lookup: a layout without topic_refresh leaves this field null rather than throwing,
    // so fragment code must null-check it.
    target.mFabRefreshView = Utils.findOptionalViewAsType(source, R.id.topic_refresh, "field 'mFabRefreshView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailRootFragment target = this.target;
    // The first call clears the target reference, so a second unbind throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerTabLayout = null;
    target.mStatusBarView = null;
    target.mTopBarStub = null;
    target.mStickyNavLayout = null;
    target.mHeaderBackBtn = null;
    target.mBigBg = null;
    target.mHeaderFollowBtn = null;
    target.mHeaderTitleText = null;
    target.mSubtitleText = null;
    target.mFollowedCountText = null;
    target.mTabLayout = null;
    target.mDivider = null;
    target.mCoverBg = null;
    target.mFabRefreshView = null;

    // Removing the listener stops the anonymous listener from keeping the fragment reachable
    // through the button once bindings are cleared.
    view7f09018b.setOnClickListener(null);
    view7f09018b = null;
  }
}
