/*
 * Connects the header view holder's text field to the headerText view of an inflated item, then
 * clears that field again on unbind. The constructor does the binding, and unbind may run only
 * once per binding.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class FollowRecommendHeaderBinder$FollowRecommendHeaderViewHolder_ViewBinding implements Unbinder {
    private FollowRecommendHeaderBinder.FollowRecommendHeaderViewHolder target;

    @UiThread
    public FollowRecommendHeaderBinder$FollowRecommendHeaderViewHolder_ViewBinding(FollowRecommendHeaderBinder.FollowRecommendHeaderViewHolder target, View source) {
        this.target = target;

        // ButterKnife's required lookup fails with an exception naming this field if the source
        // holds no view with this id.
        target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.headerText, "field 'mHeaderText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowRecommendHeaderBinder.FollowRecommendHeaderViewHolder target = this.target;
        // A null target means unbind already ran, so a second call fails here and touches no
        // fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHeaderText = null;
    }
}
