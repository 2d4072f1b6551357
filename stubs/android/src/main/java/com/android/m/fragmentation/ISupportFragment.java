/*
 * Stand-in for the ISupportFragment of com.android.m.fragmentation, the maker's fork of the Fragmentation library
 * (not served by any registry): the callbacks a fragment of SupportActivity gets.
 */
package com.android.m.fragmentation;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.m.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {
    /** The only launch mode: the fragment is added on top of the stack. */
    int STANDARD = 0;

    /** Called once, the first time the fragment becomes visible to the user. */
    void onLazyInitView(@Nullable Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    /** Called once the fragment's enter transition is over. */
    void onEnterAnimationEnd(@Nullable Bundle savedInstanceState);

    /** @return true if the fragment consumed the back press */
    boolean onBackPressedSupport();

    FragmentAnimator onCreateFragmentAnimator();
}
