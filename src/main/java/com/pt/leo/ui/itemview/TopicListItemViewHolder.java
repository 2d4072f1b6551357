/*
 * Holds one topic row and forwards each bind to a TopicBind built on the row view. Each bind
 * passes a CompositeDisposable that the binder clears when the row is recycled.
 */
package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Topic;

import io.reactivex.disposables.CompositeDisposable;

public class TopicListItemViewHolder extends LifecycleViewHolder {
    public static final String VIEW_TYPE = "topic_list";
    TopicBind mTopicBind;
    private Topic mTopic;
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public TopicListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        mTopicBind = new TopicBind(itemView, VIEW_TYPE);
    }

    public void bind(Topic topic) {
        // A disposed composite rejects new subscriptions, so a fresh one replaces it before
        // binding.
        if (mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mTopic = topic;
        mTopicBind.bind(mTopic, mCompositeDisposable, mLifecycleOwner);
    }
}
