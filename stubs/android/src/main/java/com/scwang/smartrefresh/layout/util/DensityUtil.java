// Stands in for com.scwang.smartrefresh.layout.util.DensityUtil (SmartRefreshLayout 1.1).
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dp) {
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
