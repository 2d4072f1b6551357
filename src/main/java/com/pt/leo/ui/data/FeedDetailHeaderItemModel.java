/*
 * A feed detail header entry, compared by feed id as in FeedItemModel.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class FeedDetailHeaderItemModel extends FeedItemModel {

    public FeedDetailHeaderItemModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
