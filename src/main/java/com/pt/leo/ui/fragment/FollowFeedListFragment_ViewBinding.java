/*
 * Binds four views of FollowFeedListFragment to their layout ids on top of the superclass
 * bindings, and unbind releases them. The same object cannot be unbound twice. These views get no
 * click listeners, so unbind only nulls fields.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;

public class FollowFeedListFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
    private FollowFeedListFragment target;

    @UiThread
    public FollowFeedListFragment_ViewBinding(FollowFeedListFragment target, View source) {
        super(target, source);

        this.target = target;

        // The field named mRecommendLayout is bound to the follow_tab_root container. Each lookup
        // throws if the id is missing or has the wrong view type.
        target.mRecommendLayout = Utils.findRequiredViewAsType(source, R.id.follow_tab_root, "field 'mRecommendLayout'", LinearLayout.class);
        target.mRecommendLoginBtn = Utils.findRequiredViewAsType(source, R.id.recommend_login_btn, "field 'mRecommendLoginBtn'", TextView.class);
        target.mUnLogin = Utils.findRequiredViewAsType(source, R.id.un_login, "field 'mUnLogin'", LinearLayout.class);
        target.mAlreadyLogin = Utils.findRequiredViewAsType(source, R.id.already_login, "field 'mAlreadyLogin'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FollowFeedListFragment target = this.target;
        // Nulling target first makes a repeated unbind take the throwing branch.
        if (target != null) {
            this.target = null;
            target.mRecommendLayout = null;
            target.mRecommendLoginBtn = null;
            target.mUnLogin = null;
            target.mAlreadyLogin = null;

            // The superclass bindings are released only after this class's own fields are cleared.
            super.unbind();
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
