/*
 * Callbacks for a reward-video load: loaded, cached, or failed with a code and messages; each
 * carries the request's data.
 */
package com.quarivik.adkit.basics.models;

import com.quarivik.adkit.basics.data.ADRewardVideoData;

public interface OnLoadRewardVideoListener {
    void onRewardVideoAdLoad(ADRewardVideoData rewardData);

    void onRewardVideoCached(ADRewardVideoData rewardData);

    void onFailure(int errorCode, String errorMessage, String extraMessage, ADRewardVideoData rewardData);
}
