/*
 * Connects the history screen's back and delete views to its finish and deleteHistory methods
 * through debounced click listeners, on top of the bindings its parent class makes. unbind removes
 * both listeners, drops the references and then lets the parent unbind, and a second unbind throws
 * because target is already null.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;

public class FeedHistoryListFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
    private FeedHistoryListFragment target;

    private View view7f090079;
    private View view7f0900e6;

    @UiThread
    public FeedHistoryListFragment_ViewBinding(FeedHistoryListFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the layout has no such view, and the text names the bound
        // method in that error.
        view = Utils.findRequiredView(source, R.id.back, "method 'finish'");
        view7f090079 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finish();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete, "method 'deleteHistory'");
        view7f0900e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteHistory();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f090079.setOnClickListener(null);
        view7f090079 = null;
        view7f0900e6.setOnClickListener(null);
        view7f0900e6 = null;

        super.unbind();
    }
}
