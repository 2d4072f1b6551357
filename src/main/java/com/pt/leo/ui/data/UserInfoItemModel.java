/*
 * Wraps a user's ProfileInfo as a list row, identified by user id.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.ProfileInfo;

public class UserInfoItemModel implements BaseItemModel {

    public ProfileInfo mProfileInfo;

    public UserInfoItemModel(ProfileInfo profileInfo) {
        mProfileInfo = profileInfo;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        if (newItem instanceof UserInfoItemModel) {
            // Rows are the same user when the userId strings are equal.
            return mProfileInfo.userId.equals(((UserInfoItemModel) newItem).mProfileInfo.userId);
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        if (newItem instanceof UserInfoItemModel) {
            // Content equality is decided by ProfileInfo's own areContentsTheSame.
            return mProfileInfo.areContentsTheSame(((UserInfoItemModel) newItem).mProfileInfo);
        }
        return false;
    }
}
