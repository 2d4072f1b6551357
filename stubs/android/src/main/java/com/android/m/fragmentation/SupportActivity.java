/*
 * Stand-in for the SupportActivity of com.android.m.fragmentation, the maker's fork of the Fragmentation library (not
 * served by any registry): an activity whose fragments form a stack (start, pop, back press through the top fragment).
 */
package com.android.m.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    /** The root fragment of a container. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        getSupportFragmentManager().beginTransaction().add(containerId, to, to.getClass().getName()).commit();
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        extraTransaction().start(toFragment, launchMode);
    }

    /** A transaction into the container of the top fragment (the activity's content without one). */
    public ExtraTransaction extraTransaction() {
        Fragment top = getTopFragment(getSupportFragmentManager());
        int containerId = top != null && top.getId() != 0 ? top.getId() : android.R.id.content;
        return new ExtraTransaction(getSupportFragmentManager(), containerId);
    }

    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        Fragment top = getTopFragment(getSupportFragmentManager());
        if (top != null && dispatchBackPressed(top)) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            super.onBackPressed();
        }
    }

    /** The child fragments on top get the back press first, then the fragment itself. */
    static boolean dispatchBackPressed(Fragment fragment) {
        Fragment child = getTopFragment(fragment.getChildFragmentManager());
        if (child != null && dispatchBackPressed(child)) {
            return true;
        }
        return ((ISupportFragment) fragment).onBackPressedSupport();
    }

    /** The last added, shown {@link ISupportFragment} of the manager. */
    static Fragment getTopFragment(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
