// Stands in for com.scwang.smartrefresh.layout.api.RefreshLayout (SmartRefreshLayout 1.1): the layout handed to
// headers and listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
