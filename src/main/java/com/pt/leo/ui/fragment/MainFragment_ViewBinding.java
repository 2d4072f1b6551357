/*
 * Wires a MainFragment's bottom navigation view from its inflated layout, then releases it on
 * unbind; the constructor binds once and unbind may run only once per instance.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaychan.library.BottomBarLayout;
import com.pt.leo.R;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    @UiThread
    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        // The required lookup throws if the view is absent instead of leaving the field null.
        target.mBottomBarLayout = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomBarLayout'", BottomBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment target = this.target;
        // A repeated unbind throws, since the first call nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomBarLayout = null;
    }
}
