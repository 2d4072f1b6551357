// Stands in for the ByteDance openadsdk (Pangle/CSJ) entry point: init hands out the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static TTAdManager init(Context context, TTAdConfig config) {
        return new TTAdManager();
    }
}
