/*
 * Implements VideoAnimator with no behavior: every register, unregister, transition and setter
 * method has an empty body and keeps no state, and every getter returns null or false, so callers
 * can use the animator without any video being moved or tracked.
 */
package com.pt.leo.video;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.api.model.FeedItem;

public class VideoAnimatorStub implements VideoAnimator {
    @Override
    public void registerFeedVideoContainer(FeedItem feedItem, ViewGroup container) {

    }

    @Override
    public void unregisterFeedVideoContainer(FeedItem feedItem) {

    }

    @Override
    public void registerFeedVideo(FeedItem feedItem, VideoPlayerView videoPlayerView) {

    }

    @Override
    public void unregisterFeedVideo(FeedItem feedItem) {

    }

    /**
     * Returns null even for an item just passed to registerFeedVideo, because registration stores
     * nothing.
     */
    @Override
    public VideoPlayerView getFeedVideo(FeedItem feedItem) {
        return null;
    }

    @Override
    public void registerDetailVideo(FeedItem feedItem, VideoPlayerView videoPlayerView) {

    }

    @Override
    public void unregisterDetailVideo(FeedItem feedItem) {

    }

    @Override
    public void registerDetailContainer(FeedItem feedItem, ViewGroup container) {

    }

    @Override
    public void unregisterDetailContainer(FeedItem feedItem) {

    }

    /**
     * The after runnable is never invoked here, so work placed in it does not run.
     */
    @Override
    public void transVideoToDetail(Context context, FeedItem feedItem, int extraHeight, @Nullable Runnable after) {

    }

    @Override
    public void transVideoToFeed(Context context, FeedItem feedItem, boolean withoutAnimation) {

    }

    @Override
    public void setCurrentFeed(FeedItem feedItem) {

    }

    /**
     * Returns null rather than a LiveData, so nothing can be observed through it.
     */
    @Override
    public MutableLiveData<FeedItem> getCurrentFeed() {
        return null;
    }

    @Override
    public void setVisibleDetailItem(FeedItem feedItem) {

    }

    /**
     * Returns null even after setVisibleDetailItem, since that setter keeps nothing.
     */
    @Override
    public FeedItem getVisibleDetailItem() {
        return null;
    }

    @Override
    public void setPendingAnimationItem(FeedItem feedItem) {

    }

    /**
     * Returns null whatever setPendingAnimationItem was given.
     */
    @Override
    public FeedItem getPendingAnimationItem() {
        return null;
    }

    /**
     * Returns false for every item, null included.
     */
    @Override
    public boolean skipPauseAndRelease(FeedItem feedItem) {
        return false;
    }
}
