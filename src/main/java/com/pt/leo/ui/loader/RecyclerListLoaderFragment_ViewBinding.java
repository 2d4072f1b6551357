/*
 * Binds a RecyclerListLoaderFragment's two refresh views from its root view after the parent
 * binding runs, and clears them in unbind, which may run only once per binding.
 */
package com.pt.leo.ui.loader;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.R;

@SuppressWarnings("unchecked")
public class RecyclerListLoaderFragment_ViewBinding extends LoaderFragment_ViewBinding {
  private RecyclerListLoaderFragment target;

  @UiThread
  public RecyclerListLoaderFragment_ViewBinding(RecyclerListLoaderFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mFabRefreshContainer = source.findViewById(R.id.bg_refresh);
    // Optional lookup: null if the layout lacks this id, but a view of another type fails the
    // ImageView check.
    target.mFabRefreshView = Utils.findOptionalViewAsType(source, R.id.refresh, "field 'mFabRefreshView'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecyclerListLoaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any second unbind throw.
    this.target = null;

    target.mFabRefreshContainer = null;
    target.mFabRefreshView = null;

    super.unbind();
  }
}
