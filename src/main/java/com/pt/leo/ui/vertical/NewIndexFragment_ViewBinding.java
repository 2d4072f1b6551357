/*
 * Binds NewIndexFragment's title tab and clears it again: the constructor sets mTitleTab from
 * R.id.tabs as a required TitleTabView, and unbind sets it back to null, once only.
 */
package com.pt.leo.ui.vertical;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class NewIndexFragment_ViewBinding implements Unbinder {
  private NewIndexFragment target;

  @UiThread
  public NewIndexFragment_ViewBinding(NewIndexFragment target, View source) {
    this.target = target;

    target.mTitleTab = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTitleTab'", TitleTabView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewIndexFragment target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTab = null;
  }
}
