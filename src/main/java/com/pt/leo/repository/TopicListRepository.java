/*
 * Exposes either the followed topic list (when the url equals "/user/myTopic") or the hot list, by
 * mirroring TopicRepository's shared LiveData. getDataLiveData switches onto that source and
 * clears and reloads this loader's list on every emission. onStartLoadMore only triggers the
 * online fetch, and its result returns through that source.
 */
package com.pt.leo.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.pt.leo.api.model.Topic;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class TopicListRepository extends LoaderRepository<Topic> {

    public TopicListRepository(String url) {
        mUrl = url;
        mIsFollowedList = TextUtils.equals(mUrl, "/user/myTopic");
    }

    public boolean isFavTopicList() {
        return mIsFollowedList;
    }

    @Override
    public LiveData<List<Topic>> getDataLiveData() {
        final LiveData<List<Topic>> remote = mIsFollowedList ?
                TopicRepository.getInstance().getFavTopicListLiveData() :
                TopicRepository.getInstance().getHotTopicListLiveData();
        return Transformations.switchMap(remote, data -> {
            // Each emission replaces the contents rather than appending, with code 200 and an
            // empty after cursor.
            clear();
            onLoadFinished(200, "", data, "");
            return mDataListLiveData;
        });
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable, boolean refresh, String after, int limit) {
        final Observable<List<Topic>> remote =
                mIsFollowedList ? TopicRepository.getInstance().requestOnlineFavTopicList() :
                        TopicRepository.getInstance().requestOnlineHotTopicList(refresh);
        // Results arrive through the live data observed in getDataLiveData()
        compositeDisposable.add(remote
                .subscribeOn(Schedulers.io())
                .subscribe(data -> {
                }, throwable -> {
                    // Only errors are handled here; they report code 404 with an empty list and an
                    // empty cursor.
                    onLoadFinished(404, "", Collections.emptyList(), "");
                }));
    }

    private boolean mIsFollowedList;
    private String mUrl;
}
