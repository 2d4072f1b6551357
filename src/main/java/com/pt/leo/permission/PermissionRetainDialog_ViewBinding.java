package com.pt.leo.permission;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class PermissionRetainDialog_ViewBinding implements Unbinder {
  private PermissionRetainDialog target;

  @UiThread
  public PermissionRetainDialog_ViewBinding(PermissionRetainDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionRetainDialog_ViewBinding(PermissionRetainDialog target, View source) {
    this.target = target;

    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
    target.denyButton = Utils.findRequiredViewAsType(source, R.id.deny_button, "field 'denyButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionRetainDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmButton = null;
    target.denyButton = null;
  }
}
