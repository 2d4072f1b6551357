/*
 * Holds a selected tab of any type; with no initial value, observers receive nothing until one is
 * set.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 左侧 tab 与右侧内容共享的选中 tab
 */
public class TabViewModel<T> extends ViewModel {
    private final MutableLiveData<T> mTabSelectLiveData = new MutableLiveData<>();

    public MutableLiveData<T> getTabSelectLiveData() {
        return mTabSelectLiveData;
    }
}
