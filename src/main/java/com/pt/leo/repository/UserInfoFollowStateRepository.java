/*
 * Holds one LiveData of follow state per user id, so every screen that asks for the same id
 * observes the same object. Entries are created on first read or write and are removed only by
 * cleanUserFollowStates.
 */
package com.pt.leo.repository;

import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

public class UserInfoFollowStateRepository {

    private ArrayMap<String, MutableLiveData<Integer>> mUserFollowStates = new ArrayMap<>();

    public MutableLiveData<Integer> getUserFollowStates(String userId) {
        MutableLiveData<Integer> followStateLiveData = mUserFollowStates.get(userId);
        if (followStateLiveData == null) {
            // Ids seen for the first time start at state 2.
            followStateLiveData = new MutableLiveData<>(2);
            mUserFollowStates.put(userId, followStateLiveData);
        }
        return followStateLiveData;
    }

    public void setUserFollowStates(String userId, int followState) {
        MutableLiveData<Integer> followStateLiveData = mUserFollowStates.get(userId);
        if (followStateLiveData == null) {
            // A new entry takes the state directly. Otherwise postValue is used, which delivers
            // asynchronously on the main thread and so may be called from any thread.
            followStateLiveData = new MutableLiveData<>(followState);
            mUserFollowStates.put(userId, followStateLiveData);
        } else {
            followStateLiveData.postValue(followState);
        }
    }

    public void cleanUserFollowStates() {
        // Observers still holding an old LiveData stop receiving updates, because later calls
        // create fresh entries.
        mUserFollowStates.clear();
    }
}
