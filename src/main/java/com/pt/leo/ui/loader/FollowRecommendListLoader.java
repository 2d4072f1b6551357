/*
 * Builds the follow-recommendation list from a mixed list of ProfileInfo and Topic objects and
 * ends it with a bottom row. A header row is placed before the first user and before the first
 * topic encountered, and objects of any other type are dropped. Each header is added only at the
 * first item of its kind. If users and topics are interleaved, later items of one kind follow the
 * other kind's header without a new header of their own.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.FollowRecommendListRepository;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.BottomEmptyItemModel;
import com.pt.leo.ui.data.FollowRecommendHeaderItemModel;
import com.pt.leo.ui.data.FollowRecommendTopicItemModel;
import com.pt.leo.ui.data.FollowRecommendUserItemModel;

import java.util.ArrayList;
import java.util.List;

public class FollowRecommendListLoader extends ItemModelLoader<Object>  {

    protected FollowRecommendListRepository mFollowRecommendListRepository;

    public FollowRecommendListLoader(@NonNull FollowRecommendListRepository repository) {
        super(repository);
        mFollowRecommendListRepository = repository;
    }

    @Override
    public LiveData<List<BaseItemModel>> getDataLiveData() {
        return Transformations.map(mFollowRecommendListRepository.getDataLiveData(), this::transformFunction);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<Object> input) {

        List<BaseItemModel> followeds = new ArrayList<>();

        // Flags keep each header to at most one per rebuild. Example: input [user, user, topic]
        // gives header(2), user, user, header(1), topic, bottom.
        boolean userHeaderAdded = false;
        boolean topicHeaderAdded = false;

        for (Object item : input) {
            if (item instanceof ProfileInfo) {
                // header type 2: users
                if (!userHeaderAdded) {
                    followeds.add(new FollowRecommendHeaderItemModel(2));
                    userHeaderAdded = true;
                }
                FollowRecommendUserItemModel userModel = new FollowRecommendUserItemModel((ProfileInfo) item);
                followeds.add(userModel);
            } else if (item instanceof Topic) {
                // header type 1: topics
                if (!topicHeaderAdded) {
                    followeds.add(new FollowRecommendHeaderItemModel(1));
                    topicHeaderAdded = true;
                }
                FollowRecommendTopicItemModel topicModel = new FollowRecommendTopicItemModel((Topic) item);
                followeds.add(topicModel);
            }
        }
        // Added even for empty input, which therefore yields a one-row list.
        followeds.add(new BottomEmptyItemModel());
        return followeds;
    }

}
