/*
 * A feed detail content entry, compared by feed id as in FeedItemModel.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class FeedDetailContentItemModel extends FeedItemModel {

    public FeedDetailContentItemModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
