// Stands in for the ByteDance openadsdk's TTAdNative: a feed request for a code id of digits is answered on the main
// thread, as the SDK does, with the requested number of ads computed from the code id; any other code id fails.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    public void loadFeedAd(final AdSlot adSlot, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String codeId = adSlot.getCodeId();
                if (codeId == null || !codeId.matches("\\d+")) {
                    listener.onError(40006, "invalid code id " + codeId);
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < adSlot.getAdCount(); i++) {
                    ads.add(new TTFeedAd(codeId, i));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
