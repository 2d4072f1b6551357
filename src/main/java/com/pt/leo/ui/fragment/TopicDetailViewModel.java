/*
 * Loads one topic's details into LiveData and builds a paging loader for that topic's content
 * list. loadTopicDetail fetches on the io scheduler and posts the result into mTopicLiveData,
 * which getTopicDetail and requestTopicDetail both return. The follow and unfollow calls go
 * through TopicRepository and re-post mTopic on success so observers redraw. Every subscription
 * goes into one CompositeDisposable, which onCleared clears. cleanAllData resets the topic and the
 * loader so the next getLoader builds a new one.
 */
package com.pt.leo.ui.fragment;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.pt.leo.api.TopicRequest;
import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.repository.TopicRepository;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.TopicDetailListLoader;
import com.pt.leo.util.MyLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class TopicDetailViewModel extends ViewModel {
    private static final String TAG = "TopicDetailViewModel";

    /**
     * Shared with TopicRepository in the follow calls, so their requests are also cancelled when
     * the view model is cleared.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private TopicRequest mTopicRequest = new TopicRequest();
    /**
     * Last topic set by a successful load or by updateTopic; the follow calls act on this
     * instance.
     */
    private Topic mTopic;
    private MutableLiveData<Topic> mTopicLiveData = new MutableLiveData<>();

    private ItemModelLoader mPagingLoader;

    public MutableLiveData<Topic> getTopicDetail() {
        return mTopicLiveData;
    }

    /**
     * Returns the same LiveData as getTopicDetail, so several calls share one stream that holds
     * the latest result.
     */
    public MutableLiveData<Topic> requestTopicDetail(@NonNull String id) {
        loadTopicDetail(id);
        return mTopicLiveData;
    }

    private void loadTopicDetail(@NonNull String id){
        Disposable disposable = mTopicRequest.requestTopicDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A response with null data posts nothing and leaves the current value as it
                    // is.
                    if(result.data != null){
                        mTopic = (Topic)result.data;
                        mTopicLiveData.postValue(mTopic);
                    }
                },e -> {
                    MyLog.e(e,"loadTopicDetail");
                    // Null is posted only when no topic has loaded yet, so a failed reload keeps
                    // showing the earlier topic.
                    if(mTopic == null){
                        mTopicLiveData.postValue(null);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    public void updateTopic(Topic topic){
        this.mTopic = topic;
    }

    public LiveData<Boolean> followTopic(){
        // The mapping runs only while the returned LiveData is observed; a true result re-posts
        // the same mTopic so detail observers re-render.
        return Transformations.map(TopicRepository.getInstance().updateTopicFollowStatus(mCompositeDisposable, this.mTopic,true), result -> {
            if(result){
                mTopicLiveData.postValue(mTopic);
            }
            return result;
        });
    }

    public LiveData<Boolean> cancelFollowedTopic(){
        return Transformations.map(TopicRepository.getInstance().updateTopicFollowStatus(mCompositeDisposable, this.mTopic,false), result -> {
            if(result){
                mTopicLiveData.postValue(mTopic);
            }
            return result;
        });
    }

    @Override
    protected void onCleared() {
        mCompositeDisposable.clear();
        super.onCleared();
    }

    /**
     * Only the first call uses topic and tabName; later calls return the cached loader until
     * cleanAllData clears it.
     */
    public ItemModelLoader getLoader(@NonNull Topic topic, @NonNull String tabName){
        createFeedListLoader(topic, tabName);
        return mPagingLoader;
    }


    public void cleanAllData(){
        if(mPagingLoader instanceof TopicDetailListLoader){
            ((TopicDetailListLoader)mPagingLoader).cleanAllData();
        }
        // setValue rather than postValue, so this method must run on the main thread.
        mTopicLiveData.setValue(null);
        mTopic = null;
        mPagingLoader = null;
    }


    private void createFeedListLoader(@NonNull Topic topic, @NonNull String tabName){
        if(mPagingLoader == null){
            Map<String, String> m = new HashMap<>();
            m.put("topicId", topic.id);

            // For example, tab "recommended" sends topicId plus recType "2", while any other tab
            // name sends topicId only.
            if("recommended".equals(tabName)){
                m.put("recType","2");
            }

            FeedListRepository repository = new FeedListRepository("GET","/content/contentByTopic",m);
            mPagingLoader = new TopicDetailListLoader(topic, repository);
        }
    }



}
