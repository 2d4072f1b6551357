/*
 * Binds the detail root fragment's view pager, which the layout must contain, and clears it on
 * unbind.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class FeedDetailRootFragment_ViewBinding implements Unbinder {
  private FeedDetailRootFragment target;

  @UiThread
  public FeedDetailRootFragment_ViewBinding(FeedDetailRootFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedDetailRootFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
