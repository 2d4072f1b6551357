/*
 * Callbacks for the stages of showing a reward video, through display, completion, click, reward
 * check and close, plus failure; each receives the request's data.
 */
package com.quarivik.adkit.basics.models;

import com.quarivik.adkit.basics.data.ADRewardVideoData;

public interface OnShowRewardVideoListener {
    void onAdShow(ADRewardVideoData rewardData);

    void onVideoComplete(ADRewardVideoData rewardData);

    void onAdClick(ADRewardVideoData rewardData);

    void onRewardVerify(ADRewardVideoData rewardData);

    void onAdClose(ADRewardVideoData rewardData);

    void onAdFailed(int errorCode, String errorMessage, String extraMessage, ADRewardVideoData rewardData);
}
