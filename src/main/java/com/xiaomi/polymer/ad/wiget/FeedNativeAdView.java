/*
 * A NativeAdView for feeds: attachViewGroup only stores the ad metadata in the inherited field,
 * and bindView goes straight to showContent().
 */
package com.xiaomi.polymer.ad.wiget;

import android.content.Context;

import com.quarivik.adkit.basics.data.ADMetaData;

/**
 * 信息流广告视图，可直接作为广告容器；曝光由 handleView() 单独记录
 */
public class FeedNativeAdView extends NativeAdView {

    public FeedNativeAdView(Context context) {
        super(context);
    }

    public void attachViewGroup(ADMetaData adMetaData) {
        this.adMetaData = adMetaData;
    }

    @Override
    public void bindView() {
        showContent();
    }
}
