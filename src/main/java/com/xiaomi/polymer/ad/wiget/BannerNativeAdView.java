/*
 * A NativeAdView whose children are laid out horizontally instead of vertically.
 */
package com.xiaomi.polymer.ad.wiget;

import android.content.Context;

/**
 * Banner 广告视图：内容横向排列
 */
public class BannerNativeAdView extends NativeAdView {

    public BannerNativeAdView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
