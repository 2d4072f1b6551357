/*
 * Supplies feed item rows to the detail page from one of two sources chosen in the constructor: a
 * feed list repository when isList is true, or a single-item repository otherwise. Only one of the
 * two repository fields is assigned, and every method checks the list repository first.
 * getDataListLiveData maps whichever source exists into FeedItemModel lists. The paging callbacks
 * delegate to the same source, and onLoadMore does nothing in single-item mode.
 */
package com.pt.leo.ui.loader;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedItemRepository;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.data.FeedItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leo.recyclerviewadaper.PagingCallbacks;

/**
 * 详情页数据管理的loader
 */
public class FeedDetailLoader implements PagingCallbacks {

    /**
     * Holds only tagId and is passed to FeedListRepository.getInstance; feedId is not put into it.
     */
    private Map<String, String> mParams = new HashMap<>();
    private FeedListRepository mFeedListRepository;
    private FeedItemRepository mFeedItemRepository;

    public FeedDetailLoader(String url, String tagId, String feedId, boolean isList) {
        mParams.put("tagId", tagId);
        if (isList) {
            // 创建列表
            mFeedListRepository = FeedListRepository.getInstance(url, mParams, false);
        } else {
            // feed详情页
            mFeedItemRepository = FeedItemRepository.createInstance(url, feedId);
        }
    }

    /**
     * Each call wraps the source in a new mapped LiveData, so repeated calls return different
     * objects.
     */
    public LiveData<List<FeedItemModel>> getDataListLiveData() {

        // 创建列表
        if (mFeedListRepository != null) {
            return Transformations.map(mFeedListRepository.getDataLiveData(), input -> {
                List<FeedItemModel> output = new ArrayList<>();
                for (FeedItem item : input) {
                    FeedItemModel feedItemModel = FeedItemModel.createFeedItemViewModel(item);
                    output.add(feedItemModel);
                }
                return output;
            });
        }
        // In single-item mode the list always holds exactly one model, built from the latest
        // emitted item.
        return Transformations.map(mFeedItemRepository.getFeedItemLiveData(), input -> {
            List<FeedItemModel> output = new ArrayList<>();
            FeedItemModel feedItemModel = FeedItemModel.createFeedItemViewModel(input);
            output.add(feedItemModel);
            return output;
        });

    }

    @Override
    public void onLoadMore() {
        if (mFeedListRepository != null) {
            mFeedListRepository.onLoadMore();
        }
    }

    @Override
    public boolean isLoading() {
        if (mFeedListRepository != null) {
            return mFeedListRepository.isLoading();
        }
        if (mFeedItemRepository != null) {
            return mFeedItemRepository.isLoading();
        }
        // Reached only when neither repository field is set.
        return false;
    }

    @Override
    public boolean hasLoadedAllItems() {
        if (mFeedListRepository != null) {
            return mFeedListRepository.hasLoadedAllItems();
        }
        if (mFeedItemRepository != null) {
            return mFeedItemRepository.hasLoadedAllItems();
        }
        return false;
    }
}
