/*
 * Binds a topic card inside any holder. It finds its views once in the constructor. Each bind
 * fills them from a Topic and wires two clicks: the card opens the topic page, and the follow
 * button changes the follow state. Without a login, the follow is queued as a pending task.
 * Otherwise the button shows loading until the repository's LiveData reports a result, then
 * redraws itself or shows a toast.
 */
package com.pt.leo.ui.itemview;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.TopicRepository;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.fragment.FollowFeedListViewModel;
import com.pt.leo.ui.widget.LoadingButton;
import com.pt.leo.util.NumberTextUtil;
import com.pt.leo.util.PendingEventManager;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 话题卡片：图标、名字、简介、关注人数和关注按钮，点击进入话题页
 */
public class TopicBind {
    private final View mItemView;
    private final String mViewType;
    private final SimpleDraweeView mTopicIcon;
    private final TextView mTopicName;
    /**
     * Description and fans count may be absent from a layout. findViewById then returns null and
     * bind skips them.
     */
    @Nullable
    private final TextView mTopicDesc;
    @Nullable
    private final TextView mTopicFansCount;
    private final LoadingButton mFollowBtn;
    /**
     * The topic bound last; protected so subclasses can read it.
     */
    protected Topic mTopic;

    public TopicBind(View itemView, String viewType) {
        mItemView = itemView;
        mViewType = viewType;
        mTopicIcon = itemView.findViewById(R.id.topic_icon);
        mTopicName = itemView.findViewById(R.id.topic_name);
        mTopicDesc = itemView.findViewById(R.id.topic_desc);
        mTopicFansCount = itemView.findViewById(R.id.topic_fans_count);
        mFollowBtn = itemView.findViewById(R.id.topic_follow_btn);
    }

    /**
     * Shorthand with no follow list view model and the light text color.
     */
    public void bind(Topic topic, CompositeDisposable compositeDisposable, LifecycleOwner lifecycleOwner) {
        bind(topic, compositeDisposable, lifecycleOwner, null, false);
    }

    public void bind(Topic topic, CompositeDisposable compositeDisposable, LifecycleOwner lifecycleOwner,
                     @Nullable FollowFeedListViewModel followFeedListViewModel, boolean useDark) {
        mTopic = topic;
        Resources resources = mItemView.getResources();
        mTopicIcon.setImageURI(topic.icon);
        mTopicName.setText(topic.topicName);
        mTopicName.setTextColor(resources.getColor(useDark ? R.color.white : R.color.black));
        if (mTopicDesc != null) {
            mTopicDesc.setText(topic.topicDesc);
        }
        if (mTopicFansCount != null) {
            mTopicFansCount.setText(resources.getString(R.string.topic_followed_count, NumberTextUtil.formatNumberText(topic.fansNum)));
        }
        // The view type is passed on to the topic page unchanged.
        mItemView.setOnClickListener(v -> NavigationHelper.startTopicDetail(v.getContext(), topic.id, mViewType));

        updateFollowBtn(topic.followed);
        mFollowBtn.setOnClickListener(v -> {
            // When not signed in, the follow is stored with PendingEventManager and nothing else
            // happens here.
            if (!NavigationHelper.checkLogin(v.getContext())) {
                PendingEventManager.setTopicFollowedTask(topic, compositeDisposable);
                return;
            }
            // The target state comes from topic.followed at click time. For example, an unfollowed
            // topic gives follow = true.
            boolean follow = !topic.followed;
            mFollowBtn.startLoading();
            TopicRepository.getInstance().updateTopicFollowStatus(compositeDisposable, topic, follow)
                    .observe(lifecycleOwner, success -> {
                        mFollowBtn.stopLoading();
                        if (success) {
                            // The button is redrawn from topic.followed, not from follow.
                            updateFollowBtn(topic.followed);
                            // Only a new follow marks the follow feed as changed; an unfollow does
                            // not.
                            if (followFeedListViewModel != null && follow) {
                                followFeedListViewModel.setFollowStateChanged(true);
                            }
                        } else {
                            // The failure message depends on whether the attempt was a follow or
                            // an unfollow.
                            ToastHelper.show(v.getContext(), follow ? R.string.topic_follow_failed : R.string.topic_followed_failed, Toast.LENGTH_SHORT);
                        }
                    });
        });
    }

    /**
     * Label, text style and background all switch on the same flag, so they never disagree.
     */
    protected void updateFollowBtn(boolean followed) {
        Resources resources = mItemView.getResources();
        mFollowBtn.setButton(resources.getString(followed ? R.string.topic_followed : R.string.topic_follow),
                followed ? R.style.TextAppearance_T3_1_3 : R.style.TextAppearance_T3_1_2,
                resources.getDrawable(followed ? R.drawable.bg_button_followed : R.drawable.bg_button));
    }
}
