package com.pt.leo.repository;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A repository which loads a list page by page: the first page on {@link #start(boolean)} / {@link #refresh()},
 * the next one from the server's cursor ({@link #mAfter}) on {@link #onLoadMore()}.
 * Subclasses request a page in {@link #onStartLoadMore} and hand the result to {@link #onLoadFinished}.
 */
public abstract class LoaderRepository<T> {

    protected static final Object sDataLock = new Object();

    protected String mAfter = "";
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    protected MutableLiveData<List<T>> mDataListLiveData = new MutableLiveData<>();
    protected List<T> mDataList = new ArrayList<>();

    private static final int PAGE_SIZE = 10;

    private final AtomicBoolean mLoading = new AtomicBoolean(false);
    private boolean mRefreshing;
    private boolean mHasLoadedAllItems;
    private int mErrorCode = 200;
    private String mErrorDescription;

    public LoaderRepository() {
    }

    /**
     * Requests a page.
     *
     * @param refresh whether it is the first page
     * @param after   the server's cursor ("" for the first page)
     * @param limit   the number of items of a page
     */
    protected abstract void onStartLoadMore(CompositeDisposable compositeDisposable, boolean refresh, String after, int limit);

    /**
     * A page arrived (or failed, code != 200): appended to the list (replacing it after a refresh) and posted.
     */
    protected void onLoadFinished(int code, String desc, List<T> items, String after) {
        synchronized (sDataLock) {
            mErrorCode = code;
            mErrorDescription = desc;
            if (code == 200) {
                if (mRefreshing) {
                    mDataList.clear();
                }
                if (items != null) {
                    mDataList.addAll(items);
                }
                mHasLoadedAllItems = items == null || items.isEmpty() || TextUtils.isEmpty(after)
                        || TextUtils.equals(after, "-1") || (!mRefreshing && TextUtils.equals(after, mAfter));
                mAfter = after;
            }
            mRefreshing = false;
        }
        mLoading.set(false);
        postDataList();
    }

    public LiveData<List<T>> getDataLiveData() {
        return mDataListLiveData;
    }

    /**
     * Posts (a copy of) the current list.
     */
    public void notifyDataSetChanged() {
        postDataList();
    }

    private void postDataList() {
        synchronized (sDataLock) {
            mDataListLiveData.postValue(new ArrayList<>(mDataList));
        }
    }

    protected List<T> getDataList() {
        return mDataList;
    }

    public boolean deleteData(int position) {
        synchronized (sDataLock) {
            if (position < 0 || position >= mDataList.size()) {
                return false;
            }
            mDataList.remove(position);
            postDataList();
            return true;
        }
    }

    public void insertData(int position, List<T> items) {
        synchronized (sDataLock) {
            mDataList.addAll(position, items);
        }
    }

    /**
     * Forgets the list and the cursor (does not post).
     */
    public void clear() {
        synchronized (sDataLock) {
            mDataList.clear();
            mAfter = "";
            mHasLoadedAllItems = false;
        }
    }

    public void refresh() {
        start(true);
    }

    /**
     * Loads the next page; nothing once all is loaded (the list is not empty and the server has no next page).
     */
    public void onLoadMore() {
        if (mHasLoadedAllItems && !mDataList.isEmpty()) {
            return;
        }
        if (mLoading.compareAndSet(false, true)) {
            onStartLoadMore(mCompositeDisposable, false, mAfter, PAGE_SIZE);
        }
    }

    /**
     * Loads the first page when refresh or nothing is loaded yet; otherwise posts the list again.
     */
    public void start(boolean refresh) {
        if (!refresh && !mDataList.isEmpty()) {
            postDataList();
            return;
        }
        stop();
        mLoading.set(true);
        mRefreshing = true;
        onStartLoadMore(mCompositeDisposable, true, "", PAGE_SIZE);
    }

    public void stop() {
        mCompositeDisposable.clear();
        mLoading.set(false);
    }

    /**
     * Stops loading and posts an empty list.
     */
    public void clearAllData() {
        stop();
        clear();
        postDataList();
    }

    public boolean isLoading() {
        return mLoading.get();
    }

    public boolean hasLoadedAllItems() {
        return mHasLoadedAllItems;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }
}
