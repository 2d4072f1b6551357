/*
 * Callbacks across a splash ad's life, from before loading through display, click, close and a
 * countdown tick with the remaining time, plus failure; each carries the request data.
 */
package com.quarivik.adkit.basics.models;

import com.quarivik.adkit.basics.data.ADRewardVideoData;

public interface OnSplashListener {
    void onAdWillLoad(ADRewardVideoData adData);

    void onAdDisplay(ADRewardVideoData adData);

    void onAdClicked(ADRewardVideoData adData);

    void onAdClosed(ADRewardVideoData adData);

    void onAdShouldLaunch(ADRewardVideoData adData);

    void onAdTimeTick(ADRewardVideoData adData, long remainingTime);

    void onAdFailed(int code, String subCode, String error, ADRewardVideoData adData);
}
