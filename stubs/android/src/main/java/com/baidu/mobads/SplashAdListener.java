// Stands in for the Baidu Mobads SDK's SplashAdListener.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdClick();

    void onAdFailed(String reason);
}
