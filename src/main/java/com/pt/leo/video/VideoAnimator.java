/*
 * Declares the registry that moves a video player between a feed cell and a detail screen for one
 * feed item. It hands out one shared implementation per tag, so every screen using the same tag
 * sees the same registrations and state.
 */
package com.pt.leo.video;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.api.model.FeedItem;

import java.util.HashMap;
import java.util.Map;

public interface VideoAnimator {
    /**
     * A null tag gets a new stub on every call; any other tag gets the implementation cached in
     * sInstances, created on first use.
     */
    static VideoAnimator getInstance(String videoAnimTag) {
        if (videoAnimTag == null) {
            return new VideoAnimatorStub();
        }
        VideoAnimatorImpl animator = sInstances.get(videoAnimTag);
        if (animator == null) {
            animator = new VideoAnimatorImpl(videoAnimTag);
            sInstances.put(videoAnimTag, animator);
        }
        return animator;
    }

    /**
     * As an interface field this map is static and final, so it lasts for the process and holds
     * every tagged instance created.
     */
    Map<String, VideoAnimatorImpl> sInstances = new HashMap<>();

    void registerFeedVideoContainer(FeedItem feedItem, ViewGroup container);

    void unregisterFeedVideoContainer(FeedItem feedItem);

    void registerFeedVideo(FeedItem feedItem, VideoPlayerView videoPlayerView);

    void unregisterFeedVideo(FeedItem feedItem);

    VideoPlayerView getFeedVideo(FeedItem feedItem);

    void registerDetailVideo(FeedItem feedItem, VideoPlayerView videoPlayerView);

    void unregisterDetailVideo(FeedItem feedItem);

    void registerDetailContainer(FeedItem feedItem, ViewGroup container);

    void unregisterDetailContainer(FeedItem feedItem);

    void transVideoToDetail(Context context, FeedItem feedItem, int extraHeight, @Nullable Runnable after);

    void transVideoToFeed(Context context, FeedItem feedItem, boolean withoutAnimation);

    void setCurrentFeed(FeedItem feedItem);

    MutableLiveData<FeedItem> getCurrentFeed();

    void setVisibleDetailItem(FeedItem feedItem);

    FeedItem getVisibleDetailItem();

    void setPendingAnimationItem(FeedItem feedItem);

    FeedItem getPendingAnimationItem();

    boolean skipPauseAndRelease(FeedItem feedItem);
}
