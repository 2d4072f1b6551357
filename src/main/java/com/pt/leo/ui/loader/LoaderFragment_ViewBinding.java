/*
 * Looks up three optional views in a source view and assigns them to a LoaderFragment's fields,
 * then sets those fields back to null on unbind. unbind clears the target reference first, so a
 * second call throws IllegalStateException.
 */
package com.pt.leo.ui.loader;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

@SuppressWarnings("unchecked")
public class LoaderFragment_ViewBinding implements Unbinder {
  private LoaderFragment target;

  @UiThread
  public LoaderFragment_ViewBinding(LoaderFragment target, View source) {
    this.target = target;

    // Optional lookups leave a field null when the layout has no view with that id, so the
    // fragment must null-check each field before using it.
    target.mLoaderLayoutStub = Utils.findOptionalViewAsType(source, R.id.loader_layout_stub, "field 'mLoaderLayoutStub'", ViewStub.class);
    target.mLoaderLayout = Utils.findOptionalViewAsType(source, R.id.loader_layout, "field 'mLoaderLayout'", LoaderLayout.class);
    target.mLoginHintViewStub = Utils.findOptionalViewAsType(source, R.id.need_login_viewstub, "field 'mLoginHintViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoaderLayoutStub = null;
    target.mLoaderLayout = null;
    target.mLoginHintViewStub = null;
  }
}
