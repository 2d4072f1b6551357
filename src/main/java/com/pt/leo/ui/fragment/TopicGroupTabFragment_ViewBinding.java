/*
 * Binds the item container LinearLayout of a topic group tab fragment's layout into its field,
 * throwing if the layout lacks it, and nulls that field in unbind, which may be called only once.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class TopicGroupTabFragment_ViewBinding implements Unbinder {
  private TopicGroupTabFragment target;

  @UiThread
  public TopicGroupTabFragment_ViewBinding(TopicGroupTabFragment target, View source) {
    this.target = target;

    target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'mItemContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicGroupTabFragment target = this.target;
    // Nulling the target on the first call makes any repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemContainer = null;
  }
}
