/*
 * Base ViewModel holding a page-visibility flag as LiveData and a CompositeDisposable that
 * subclasses add Rx subscriptions to; the subscriptions are disposed when the ViewModel is
 * cleared.
 */
package com.pt.leo.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 页面 ViewModel 的基类：页面可见状态和随 ViewModel 释放的请求
 */
public class BasicViewModel extends ViewModel {
    protected final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final MutableLiveData<Boolean> mFragmentVisibleState = new MutableLiveData<>();

    public LiveData<Boolean> getFragmentVisibleState() {
        return mFragmentVisibleState;
    }

    public void setFragmentVisibleState(boolean visible) {
        // setValue must be called on the main thread, as LiveData requires.
        mFragmentVisibleState.setValue(visible);
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear() disposes every held subscription but leaves the container usable for later
        // additions.
        mCompositeDisposable.clear();
    }
}
