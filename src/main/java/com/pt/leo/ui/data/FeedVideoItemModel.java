/*
 * A video feed entry, compared by feed id as in FeedItemModel.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class FeedVideoItemModel extends FeedItemModel {

    public FeedVideoItemModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
