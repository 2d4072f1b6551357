// Stands in for the ByteDance openadsdk's TTNativeAd.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {
    String getTitle();

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
