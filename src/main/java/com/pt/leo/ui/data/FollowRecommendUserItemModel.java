/*
 * Wraps a recommended user profile as a list entry. Identity is by userId, and content is judged
 * by ProfileInfo's own comparison.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.ProfileInfo;

public class FollowRecommendUserItemModel implements BaseItemModel {

    public ProfileInfo mProfileInfo;

    public FollowRecommendUserItemModel(ProfileInfo profileInfo) {
        mProfileInfo = profileInfo;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        if (newItem instanceof FollowRecommendUserItemModel) {
            // This side's mProfileInfo and userId must be non-null, or this throws. The
            // constructor does not check for null.
            return mProfileInfo.userId.equals(((FollowRecommendUserItemModel) newItem).mProfileInfo.userId);
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        if (newItem instanceof FollowRecommendUserItemModel) {
            return mProfileInfo.areContentsTheSame(((FollowRecommendUserItemModel) newItem).mProfileInfo);
        }
        return false;
    }
}
