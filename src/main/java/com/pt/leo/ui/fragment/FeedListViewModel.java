/*
 * Holds a feed's URL and query parameters, builds its repository and loader lazily, and publishes
 * the current item position as LiveData. getLoader and getMainLoader share one cached loader, and
 * the repository is created only inside those two methods.
 */
package com.pt.leo.ui.fragment;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.loader.FeedListLoader;
import com.pt.leo.ui.loader.FeedRecommendListLoader;
import com.pt.leo.viewmodel.BasicViewModel;

import java.util.Map;

public class FeedListViewModel extends BasicViewModel {

    protected FeedListLoader mFeedLoader;
    protected FeedListRepository mFeedListRepository;
    protected String mUrl;
    protected Map<String, String> mUrlParam;

    public FeedListViewModel(String url, Map<String, String> urlParam) {
        super();
        mUrl = url;
        mUrlParam = urlParam;
    }

    /**
     * setCurrentItemPositionLiveData is meant for updating this LiveData, and it skips repeated
     * values.
     */
    private MutableLiveData<Integer> mCurrentItemPositionLiveData = new MutableLiveData<>();

    public MutableLiveData<Integer> getCurrentItemPositionLiveData() {
        return mCurrentItemPositionLiveData;
    }

    @SuppressWarnings("SameParameterValue")
    public void setCurrentItemPositionLiveData(int position) {
        // 不变化不通知
        if (mCurrentItemPositionLiveData.getValue() == null || mCurrentItemPositionLiveData.getValue() != position) {
            mCurrentItemPositionLiveData.setValue(position);
        }

    }

    /**
     * Returns null until getLoader or getMainLoader has run once.
     */
    public FeedListRepository getRepository() {
        return mFeedListRepository;
    }

    /**
     * Builds the repository with the flag false on the first call. After that, both getters return
     * the same cached loader, so whichever getter runs first decides the flag.
     */
    public FeedListLoader getLoader() {
        if (mFeedLoader == null) {
            mFeedListRepository = FeedListRepository.getInstance(mUrl, mUrlParam, false);
            // Only the recommend URL gets FeedRecommendListLoader, and every other URL gets the
            // plain FeedListLoader.
            if (TextUtils.equals(mUrl, "/content/recommend")) {
                mFeedLoader = new FeedRecommendListLoader(mFeedListRepository);
            } else {
                mFeedLoader = new FeedListLoader(mFeedListRepository);
            }
        }
        return mFeedLoader;
    }

    /**
     * Same as getLoader, except that the repository is requested with the flag true.
     */
    public FeedListLoader getMainLoader() {
        if (mFeedLoader == null) {
            mFeedListRepository = FeedListRepository.getInstance(mUrl, mUrlParam, true);
            if (TextUtils.equals(mUrl, "/content/recommend")) {
                mFeedLoader = new FeedRecommendListLoader(mFeedListRepository);
            } else {
                mFeedLoader = new FeedListLoader(mFeedListRepository);
            }
        }
        return mFeedLoader;
    }
}
