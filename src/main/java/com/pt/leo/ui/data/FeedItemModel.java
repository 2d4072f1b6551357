/*
 * Wraps one FeedItem as a list entry. The static factory picks the concrete subclass from which
 * payload fields are set, and comparisons go by feed id. Content comparison is fixed in the final
 * BaseItemModel overload, which casts and delegates to the FeedItem overload that subclasses
 * override.
 */
package com.pt.leo.ui.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Article;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.util.MyLog;

public abstract class FeedItemModel implements BaseItemModel {
    private static final String TAG = "FeedItemViewModel";
    public final FeedItem feedItem;

    /**
     * Ad metadata is checked before any content field. So a feed item with both adMetaData and
     * articleInfo becomes an ad entry: FeedVideoAdItemModel when isVideo() is true, otherwise
     * FeedPictureAdItemModel.
     */
    public static FeedItemModel createFeedItemViewModel(@NonNull FeedItem feedItem) {
        if (feedItem.adMetaData != null && feedItem.adMetaData.isVideo()) {
            return new FeedVideoAdItemModel(feedItem);
        } else if (feedItem.adMetaData != null && !feedItem.adMetaData.isVideo()) {
            return new FeedPictureAdItemModel(feedItem);
        }

        // The order is article, then picture, then video. An item with both articleInfo and
        // videoInfo becomes an article entry, and hasTopicGuide() picks the topic guide variant
        // inside each branch.
        if (feedItem.articleInfo != null) {
            if (feedItem.hasTopicGuide()) {
                return new FeedArticleTopicGuideItemModel(feedItem);
            }
            return new FeedArticleItemModel(feedItem);
        } else if (feedItem.pictureInfo != null) {
            if (feedItem.hasTopicGuide()) {
                return new FeedPictureTopicGuideItemModel(feedItem);
            }
            return new FeedPictureItemModel(feedItem);
        } else if (feedItem.videoInfo != null) {
            if (feedItem.hasTopicGuide()) {
                return new FeedVideoTopicGuideItemModel(feedItem);
            }
            return new FeedVideoItemModel(feedItem);
        } else {
            // 未知类型按空文章处理
            MyLog.w(TAG + " feeditem error: " + feedItem.id);
            // This mutates the caller's FeedItem: its articleInfo is replaced with an empty
            // Article, so later reads of this object see it as an article.
            feedItem.articleInfo = new Article();
            return new FeedArticleItemModel(feedItem);
        }
    }

    public FeedItemModel(@NonNull FeedItem feedItem) {
        this.feedItem = feedItem;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel newItem) {
        if (!(newItem instanceof FeedItemModel)) {
            return false;
        } else {
            return TextUtils.equals(feedItem.id, (((FeedItemModel) newItem).feedItem.id));
        }
    }

    @Override
    public final boolean areContentsTheSame(@NonNull BaseItemModel newItem) {
        if (!(newItem instanceof FeedItemModel)) {
            return false;
        }

        return areContentsTheSame(((FeedItemModel) newItem).feedItem);
    }

    /**
     * The default reports equal contents for any two entries. FeedAdItemModel overrides it with an
     * ad title comparison.
     */
    public boolean areContentsTheSame(@NonNull FeedItem newFeedItem) {
        return true;
    }
}
