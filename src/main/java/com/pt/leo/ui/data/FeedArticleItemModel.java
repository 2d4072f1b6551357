/*
 * An article feed entry, compared by feed id as in FeedItemModel.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class FeedArticleItemModel extends FeedItemModel {

    public FeedArticleItemModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
