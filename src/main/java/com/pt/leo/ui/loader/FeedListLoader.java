/*
 * Maps feed list items into FeedItemModel rows, placing optional header and footer rows, supplied
 * by subclasses through onCreateHeaders and onCreateFooters, around them. Both hooks run on every
 * emission, so their rows are rebuilt each time the repository data changes. notifyDataSetChanged
 * forwards to the repository.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.FeedItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 所有feedlist
 * </pre>
 */
public class FeedListLoader extends ItemModelLoader<FeedItem> {



    protected FeedListRepository mFeedListRepository;

    public FeedListLoader(@NonNull FeedListRepository repository) {
        super(repository);
        mFeedListRepository = repository;
    }

    @Override
    public LiveData<List<BaseItemModel>> getDataLiveData() {
        return Transformations.map(mFeedListRepository.getDataLiveData(), this::transformFunction);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<FeedItem> input) {
        // Both hooks run before the loop; a null return from either adds no rows.
        List<BaseItemModel> headers = onCreateHeaders();
        List<BaseItemModel> footers = onCreateFooters();

        List<BaseItemModel> followeds = new ArrayList<>();
        if (headers != null) {
            followeds.addAll(headers);
        }

        // Items with status 2 are skipped; for example, five items with one at status 2 give the
        // headers, four feed rows, then the footers.
        for (FeedItem item : input) {
            // skip items with status 2
            if (item.status == 2) {
                continue;
            }
            FeedItemModel feedItemModel = FeedItemModel.createFeedItemViewModel(item);
            followeds.add(feedItemModel);
        }

        if (footers != null) {
            followeds.addAll(footers);
        }

        return followeds;
    }

    public void notifyDataSetChanged() {
        mFeedListRepository.notifyDataSetChanged();
    }

    /**
     * The default hooks return null, so the plain loader emits feed rows only.
     */
    protected List<BaseItemModel> onCreateFooters() {
        return null;
    }

    protected List<BaseItemModel> onCreateHeaders() {
        return null;
    }
}
