/*
 * Binds the search view for TopicSearchFragment on top of the picker's bindings, and clears it in
 * unbind before the parent releases its own.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.search.SearchView;

public class TopicSearchFragment_ViewBinding extends TopicPickerFragment_ViewBinding {
  private TopicSearchFragment target;

  @UiThread
  public TopicSearchFragment_ViewBinding(TopicSearchFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no search view, unlike the optional top bar lookup in the parent
    // binding.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    TopicSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;

    super.unbind();
  }
}
