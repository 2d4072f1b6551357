/*
 * Holds one shared refresh flag, starting at false, that screens set and reset through the exposed
 * MutableLiveData.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Activity 范围的刷新触发：置 true 时当前列表回到顶部并刷新，列表加载完成后置回 false
 */
public class RefreshViewModel extends ViewModel {
    private final MutableLiveData<Boolean> mRefreshState = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> getRefreshState() {
        return mRefreshState;
    }
}
