/*
 * Wraps each fragment's inflated layout in a SwipeBackLayout created once per fragment instance
 * and returns the wrapper as the fragment's view.
 */
package com.pt.leo.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.yokeyword.fragmentation.SwipeBackLayout;

public abstract class BaseSwipeBackFragment extends BaseFragment {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so the same layout and its gesture setting
        // outlive each recreated view.
        mSwipeBackLayout = new SwipeBackLayout(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // On view recreation the layout may still sit in the old container; a view with a parent
        // cannot be added elsewhere, so it is detached first.
        if (mSwipeBackLayout.getParent() != null) {
            ((ViewGroup) mSwipeBackLayout.getParent()).removeView(mSwipeBackLayout);
        }
        // Drops the previous content so only the newly inflated view is attached.
        mSwipeBackLayout.removeAllViews();
        mSwipeBackLayout.attachToFragment(this, view);
        return mSwipeBackLayout;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /**
     * Valid only after onCreate, when the layout exists.
     */
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }
}
