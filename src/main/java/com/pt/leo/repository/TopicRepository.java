/*
 * Keeps app-wide caches of hot topics, followed topics and a stored recent-topics list, and
 * exposes each one as LiveData. Network fetches go through getTopicListInOnline on the IO
 * scheduler. One AtomicBoolean per list lets only one fetch run at a time. A caller with an
 * emitter who arrives during a fetch gets the current cache instead. Follow and unfollow results
 * update the followed cache in place rather than fetching it again.
 */
package com.pt.leo.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.TypeReference;
import com.pt.leo.App;
import com.pt.leo.api.TopicRequest;
import com.pt.leo.api.model.Topic;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;
import com.xiaomi.exlivedata.sharedpreference.SPLiveDataStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class TopicRepository {

    public static final String SP_KEY_RECENT_TOPICS = "recent_topics";
    public static final int MAX_RECENT_TOPIC_COUNT = 3;
    /**
     * This is built when the class is initialized, so the constructor's App.getContext() call runs
     * at that point.
     */
    private static final TopicRepository ourInstance = new TopicRepository();

    /**
     * The subscribe callbacks write this list on an IO thread while other threads may read it, so
     * a copy-on-write list lets readers iterate without locking.
     */
    private List<Topic> mHotTopicList = new CopyOnWriteArrayList<>();

    private MutableLiveData<List<Topic>> mHotTopicListLiveData = new MutableLiveData<>();

    /**
     * This flag is true while a hot-topic fetch is in flight. Both the success and error callbacks
     * clear it, so a failed fetch does not block later ones.
     */
    private AtomicBoolean mRequestHotTopic = new AtomicBoolean();

    private List<Topic> mFavTopicList = new CopyOnWriteArrayList<>();

    private MutableLiveData<List<Topic>> mFavTopicListLiveData = new MutableLiveData<>();

    private AtomicBoolean mRequestFavTopicList = new AtomicBoolean(false);

    private TopicRequest mTopicRequest = new TopicRequest();

    public MutableLiveData<List<Topic>> mRecentTopics;

    private TopicRepository() {
        // The value is stored under SP_KEY_RECENT_TOPICS and starts as an empty ArrayList when
        // nothing is saved.
        mRecentTopics = SPLiveDataStore.getInstance(App.getContext()).getSPLiveData(SP_KEY_RECENT_TOPICS,
                new ArrayList<Topic>(), new TypeReference<List<Topic>>() {
                });
    }

    /**
     * A topic that is already present (by equals) moves to the front. Otherwise the new topic is
     * inserted at the front and the tail is trimmed. For example, [A,B,C] plus D gives [D,A,B,C],
     * which trims to [D,A,B], while [A,B,C] plus B gives [B,A,C].
     */
    public void addRecentTopic(Topic topic) {
        if (topic == null) {
            return;
        }
        // The stored list is changed in place and then set again. setValue means this must run on
        // the main thread.
        List<Topic> topicList = mRecentTopics.getValue();
        Topic existedTopic = null;
        for (Topic childTopic : topicList) {
            if (childTopic.equals(topic)) {
                existedTopic = childTopic;
                break;
            }
        }
        // Moving an existing entry keeps the size the same, so only the insert branch needs
        // trimming.
        if (existedTopic != null) {
            // Found
            topicList.remove(existedTopic);
            topicList.add(0, existedTopic);
        } else {
            topicList.add(0, topic);
            // 最多3个
            while (topicList.size() > MAX_RECENT_TOPIC_COUNT) {
                topicList.remove(topicList.size() - 1);
            }
        }
        mRecentTopics.setValue(topicList);
    }

    public static TopicRepository getInstance() {
        return ourInstance;
    }

    public List<Topic> getHotTopicList() {
        return mHotTopicList;
    }

    public LiveData<List<Topic>> getHotTopicListLiveData() {
        return mHotTopicListLiveData;
    }

    /**
     * Nothing is returned directly. The result reaches observers later through postValue on the
     * returned LiveData.
     */
    public LiveData<List<Topic>> requestHotTopicList() {
        actualRequestOnlineHotTopicList(null);
        return mHotTopicListLiveData;
    }

    public Observable<List<Topic>> requestOnlineHotTopicList(boolean refresh) {
        return Observable.create(emitter -> {
            // An empty cache always sends a network request. If the server keeps returning no
            // topics, every call without refresh fetches again.
            if (refresh || mHotTopicList.isEmpty()) {
                // 请求网络
                actualRequestOnlineHotTopicList(emitter);
            } else {
                // 本地数据
                emitter.onNext(mHotTopicList);
                emitter.onComplete();
            }
        });
    }

    private void actualRequestOnlineHotTopicList(@Nullable ObservableEmitter<List<Topic>> emitter) {
        // Only the caller that flips the flag from false to true starts a request.
        if (mRequestHotTopic.compareAndSet(false, true)) {
            getTopicListInOnline("/topic/hotTopic", "")
                    .subscribe(topics -> {
                        // An empty response leaves the previous cache in place, but observers are
                        // still notified.
                        if (!topics.isEmpty()) {
                            mHotTopicList.clear();
                            mHotTopicList.addAll(topics);
                        }
                        // The unmodifiable wrapper is a view over mHotTopicList, so later changes
                        // to the cache show through it.
                        mHotTopicListLiveData.postValue(Collections.unmodifiableList(mHotTopicList));
                        mRequestHotTopic.set(false);
                        if (emitter != null) {
                            // The emitter receives the raw server list, which can be empty even
                            // when the cache is not.
                            emitter.onNext(topics);
                            emitter.onComplete();
                        }
                    }, throwable -> {
                        MyLog.e(throwable, "actualRequestOnlineHotTopicList");
                        mRequestHotTopic.set(false);
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(throwable);
                        }

                    });
        } else if (emitter != null) {
            // A fetch is already running, so this caller gets the cache as it is now, which may be
            // stale or empty.
            emitter.onNext(mHotTopicList);
            emitter.onComplete();
        }
    }

    public List<Topic> getFavTopicList() {
        return mFavTopicList;
    }

    public LiveData<List<Topic>> getFavTopicListLiveData() {
        return mFavTopicListLiveData;
    }

    public void clearTopicList() {
        mFavTopicList.clear();
        // This uses setValue rather than postValue, so it must be called on the main thread.
        mFavTopicListLiveData.setValue(Collections.emptyList());
    }

    public LiveData<List<Topic>> requestFavTopicList() {
        requestOnlineFavTopicList(null);
        return mFavTopicListLiveData;
    }

    public Observable<List<Topic>> requestOnlineFavTopicList() {
        // The lambda resolves to the private overload that takes an emitter.
        return Observable.create(emitter -> requestOnlineFavTopicList(emitter));
    }

    private void requestOnlineFavTopicList(ObservableEmitter<List<Topic>> emitter) {
        if (mRequestFavTopicList.compareAndSet(false, true)) {
            getTopicListInOnline("/user/myTopic", "")
                    .subscribe(topics -> {
                        // Unlike the hot list, an empty response here does clear the cache.
                        mFavTopicList.clear();
                        mFavTopicList.addAll(topics);
                        mFavTopicListLiveData.postValue(Collections.unmodifiableList(mFavTopicList));

                        mRequestFavTopicList.set(false);
                        if (emitter != null) {
                            emitter.onNext(topics);
                            emitter.onComplete();
                        }
                    }, throwable -> {
                        MyLog.e(throwable, "requestFavTopicList");
                        mRequestFavTopicList.set(false);
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(throwable);
                        }
                    });
        } else if (emitter != null) {
            emitter.onNext(mFavTopicList);
            emitter.onComplete();
        }
    }

    private Observable<List<Topic>> getTopicListInOnline(String url, String after) {
        // subscribeOn(io) with no observeOn means the subscribe callbacks in the two request
        // methods run on an IO thread, which is why they use postValue.
        return mTopicRequest.requestTopicList(url, after)
                .subscribeOn(Schedulers.io())
                .toObservable()
                .map(topicListBaseResult -> topicListBaseResult.data.items);
    }

    /**
     * Each call returns a new LiveData that gets true only when ResponseHelper accepts the
     * response. Adding the subscription to the caller's CompositeDisposable lets the caller cancel
     * it.
     */
    public LiveData<Boolean> updateTopicFollowStatus(CompositeDisposable compositeDisposable, @NonNull Topic _topic, boolean isFollow) {
        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();
        compositeDisposable.add(mTopicRequest.updateTopicFollowStatus(_topic.id, isFollow)
                .subscribeOn(Schedulers.io()) // 在IO线程请求
                .observeOn(AndroidSchedulers.mainThread()) // 然后回到主线程 提交LiveData
                .subscribe(result -> {
                    boolean success = ResponseHelper.checkSuccessAuto(result);
                    if (success) {
                        // The caller's Topic object is changed before the followed cache is
                        // updated.
                        _topic.followed = isFollow;
                        if (isFollow) {
                            addFollowedTopic(_topic);
                        } else {
                            removeFollowedTopic(_topic);
                        }
                    }
                    mutableLiveData.postValue(success);
                }, throwable -> {
                    // Network errors report false and, unlike the list fetches, are not logged.
                    mutableLiveData.postValue(false);
                })
        );
        return mutableLiveData;
    }


    private void addFollowedTopic(Topic topic) {
        // contains uses equals, so a duplicate is not added. New follows go to the front.
        if (!mFavTopicList.contains(topic)) {
            mFavTopicList.add(0, topic);
            mFavTopicListLiveData.postValue(Collections.unmodifiableList(mFavTopicList));
        }
    }

    private void removeFollowedTopic(Topic topic) {
        if (mFavTopicList.contains(topic)) {
            mFavTopicList.remove(topic);
            mFavTopicListLiveData.postValue(Collections.unmodifiableList(mFavTopicList));
        }
    }
}
