// Stands in for com.scwang.smartrefresh.layout.constant.RefreshState (SmartRefreshLayout 1.1): the states the
// stand-in layout goes through (None → PullDownToRefresh → ReleaseToRefresh → RefreshReleased → Refreshing
// → RefreshFinish → None).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    RefreshReleased,
    Refreshing,
    RefreshFinish
}
