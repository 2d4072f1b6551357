/*
 * An article feed entry with a topic guide, compared by feed id as in FeedItemModel.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class FeedArticleTopicGuideItemModel extends FeedItemModel {

    public FeedArticleTopicGuideItemModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
