/*
 * Turns the history repository's feed items into FeedItemModel rows, dropping items whose status
 * is 2. getDataLiveData maps the concretely typed repository field, which refers to the same
 * object the base class holds, through transformFunction.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedHistoryListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.FeedItemModel;

import java.util.ArrayList;
import java.util.List;

public class FeedHistoryListLoader extends ItemModelLoader<FeedItem>  {

    protected FeedHistoryListRepository mFeedHistoryListRepository;

    public FeedHistoryListLoader(@NonNull FeedHistoryListRepository repository) {
        super(repository);
        mFeedHistoryListRepository = repository;
    }

    @Override
    public LiveData<List<BaseItemModel>> getDataLiveData() {
        return Transformations.map(mFeedHistoryListRepository.getDataLiveData(), this::transformFunction);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<FeedItem> input) {


        // input is dereferenced without a null check, so the repository must emit a non-null list;
        // count only presizes the list, which ends up shorter when items are skipped.
        int count = input.size();
        List<BaseItemModel> followeds = new ArrayList<>(count);
        for (FeedItem item : input) {
            // skip items with status 2
            if (item.status == 2) {
                continue;
            }
            FeedItemModel feedItemModel = FeedItemModel.createFeedItemViewModel(item);
            followeds.add(feedItemModel);
        }

        return followeds;
    }
}
