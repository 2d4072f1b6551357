// Stands in for com.scwang.smartrefresh.layout.constant.SpinnerStyle (SmartRefreshLayout 1.1): the stand-in layout
// always moves the header with the content (Translate).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
