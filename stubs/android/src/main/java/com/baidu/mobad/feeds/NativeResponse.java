// Stands in for the Baidu Mobads SDK's NativeResponse: an image feed ad whose texts and image URLs are computed
// from its pos id (the .example host never resolves); handleClick reports a click and the closed landing page.
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeResponse {
    private final String posId;
    private final BaiduNative.FeedLpCloseListener listener;

    NativeResponse(String posId, BaiduNative.FeedLpCloseListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public String getTitle() {
        return "百度广告 " + posId;
    }

    public String getDesc() {
        return "百度广告位 " + posId + " 的广告";
    }

    public String getImageUrl() {
        return "https://baidu.ad.example/" + posId + "/image.jpg";
    }

    public List<String> getMultiPicUrls() {
        return new ArrayList<>();
    }

    public String getIconUrl() {
        return "https://baidu.ad.example/" + posId + "/icon.png";
    }

    public String getVideoUrl() {
        return "";
    }

    public String getAdMaterialType() {
        return getMaterialType().getValue();
    }

    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    public int getStyleType() {
        return 0;
    }

    public boolean isDownloadApp() {
        return false;
    }

    public void handleClick(View view) {
        listener.onAdClick();
        listener.onLpClosed();
    }

    public void recordImpression(View view) {
    }

    public enum MaterialType {
        NORMAL("normal"), VIDEO("video");

        private final String value;

        MaterialType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
