/*
 * A picture ad feed entry that compares as FeedAdItemModel does, by ad title.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class FeedPictureAdItemModel extends FeedAdItemModel {

    public FeedPictureAdItemModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }

}
