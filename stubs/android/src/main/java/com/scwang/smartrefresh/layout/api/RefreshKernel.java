// Stands in for com.scwang.smartrefresh.layout.api.RefreshKernel (SmartRefreshLayout 1.1); this stand-in's layout
// never calls RefreshHeader.onInitialized with one.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
