/*
 * Carries a follow-state-changed flag that observers can watch through LiveData.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class FollowFeedListViewModel extends ViewModel {
    MutableLiveData<Boolean> mFollowStateChanged = new MutableLiveData<>();

    public MutableLiveData<Boolean> getFollowStateChanged() {
        return mFollowStateChanged;
    }

    public void setFollowStateChanged(boolean isFollowChange) {
        // postValue may be called from any thread; the value reaches observers later on the main
        // thread.
        mFollowStateChanged.postValue(isFollowChange);
    }
}
