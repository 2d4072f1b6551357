/*
 * Connects TopicPickerFragment's fields and cancel click to views in its inflated layout, and
 * undoes that in unbind. The parent binding runs first in the constructor and last in unbind, so
 * base-class views are bound before these and released after them.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class TopicPickerFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
  private TopicPickerFragment target;

  private View cancelView;

  @UiThread
  public TopicPickerFragment_ViewBinding(TopicPickerFragment target, View source) {
    super(target, source);

    this.target = target;

    // Optional lookup: a layout without this id leaves mTopBar null instead of failing.
    target.mTopBar = Utils.findOptionalViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    View view;
    view = source.findViewById(R.id.cancel_selected_tag);
    target.mCancelPickTopic = view;
    if (view != null) {
      cancelView = view;
      // The debouncing listener drops rapid repeat taps before calling cancelSelectedTopic.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.cancelSelectedTopic();
        }
      });
    }
  }

  @Override
  public void unbind() {
    TopicPickerFragment target = this.target;
    // Calling unbind a second time throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mCancelPickTopic = null;

    if (cancelView != null) {
      cancelView.setOnClickListener(null);
      cancelView = null;
    }

    super.unbind();
  }
}
