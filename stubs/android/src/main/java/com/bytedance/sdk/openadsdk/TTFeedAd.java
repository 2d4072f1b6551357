// Stands in for the ByteDance openadsdk's TTFeedAd: a large-image ad opening a landing page (no video, no app
// download), its texts and image URLs computed from the code id and its index (the .example host never resolves).
// registerViewForInteraction reports the ad shown and routes clicks on the click view to the listener.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTFeedAd implements TTNativeAd {
    private final String codeId;
    private final int index;

    TTFeedAd(String codeId, int index) {
        this.codeId = codeId;
        this.index = index;
    }

    @Override
    public String getTitle() {
        return "穿山甲广告 " + codeId + "-" + index;
    }

    public String getDescription() {
        return "穿山甲广告位 " + codeId + " 的第 " + (index + 1) + " 条广告";
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage("https://csj.ad.example/" + codeId + "/" + index + ".jpg"));
    }

    public TTImage getIcon() {
        return new TTImage("https://csj.ad.example/" + codeId + "/icon.png");
    }

    /**
     * @return 3: large image
     */
    public int getImageMode() {
        return 3;
    }

    /**
     * @return 3: landing page
     */
    public int getInteractionType() {
        return 3;
    }

    public View getAdView() {
        return null;
    }

    public DownloadStatusController getDownloadStatusController() {
        return null;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setVideoAdListener(VideoAdListener listener) {
    }

    public void registerViewForInteraction(ViewGroup container, View clickView, final AdInteractionListener listener) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, TTFeedAd.this);
            }
        });
        listener.onAdShow(this);
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);
    }
}
