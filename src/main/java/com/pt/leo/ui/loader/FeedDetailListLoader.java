/*
 * Assembles the feed detail list from a fixed prefix plus a comment section. The prefix is built
 * once in the constructor: a header row, then a content row, then an ad row, with the content and
 * ad rows optional. The comment section is either comment rows or a loading or empty placeholder.
 * getDataLiveData posts the prefix-only list at once and then posts a rebuilt list each time the
 * comment repository's LiveData emits. startLoadComments starts the comment fetch separately from
 * the base start call.
 */
package com.pt.leo.ui.loader;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.pt.leo.ad.AdRepository;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.CommentListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.CommentItemModel;
import com.pt.leo.ui.data.DetailAdItemModel;
import com.pt.leo.ui.data.EmptyItemModel;
import com.pt.leo.ui.data.FeedDetailContentItemModel;
import com.pt.leo.ui.data.FeedDetailHeaderItemModel;
import com.pt.leo.ui.data.LoadingItemModel;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailListLoader extends ItemModelLoader<Comment> {

    private CommentListRepository mCommentListRepository;
    private MediatorLiveData<List<BaseItemModel>> mResultLiveData;
    /**
     * Prefix copied into every output list; it holds one to three entries depending on the feed
     * type and on whether an ad was returned.
     */
    private List<BaseItemModel> mHeaderContentItems = new ArrayList<>(2);

    public FeedDetailListLoader(CommentListRepository repository) {
        super(repository);
        mResultLiveData = new MediatorLiveData<>();
        mCommentListRepository = repository;
        FeedItem item = mCommentListRepository.getContentFeedItem();

        // Called once per loader in the constructor, so the same ad row, if any, appears in every
        // list this loader emits; a null result just leaves the ad row out.
        ADMetaData metaData = AdRepository.getInstance().popDetailAd();
        // type 0: header only, otherwise header plus content item
        if (item.getType() == 0) {
            mHeaderContentItems.add(0, new FeedDetailHeaderItemModel(item));
            if (metaData != null) {
                mHeaderContentItems.add(1, new DetailAdItemModel(metaData));
            }
        } else {
            // Example: type 1 with an ad gives header, content, ad; type 0 with an ad gives
            // header, ad; type 0 without an ad gives only the header.
            mHeaderContentItems.add(0, new FeedDetailHeaderItemModel(item));
            mHeaderContentItems.add(1, new FeedDetailContentItemModel(item));
            if (metaData != null) {
                mHeaderContentItems.add(2, new DetailAdItemModel(metaData));
            }
        }
    }

    public void startLoadComments() {
        mCommentListRepository.startLoadComments();
    }

    @Override
    public LiveData<List<BaseItemModel>> getDataLiveData() {
        // Posting transformFunction(null) first shows the prefix plus a loading or empty row
        // before any comments arrive.
        mResultLiveData.postValue(transformFunction(null));

        LiveData<List<Comment>> dataLiveData = mCommentListRepository.getDataLiveData();
        // Removing the source before re-adding lets this method be called more than once, because
        // MediatorLiveData rejects re-adding the same source with a different observer, and each
        // call creates a new lambda.
        mResultLiveData.removeSource(dataLiveData);
        mResultLiveData.addSource(dataLiveData, input -> {
            mResultLiveData.postValue(transformFunction(input));

        });
        return mResultLiveData;
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<Comment> input) {
        // Starts from a copy so that appended rows never change mHeaderContentItems.
        List<BaseItemModel> output = new ArrayList<>(mHeaderContentItems);

        // When comments are disabled or none have arrived, isLoadFinished chooses between
        // EmptyItemModel and LoadingItemModel; with comments disabled, any received comments are
        // ignored.
        if (input == null || input.isEmpty() || !mCommentListRepository.enableLoadComments()) {
            if (mCommentListRepository.isLoadFinished()) {
                output.add(new EmptyItemModel());
            } else {
                output.add(new LoadingItemModel());
            }
        } else {
            for (Comment comment : input) {
                output.add(new CommentItemModel(comment));
            }
        }
        return output;
    }
}
