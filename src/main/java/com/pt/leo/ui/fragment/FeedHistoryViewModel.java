/*
 * Keeps one feed-history repository and one loader for the view model's lifetime, creating both
 * together on the first getLoader call so the loader reads from the repository that getRepository
 * returns.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.ViewModel;

import com.pt.leo.repository.FeedHistoryListRepository;
import com.pt.leo.ui.loader.FeedHistoryListLoader;

public class FeedHistoryViewModel  extends ViewModel {
    protected FeedHistoryListRepository mFeedHistoryListRepository;
    protected FeedHistoryListLoader mFeedHistoryListLoader;

    /**
     * Only getLoader assigns the repository here, so call getLoader first or this may return null.
     */
    public FeedHistoryListRepository getRepository() {
        return mFeedHistoryListRepository;
    }

    public FeedHistoryListLoader getLoader() {
        if (mFeedHistoryListLoader == null) {
            mFeedHistoryListRepository = new FeedHistoryListRepository();
            mFeedHistoryListLoader = new FeedHistoryListLoader(mFeedHistoryListRepository);
        }
        return mFeedHistoryListLoader;
    }
}
