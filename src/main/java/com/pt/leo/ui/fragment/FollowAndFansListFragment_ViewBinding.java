/*
 * Binds FollowAndFansListFragment's title view and back button to a layout, and clears them again
 * in unbind. The superclass binds the shared list views first. unbind undoes everything in the
 * reverse order.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;

public class FollowAndFansListFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
    private FollowAndFansListFragment target;
    /**
     * Kept so that unbind can detach the click listener it attached.
     */
    private View view7f090079;

    @UiThread
    public FollowAndFansListFragment_ViewBinding(final FollowAndFansListFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if the layout has no view with this id or the view is not a TextView.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'finish'");
        view7f090079 = view;
        // DebouncingOnClickListener ignores a second click that arrives in quick succession, so
        // finish is not called twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        FollowAndFansListFragment target = this.target;
        // A null target means unbind already ran, and a second call throws instead of silently
        // doing nothing.
        if (target != null) {
            this.target = null;
            target.mTitle = null;

            view7f090079.setOnClickListener(null);
            view7f090079 = null;

            // Fields are cleared before super.unbind, so this class releases its own references
            // before its parent does.
            super.unbind();
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
