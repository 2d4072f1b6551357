/*
 * Turns the content search repository's raw `FeedItem` lists into display models for the paged
 * adapter, dropping items whose status is 2. Each repository emission is mapped through
 * `transformFunction`.
 */
package com.pt.leo.search.article;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.FeedItemModel;
import com.pt.leo.ui.loader.ItemModelLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentSearchLoader extends ItemModelLoader<FeedItem> {

    protected ContentSearchRepository mArticleSearchRepository;

    public ContentSearchLoader(@NonNull ContentSearchRepository repository) {
        super(repository);
        mArticleSearchRepository = repository;
    }

    @Override
    public LiveData<List<BaseItemModel>> getDataLiveData() {
        // Each call builds a new mapped `LiveData`, and the mapping reruns on every emission from
        // the repository.
        return Transformations.map(mArticleSearchRepository.getDataLiveData(), this::transformFunction);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<FeedItem> itemList) {
        // Null or empty input yields a shared empty list instead of a new one.
        if (itemList == null || itemList.isEmpty()) {
            return Collections.emptyList();
        }
        // The capacity is sized to the input and may exceed the final count once items are
        // skipped.
        List<BaseItemModel> data = new ArrayList<>(itemList.size());
        for(FeedItem feedItem : itemList) {
            // status 2 items are skipped in search results
            if (feedItem.status == 2) {
                continue;
            }
            data.add(FeedItemModel.createFeedItemViewModel(feedItem));
        }
        return data;
    }

}
