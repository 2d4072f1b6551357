/*
 * Adds a darkening layer to fragment transitions on API 23 and up. When the fragment library hands
 * over an AnimatorSet built from one of two slide-dim animator resources, a float animator is
 * added to that set. Each frame of that animator sets the alpha of a black foreground drawable on
 * the fragment's root view; the drawable is installed at animation start and reset to alpha 0 at
 * the end. The fragment comes from the constructor or from onFragmentCreate. Parcelling writes
 * only what FragmentAnimator writes; the fragment reference is not written.
 */
package com.pt.leo.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.android.m.fragmentation.ISupportFragment;
import com.android.m.fragmentation.anim.FragmentAnimator;
import com.pt.leo.R;
import com.pt.leo.ui.base.BaseFragment;

public class DimFragmentAnimator extends FragmentAnimator implements Parcelable {

    /**
     * Lets the animator be restored from a Parcel, for example when fragment state is saved.
     */
    public static final Creator<DimFragmentAnimator> CREATOR = new Creator<DimFragmentAnimator>() {
        @Override
        public DimFragmentAnimator createFromParcel(Parcel in) {
            return new DimFragmentAnimator(in);
        }

        @Override
        public DimFragmentAnimator[] newArray(int size) {
            return new DimFragmentAnimator[size];
        }
    };

    /**
     * Fragment whose root view receives the dim; the Parcel constructor leaves it unset, so
     * onFragmentCreate supplies it.
     */
    private BaseFragment mBase;

    public DimFragmentAnimator(int enter, int exit, int popEnter, int popOut, BaseFragment base) {
        super(enter, exit, popEnter, popOut);
        this.mBase = base;
    }

    protected DimFragmentAnimator(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAnimatorCreated(@Nullable Animator animator, int anim) {
        // View.getForeground and setForeground on a plain View need API 23, so older devices get
        // the slide without the dim.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (animator == null) {
            return;
        }

        // The dim is merged in with playTogether, which needs a set.
        if (!(animator instanceof AnimatorSet)) {
            return;
        }

        AnimatorSet set = (AnimatorSet) animator;

        ValueAnimator dimAnimator = null;//0~0.8~0

        // The enter animation lightens from 0.8 to 0 and the exit animation darkens from 0 to 0.8;
        // any other animator id gets no dim.
        if (anim == R.animator.slide_left_dim_enter) {
            dimAnimator = ObjectAnimator.ofFloat(0.8f, 0);
        } else if (anim == R.animator.slide_left_dim_exit) {
            dimAnimator = ObjectAnimator.ofFloat(0, 0.8f);
        }

        if (dimAnimator == null) {
            return;
        }

        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mBase.getRootView() == null) {
                    return;
                }
                Drawable fdr = mBase.getRootView().getForeground();
                if (fdr != null) {
                    // Fraction to 0–255 alpha: 0.8 gives (int)(0.8 × 255) = 204, and 0.4 gives
                    // 102.
                    float value = (float) animation.getAnimatedValue();
                    fdr.setAlpha((int) (value * 255));
                }
            }
        };

        dimAnimator.addUpdateListener(updateListener);

        // Effectively final copy so the anonymous listener can refer to the animator.
        ValueAnimator finalDimAnimator = dimAnimator;
        dimAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (mBase.getRootView() == null) {
                    return;
                }
                // A new fully transparent black layer replaces any existing foreground at start;
                // the update listener then raises its alpha.
                ColorDrawable dr = new ColorDrawable(Color.BLACK);
                dr.setAlpha(0);
                mBase.getRootView().setForeground((dr));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Detaches both listeners so that a later run of this animator does not call them
                // again.
                finalDimAnimator.removeListener(this);
                finalDimAnimator.removeUpdateListener(updateListener);

                if (mBase.getRootView() == null) {
                    return;
                }

                //恢复状态
                Drawable fdr = mBase.getRootView().getForeground();
                if (fdr != null) {
                    fdr.setAlpha(0);
                }
            }
        });


        // Adds the dim animator to the existing set, so it runs alongside the slide.
        set.playTogether(dimAnimator);

    }

    @Override
    public void onFragmentCreate(ISupportFragment fragment) {
        // Other fragment types leave mBase unchanged.
        if (fragment instanceof BaseFragment) {
            mBase = (BaseFragment) fragment;
        }
    }
}
