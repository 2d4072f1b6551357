/*
 * Base for ad feed entries: both identity and content are decided by comparing the ad titles of
 * the two feed items.
 */
package com.pt.leo.ui.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.pt.leo.api.model.FeedItem;

public class FeedAdItemModel extends FeedItemModel {

    public FeedAdItemModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        // Any FeedItemModel is accepted, but a feed item without adMetaData makes the title check
        // below fail, so such an item never matches.
        return (newItem instanceof FeedItemModel) && areContentsTheSame(((FeedItemModel) newItem).feedItem);
    }

    @Override
    public boolean areContentsTheSame(@NonNull FeedItem newFeedItem) {
        ADMetaData adMetaData = feedItem.adMetaData;
        ADMetaData newAdMetaData = newFeedItem.adMetaData;
        // Both sides need adMetaData. TextUtils.equals then makes two null titles equal, and one
        // null title against a set title is unequal.
        return adMetaData != null && newAdMetaData != null && TextUtils.equals(adMetaData.getTitle(), newAdMetaData.getTitle());
    }
}
