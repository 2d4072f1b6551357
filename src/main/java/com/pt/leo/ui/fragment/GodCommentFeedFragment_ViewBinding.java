/*
 * Wires the layout's back view to GodCommentFeedFragment.finish through a debounced click
 * listener, and removes that wiring in unbind.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class GodCommentFeedFragment_ViewBinding implements Unbinder {
  private GodCommentFeedFragment target;

  private View view7f090079;

  @UiThread
  public GodCommentFeedFragment_ViewBinding(final GodCommentFeedFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.back, "method 'finish'");
    view7f090079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target here makes a second unbind fail this check instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090079.setOnClickListener(null);
    view7f090079 = null;
  }
}
