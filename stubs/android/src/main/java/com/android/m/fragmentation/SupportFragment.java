/*
 * Stand-in for the SupportFragment of com.android.m.fragmentation, the maker's fork of the Fragmentation library (not
 * served by any registry): lazy init on first visibility, support-visible callbacks (resumed, shown, visible hint and
 * parent visible), enter-animation end, root fragments of child containers and the fragment animator.
 */
package com.android.m.fragmentation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.m.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSupportVisible;
    private boolean mFirstVisible = true;
    private Bundle mSavedInstanceState;
    private FragmentAnimator mFragmentAnimator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        mFragmentAnimator = onCreateFragmentAnimator();
        if (mFragmentAnimator != null) {
            mFragmentAnimator.onFragmentCreate(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike Fragmentation, which calls onEnterAnimationEnd once the enter animation finishes,
        // this stub posts it right after the activity is created, so it can fire while an enter
        // animation is still running.
        mHandler.post(() -> {
            if (isAdded()) {
                onEnterAnimationEnd(savedInstanceState);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateSupportVisible();
    }

    /** A new view is lazily initialised again when it is first visible. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSupportVisible = false;
        mFirstVisible = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (nextAnim == 0 || getContext() == null) {
            return null;
        }
        Animator animator = AnimatorInflater.loadAnimator(getContext(), nextAnim);
        if (mFragmentAnimator != null) {
            mFragmentAnimator.onAnimatorCreated(animator, nextAnim);
        }
        return animator;
    }

    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof ISupportFragment) || ((ISupportFragment) parent).isSupportVisible());
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (mFirstVisible) {
                mFirstVisible = false;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateSupportVisible();
                }
            }
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // This stub returns null, so no animator hooks run; Fragmentation instead returns the
        // activity's fragment animator by default.
        return null;
    }

    /** The root fragment of a container of this fragment's view. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        getChildFragmentManager().beginTransaction().add(containerId, to, to.getClass().getName()).commit();
    }

    /** A child fragment, else a fragment of the same manager, added under that class name. */
    public ISupportFragment findFragment(String className) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(className);
        if (fragment == null && getFragmentManager() != null) {
            fragment = getFragmentManager().findFragmentByTag(className);
        }
        return (ISupportFragment) fragment;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
