/*
 * Contract for list loaders: an observable row list, start and stop control, an error code and
 * description, plus the inherited paging callbacks.
 */
package com.pt.leo.ui.loader;

import androidx.lifecycle.LiveData;

import java.util.List;

import me.leo.recyclerviewadaper.PagingCallbacks;

/**
 * <pre>
 *     desc   : 用于更新获取列表数据的loader
 * </pre>
 */
public interface Loader<T> extends PagingCallbacks {
    String TAG = "Loader";

    LiveData<List<T>> getDataLiveData();

    void start(boolean isRefreshLoading);

    void stop();

    int getErrorCode();

    String getErrorDescription();
}
