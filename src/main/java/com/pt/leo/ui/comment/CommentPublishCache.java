/*
 * Keeps unsent comment drafts, text plus chosen media, keyed by item id in one shared LRU cache;
 * callers store a draft, read it back later and remove it, and a null or empty id makes each call
 * do nothing.
 */
package com.pt.leo.ui.comment;

import android.text.TextUtils;
import android.util.LruCache;

import com.pt.leo.ui.data.LocalMediaInfo;

import java.util.List;

public class CommentPublishCache {

    /**
     * Holder class, so the cache is created only on first use, when this class is initialized.
     */
    private static final class CacheHolder {
        /**
         * Counts entries: storing a 51st id evicts the least recently used draft.
         */
        private static final int CACHE_SIZE = 50;
        public static final LruCache<String, PublishCache> sWithoutPublishCommentCache = new LruCache<>(CACHE_SIZE);
    }

    public static class PublishCache {
        public String text;
        public int mediaType;
        public List<LocalMediaInfo> mediaData;

        public PublishCache(String text, List<LocalMediaInfo> mediaData) {
            this.text = text;
            this.mediaData = mediaData;
        }
    }

    public static PublishCache cacheWithoutPublishComment(String itemId, String editContent, List<LocalMediaInfo> mediaData) {
        if (TextUtils.isEmpty(itemId)) {
            return null;
        }

        PublishCache publishCache = new PublishCache(editContent, mediaData);
        // Replaces any earlier draft stored for the same id.
        CacheHolder.sWithoutPublishCommentCache.put(itemId, publishCache);
        return publishCache;
    }

    public static PublishCache getWithoutPublishComment(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return null;
        }

        // Returns null when no draft exists or it was evicted; a hit marks the entry as recently
        // used.
        return CacheHolder.sWithoutPublishCommentCache.get(itemId);
    }

    public static void clearWithoutPublishCommentCache(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }

        CacheHolder.sWithoutPublishCommentCache.remove(itemId);
    }
}
