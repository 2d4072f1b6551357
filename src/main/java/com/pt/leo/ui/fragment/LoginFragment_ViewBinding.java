/*
 * Binds LoginFragment's top bar field and its three login buttons from the inflated view. Each
 * button calls its handler through a debounced listener, and unbind clears them all.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View view7f090385;

  private View view7f090222;

  private View view7f090386;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a top bar layout.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.wechat_login, "method 'onWeChatLoginClick'");
    view7f090385 = view;
    // The debounced listener drops repeated taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeChatLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_login, "method 'onQQLoginClick'");
    view7f090222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo_login, "method 'onWeiBoLoginClick'");
    view7f090386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeiBoLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so its field can still be cleared after this.target is
    // nulled. A second unbind throws.
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;

    // Removing the listeners releases the captured fragment reference held by each view.
    view7f090385.setOnClickListener(null);
    view7f090385 = null;
    view7f090222.setOnClickListener(null);
    view7f090222 = null;
    view7f090386.setOnClickListener(null);
    view7f090386 = null;
  }
}
