// Stands in for the Baidu Mobads SDK's BaiduManager (SDK start-up): nothing to start here.
package com.baidu.mobads;

import android.content.Context;

public class BaiduManager {
    public static void init(Context context) {
    }
}
