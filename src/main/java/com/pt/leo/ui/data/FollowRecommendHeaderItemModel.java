/*
 * A header row in the follow recommendation list, identified only by its integer header type.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

public class FollowRecommendHeaderItemModel implements BaseItemModel {

    public final static int FOLLOW_RECOMMEND_TOPIC_HEADER = 1;
    public final static int FOLLOW_RECOMMEND_USER_HEADER = 2;

    public int mHeader;

    /**
     * The value is stored as given. Nothing limits it to the two constants above.
     */
    public FollowRecommendHeaderItemModel(int headerType) {
        mHeader = headerType;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        if (newItem instanceof FollowRecommendHeaderItemModel) {
            return mHeader == ((FollowRecommendHeaderItemModel) newItem).mHeader;
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        if (newItem instanceof FollowRecommendHeaderItemModel) {
            // Delegates to the identity check, so two headers whose types match count as having
            // the same contents. For example, type 1 against type 1 gives true, and type 1 against
            // type 2 gives false.
            return areItemsTheSame((FollowRecommendHeaderItemModel) newItem);
        }
        return false;
    }
}
