/*
 * Shared state for the main screen: the feed list fragment for the top tab, the bottom tab index,
 * and whether a dialog is showing. It also holds three event channels for refresh, finish and
 * permission requests. The setters use setValue, so they must be called on the main thread.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.xiaomi.exlivedata.EventLiveData;

public class MainActivityViewModel extends ViewModel {

    /**
     * This holds a fragment rather than a position. It has no value until
     * setTopTabPositionLiveData is called.
     */
    MutableLiveData<FeedListFragment> mTopTabPositionLiveData;
    MutableLiveData<Integer> mBottomTabPositionLiveData;
    MutableLiveData<Boolean> mShowingDialog;
    public EventLiveData<Void> mRefreshFeedList;
    public EventLiveData<Void> mFinish;
    public EventLiveData<Void> mRequestPermission;

    public MainActivityViewModel() {
        mTopTabPositionLiveData = new MutableLiveData<>();
        // The bottom tab starts at index 0, and the dialog flag starts as false.
        mBottomTabPositionLiveData = new MutableLiveData<>(0);

        mShowingDialog = new MutableLiveData<>(false);

        mRefreshFeedList = new EventLiveData<>();
        mFinish = new EventLiveData<>();
        mRequestPermission = new EventLiveData<>();
    }

    public MutableLiveData<Boolean> getShowingDialogLiveData() {
        return mShowingDialog;
    }

    public void setShowingDialog(boolean showingDialog) {
        mShowingDialog.setValue(showingDialog);
    }

    public MutableLiveData<FeedListFragment> getTopTabPositionLiveData() {
        return mTopTabPositionLiveData;
    }

    public void setTopTabPositionLiveData(FeedListFragment position) {
        mTopTabPositionLiveData.setValue(position);
    }

    public MutableLiveData<Integer> getBottomTabPositionLiveData() {
        return mBottomTabPositionLiveData;
    }

    public void setBottomTabPositionLiveData(int index) {
        mBottomTabPositionLiveData.setValue(index);
    }
}
