/*
 * Loads the topics of one group as a LoaderRepository. notifyDataSetChanged stores the group id
 * and calls refresh(). onStartLoadMore fetches that group's topics on the io scheduler and reports
 * each outcome through onLoadFinished. requestTopicGroup hands back the group list Single
 * unsubscribed, for the caller to run.
 */
package com.pt.leo.repository;

import com.pt.leo.api.TopicGroupRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.TopicGroup;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopicGroupRepository extends LoaderRepository {

    public Single<BaseResult<DataList<TopicGroup>>> requestTopicGroup() {
        return mTopicGroupRequest.requestTopicGroup();
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable, boolean refresh, String after, int limit) {
        // The after cursor, limit and refresh flag are ignored; the whole list for mGroupId is
        // fetched each time.
        compositeDisposable.add(mTopicGroupRequest.requestTopicListByGroupId(mGroupId)
                .subscribeOn(Schedulers.io())
                .subscribe(baseResult -> {
                    if (ResponseHelper.checkSuccessAuto(baseResult)) {
                        // Rows are mixed types: the officialEditionList object is added as one
                        // element first, then each hot topic, hence List<Object>.
                        List<Object> topicList = new ArrayList<>();
                        topicList.add(baseResult.data.officialEditionList);
                        topicList.addAll(baseResult.data.hotTopicList);
                        onLoadFinished(baseResult.code, "", topicList, null);
                    } else {
                        onLoadFinished(baseResult.code, baseResult.desc, Collections.emptyList(), null);
                    }
                }, throwable -> {
                    MyLog.e(throwable,"TopicGroupRepository onStartLoadMore error");
                    // Failures report code 404 with the current mAfter cursor, while the success
                    // and server-error paths pass null.
                    onLoadFinished(404, "", Collections.emptyList(), mAfter);
                }));
    }

    public void notifyDataSetChanged(int groupId) {
        mGroupId = groupId;
        refresh();
    }

    private TopicGroupRequest mTopicGroupRequest = new TopicGroupRequest();
    /**
     * Group id 0 is used until notifyDataSetChanged sets another.
     */
    private int mGroupId = 0;

    private static final String TAG = "TopicGroupRepository";

}
