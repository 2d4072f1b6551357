/*
 * Shares the latest state of feed items and comments by id: one LiveData per id is created on the
 * first get or set and kept in a static map, so every observer of an id sees each value later set
 * for it.
 */
package com.pt.leo.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 内容和评论的最新状态（点赞、收藏等），按 id 在列表、详情之间共享
 */
public class GlobalFeedItemRepository {
    private static final Map<String, MutableLiveData<FeedItem>> sFeedItems = new HashMap<>();
    private static final Map<String, MutableLiveData<Comment>> sComments = new HashMap<>();

    public static void setFeedItem(FeedItem feedItem) {
        // setValue is the LiveData main-thread setter, so callers must be on the main thread.
        getLiveData(sFeedItems, feedItem.id).setValue(feedItem);
    }

    public static LiveData<FeedItem> getFeedItem(String id) {
        return getLiveData(sFeedItems, id);
    }

    public static void setComment(Comment comment) {
        getLiveData(sComments, comment.id).setValue(comment);
    }

    public static LiveData<Comment> getComment(String id) {
        return getLiveData(sComments, id);
    }

    /**
     * Getting an id before it is set stores an empty LiveData that fills once a value is set for
     * that id.
     */
    private static <T> MutableLiveData<T> getLiveData(Map<String, MutableLiveData<T>> map, String id) {
        MutableLiveData<T> liveData = map.get(id);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            map.put(id, liveData);
        }
        return liveData;
    }
}
