/*
 * Stand-in for the FragmentAnimator of com.android.m.fragmentation (the maker's Fragmentation fork): the four
 * animator resources of a fragment transaction, with hooks on the animators it creates.
 */
package com.android.m.fragmentation.anim;

import android.animation.Animator;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.android.m.fragmentation.ISupportFragment;

public class FragmentAnimator implements Parcelable {
    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public static final Creator<FragmentAnimator> CREATOR = new Creator<FragmentAnimator>() {
        @Override
        public FragmentAnimator createFromParcel(Parcel in) {
            return new FragmentAnimator(in);
        }

        @Override
        public FragmentAnimator[] newArray(int size) {
            return new FragmentAnimator[size];
        }
    };

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    protected FragmentAnimator(Parcel in) {
        enter = in.readInt();
        exit = in.readInt();
        popEnter = in.readInt();
        popExit = in.readInt();
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }

    /** Called with each animator loaded from one of the four resources (animRes) for the fragment. */
    public void onAnimatorCreated(@Nullable Animator animator, int animRes) {
    }

    /** Called when the fragment that uses this animator is created. */
    public void onFragmentCreate(ISupportFragment fragment) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enter);
        dest.writeInt(exit);
        dest.writeInt(popEnter);
        dest.writeInt(popExit);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
