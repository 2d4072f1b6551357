// Stands in for the Baidu Mobads SDK's RewardVideoAd: a pos id of digits loads at once; show() plays nothing,
// so it reports shown, completed and closed in a row. Any other pos id fails to load.
package com.baidu.mobads.rewardvideo;

import android.content.Context;

public class RewardVideoAd {
    private final String posId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        if (posId == null || !posId.matches("\\d+")) {
            listener.onAdFailed("invalid pos id " + posId);
            return;
        }
        ready = true;
        listener.onVideoDownloadSuccess();
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        listener.onAdShow();
        listener.playCompletion();
        listener.onAdClose(1f);
    }

    public interface RewardVideoAdListener {
        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdShow();

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void playCompletion();
    }
}
