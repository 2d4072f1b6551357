/*
 * A picture feed entry that compares as FeedItemModel does, by feed id.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class FeedPictureItemModel extends FeedItemModel {

    public FeedPictureItemModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
