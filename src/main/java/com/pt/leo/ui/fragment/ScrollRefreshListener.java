/*
 * Callback for scrolling a list to its top, either smoothly or at once.
 */
package com.pt.leo.ui.fragment;

/**
 * 滚动到列表顶部并刷新
 */
public interface ScrollRefreshListener {
    void scrollToHeader(boolean smooth);
}
