/*
 * Stand-in for the ExtraTransaction of com.android.m.fragmentation (the maker's Fragmentation fork): starts a
 * fragment on top of the activity's stack, optionally with other animations than the fragment's own.
 */
package com.android.m.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.m.fragmentation.anim.FragmentAnimator;

public class ExtraTransaction {
    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private FragmentAnimator mAnimator;

    ExtraTransaction(FragmentManager fragmentManager, int containerId) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    public ExtraTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        mAnimator = new FragmentAnimator(enter, exit, popEnter, popExit);
        return this;
    }

    /**
     * Adds the fragment on top (launchMode {@link ISupportFragment#STANDARD}), hides the one below it and puts the
     * change on the back stack.
     */
    public void start(ISupportFragment toFragment, int launchMode) {
        Fragment to = (Fragment) toFragment;
        FragmentAnimator animator = mAnimator != null ? mAnimator : toFragment.onCreateFragmentAnimator();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (animator != null) {
            ft.setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        }
        Fragment top = SupportActivity.getTopFragment(mFragmentManager);
        ft.add(mContainerId, to, to.getClass().getName());
        if (top != null) {
            ft.hide(top);
        }
        ft.addToBackStack(to.getClass().getName());
        ft.commit();
    }
}
