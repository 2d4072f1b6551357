/*
 * Declares two boolean callbacks: one for a parent's hidden-state change, one for active state.
 */
package com.pt.leo.ui.vertical;

public interface ViewPagerAwareFragment {
     void onParentHiddenChanged(boolean hidden);
     void onActive(boolean active);
}
