// Stands in for the Baidu Mobads SDK's SplashAd: a pos id of digits shows a text ad in the container at once
// (clicks reach the listener when canClick); any other pos id fails.
package com.baidu.mobads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {

    public SplashAd(Activity activity, ViewGroup container, final SplashAdListener listener, String posId, boolean canClick) {
        if (posId == null || !posId.matches("\\d+")) {
            listener.onAdFailed("invalid pos id " + posId);
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("百度开屏广告 " + posId);
        if (canClick) {
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick();
                }
            });
        }
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdPresent();
    }
}
