/*
 * A video ad feed entry that compares as FeedAdItemModel does, by ad title.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class FeedVideoAdItemModel extends FeedAdItemModel {

    public FeedVideoAdItemModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
