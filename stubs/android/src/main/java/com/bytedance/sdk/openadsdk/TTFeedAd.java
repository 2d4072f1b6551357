// Stands in for the ByteDance openadsdk's TTFeedAd: a large-image ad opening a landing page (no video, no app
// download), its texts computed from the code id and its index; its image and icon are small solid-colour PNGs
// (pink picture, brown icon) handed out as data: URIs, as no ad server is here.
// registerViewForInteraction reports the ad shown and routes clicks on the click view to the listener.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTFeedAd implements TTNativeAd {
    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAUAAAAC0CAIAAABqhmJGAAACZklEQVR4Xu3IMQ0AIAADsPnAHLKRg4ApWNKkV/POBUalC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBXpAlakC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBXpAlakC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBXpAlakC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBXpAlakC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBXpAlakC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBXpAlakC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBXpAlakC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBXpAlakC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBXpAlakC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBXpAlakC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBXpAlakC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBXpAlakC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBXpAlakC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBXpAlakC1iRLmBFuoAV6QJWpAtYkS5gRbqAFekCVqQLWJEuYEW6gBUfnNEEd/d2bF8AAAAASUVORK5CYII=";
    private static final String ICON = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAATUlEQVR4Xu3OoQ0AIADAMH7F8wk/cwBiEkSTqqmNveZXxp3eMlQMFUPFUDFUDBVDxVAxVAwVQ8VQMVQMFUPFUDFUDBVDxVAxVAwVQ+UAstFOtZvB1X8AAAAASUVORK5CYII=";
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
        return Collections.singletonList(new TTImage(IMAGE));
    }

    public TTImage getIcon() {
        return new TTImage(ICON);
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
