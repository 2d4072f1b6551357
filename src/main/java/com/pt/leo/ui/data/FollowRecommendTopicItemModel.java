/*
 * Wraps a recommended Topic as a list entry. Identity is by topic id, and content is judged by the
 * Topic's own areContentsTheSame method.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Topic;

public class FollowRecommendTopicItemModel implements BaseItemModel {

    public Topic mTopic;

    public FollowRecommendTopicItemModel(Topic topic) {
        mTopic = topic;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        if (newItem instanceof FollowRecommendTopicItemModel) {
            // mTopic and its id must be non-null on this side, or equals throws. The other entry's
            // id may be null, which gives false.
            return mTopic.id.equals(((FollowRecommendTopicItemModel) newItem).mTopic.id);
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        if (newItem instanceof FollowRecommendTopicItemModel) {
            return mTopic.areContentsTheSame(((FollowRecommendTopicItemModel) newItem).mTopic);
        }
        return false;
    }
}
