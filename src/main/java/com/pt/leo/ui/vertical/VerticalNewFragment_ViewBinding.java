/*
 * Assigns VerticalNewFragment's recycler view, refresh layout and loading view from the root view,
 * and clears them in unbind. All three are optional: when an id is not in the layout, the field
 * stays null instead of the binding throwing, so a layout may leave any of them out.
 */
package com.pt.leo.ui.vertical;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class VerticalNewFragment_ViewBinding implements Unbinder {
  private VerticalNewFragment target;

  @UiThread
  public VerticalNewFragment_ViewBinding(VerticalNewFragment target, View source) {
    this.target = target;

    // The optional lookups still cast the view, so a view of the wrong class at this id fails.
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.video_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // A plain findViewById with no check, so mLoadingView is null when the layout has no
    // empty_view_loading.
    target.mLoadingView = source.findViewById(R.id.empty_view_loading);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerticalNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLoadingView = null;
  }
}
