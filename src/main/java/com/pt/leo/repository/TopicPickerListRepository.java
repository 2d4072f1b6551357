/*
 * A process-wide singleton that loads hot topics for a topic picker, fed from TopicRepository's
 * hot topic LiveData. Each emission clears both the loader state and mDataList, then reloads.
 * refreshSearch re-sets the current value so observers are notified again.
 */
package com.pt.leo.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.pt.leo.api.model.Topic;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class TopicPickerListRepository extends LoaderRepository<Topic> {

    private static volatile TopicPickerListRepository sInstance;

    private TopicPickerListRepository() {

    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads before the null check passes.
     */
    public static TopicPickerListRepository getInstance() {
        if (sInstance == null) {
            synchronized (TopicPickerListRepository.class) {
                if (sInstance == null) {
                    sInstance = new TopicPickerListRepository();
                }
            }
        }
        return sInstance;
    }

    public void refreshSearch() {
        // LiveData.setValue must run on the main thread.
        mDataListLiveData.setValue(mDataListLiveData.getValue());
    }

    @Override
    public LiveData<List<Topic>> getDataLiveData() {
        return Transformations.switchMap(TopicRepository.getInstance().getHotTopicListLiveData(), data -> {
            clear();
            mDataList.clear();
            onLoadFinished(200, "", data, "");
            return mDataListLiveData;
        });
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable, boolean refresh, String after, int limit) {
        compositeDisposable.add(TopicRepository.getInstance()
                .requestOnlineHotTopicList(refresh)
                .subscribeOn(Schedulers.io())
                .subscribe(data -> {
                    // Online results are applied here only on refresh; otherwise the data in this
                    // callback is dropped.
                    if (refresh) {
                        onLoadFinished(200, "", data, "");
                    }
                }, throwable -> {
                    // Errors report code 404 with an empty list and an empty cursor.
                    onLoadFinished(404, "", Collections.emptyList(), "");
                }));
    }
}
