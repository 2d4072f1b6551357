/*
 * Holds one recommended-topic card and delegates its view work to a TopicBind created once per
 * holder. Each bind passes TopicBind the topic, a disposable container, the lifecycle owner, the
 * feed list view model and the theme flag.
 */
package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Topic;
import com.pt.leo.ui.fragment.FollowFeedListViewModel;

import io.reactivex.disposables.CompositeDisposable;

public class FollowRecommendTopicViewHolder extends LifecycleViewHolder{
    public static final String VIEW_TYPE = "recommend_topic";

    private Topic mTopic;
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final boolean useDark;

    private TopicBind mTopicBind;

    public FollowRecommendTopicViewHolder(@NonNull View itemView,boolean useDark) {
        super(itemView);
        this.useDark=useDark;
        // Tagged with this holder's view type so TopicBind can tell which list the card is in.
        mTopicBind = new TopicBind(itemView, VIEW_TYPE);
    }

    public void bind(Topic model, FollowFeedListViewModel followFeedListViewModel) {
        // An RxJava CompositeDisposable that has been disposed immediately disposes anything added
        // later, so a fresh one is made before subscriptions are attached again.
        if (mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }

        mTopic = model;
        mTopicBind.bind(mTopic, mCompositeDisposable, mLifecycleOwner, followFeedListViewModel,useDark);
    }
}
