/*
 * Holds at most one pending topic follow and one pending user follow in static fields so they can
 * run later. Each setter overwrites any earlier pending action. runPendingFollowedTask runs the
 * topic action first and then the user action, each only when both of its fields are set. Each
 * runner clears its pair after running, so an action fires once. The clear methods drop an action
 * without running it. The fields keep their references, including the view model, until the action
 * is run or cleared.
 */
package com.pt.leo.util;

import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.api.model.Topic;
import com.pt.leo.repository.TopicRepository;
import com.pt.leo.ui.fragment.UserInfoViewModel;

import io.reactivex.disposables.CompositeDisposable;

public class PendingEventManager {

    private static CompositeDisposable mTopicDisposable;
    private static Topic mTopic;
    private static ProfileInfo mProfileInfo;
    private static UserInfoViewModel mUserInfoViewModel;

    public static void setTopicFollowedTask(Topic topic, CompositeDisposable disposable) {
        mTopic = topic;
        mTopicDisposable = disposable;
    }

    public static void setUserFollowedTask(ProfileInfo profileInfo, UserInfoViewModel userInfoViewModel) {
        mProfileInfo = profileInfo;
        mUserInfoViewModel = userInfoViewModel;
    }

    public static void runPendingFollowedTask() {
        runPendingTopicFollowedTask();
        runPendingUserFollowedTask();
    }

    public static void runPendingTopicFollowedTask() {
        if (mTopic != null && mTopicDisposable != null) {
            // Marks the stored topic as followed (true), using the stored disposable.
            TopicRepository.getInstance().updateTopicFollowStatus(mTopicDisposable, mTopic, true);
            clearTopicFollowedTask();
        }
    }

    public static void runPendingUserFollowedTask() {
        if (mProfileInfo != null && mUserInfoViewModel != null) {
            // Pushes follow status 1 for the stored profile's userId.
            mUserInfoViewModel.pushFollowStatus(mProfileInfo.userId, 1);
            clearUserFollowedTask();
        }
    }

    public static void clearTopicFollowedTask() {
        mTopicDisposable = null;
        mTopic = null;
    }

    public static void clearUserFollowedTask() {
        mProfileInfo = null;
        mUserInfoViewModel = null;
    }
}
