// Stands in for the Baidu Mobads SDK's BaiduNative (feed ads): a request for a pos id of digits is answered on the
// main thread, as the SDK does, with one ad computed from the pos id; any other pos id fails.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class BaiduNative {
    private final String posId;
    private final FeedLpCloseListener listener;

    public BaiduNative(Context context, String posId, FeedLpCloseListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || !posId.matches("\\d+")) {
                    listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                } else {
                    listener.onNativeLoad(Collections.singletonList(new NativeResponse(posId, listener)));
                }
            }
        });
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public interface FeedLpCloseListener extends BaiduNativeNetworkListener {
        void onAdClick();

        void onLpClosed();
    }
}
