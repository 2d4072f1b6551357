/*
 * Holds the history repository and the loader built on it, and keeps both across configuration
 * changes because it is a ViewModel. getLoader assigns a new repository on every call but builds
 * the loader only on the first.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.ViewModel;

import com.pt.leo.repository.FeedHistoryListRepository;
import com.pt.leo.ui.loader.FeedHistoryListLoader;

public class FeedHistoryViewModel  extends ViewModel {
    protected FeedHistoryListRepository mFeedHistoryListRepository;
    protected FeedHistoryListLoader mFeedHistoryListLoader;

    public FeedHistoryListRepository getRepository() {
        return mFeedHistoryListRepository;
    }

    public FeedHistoryListLoader getLoader() {
        mFeedHistoryListRepository = new FeedHistoryListRepository();
        if (mFeedHistoryListLoader == null) {
            mFeedHistoryListLoader = new FeedHistoryListLoader(mFeedHistoryListRepository);
        }
        return mFeedHistoryListLoader;
    }
}
