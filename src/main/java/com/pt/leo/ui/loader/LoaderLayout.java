/*
 * A pull-to-refresh container that binds to an ItemModelLoader, observes the loader's LiveData
 * list and switches between loading, content, empty and error displays through a small state
 * machine held in mState. startLoad picks LOADING or REFRESHING depending on whether data is
 * already shown, then starts the loader. Each LiveData emission copies the error code and
 * description from the loader and moves to COMPLETE. COMPLETE finishes the refresh animation,
 * chooses the content, empty or error view, and sets load-more. bind must run before startLoad, or
 * loads are skipped with a warning. Subclasses override the content and skeleton hooks, and
 * StateListener receives the transitions.
 */
package com.pt.leo.ui.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.pt.leo.R;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.fragment.ScrollRefreshListener;
import com.pt.leo.ui.widget.EmptyView;
import com.pt.leo.util.MyLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.List;

/**
 * 支持分页加载。
 *
 * 状态变化:
 * 1. mState: -1 ->  0:
 *    1）开始展示Skeleton
 * 2. mState: 0/1 -> 2:
 *    load成功，调用finishLoadMoreWithNoMoreData和finishRefresh;
 *    load失败，数据为空时展示ErrorView;
 * 3. mState: x -> 0/1:
 *     倘若当前存在数据，不做特殊处理，倘若没有数据，则显示Skeleton
 */
public class LoaderLayout extends SmartRefreshLayout implements ScrollRefreshListener {

    /**
     * Called at the end of updateState with the old and new state, but not when a state other than
     * COMPLETE repeats.
     */
    public interface StateListener {
        void onStateChanged(int oldState, int newState);
    }

    protected static final String TAG = "LoaderLayout";

    /**
     * Initial value of mState. updateState has no branch for IDLE or REFRESHING, so these states
     * change no views and only reach the listener.
     */
    public static final int STATE_IDLE = -1;
    public static final int STATE_LOADING = 0;
    public static final int STATE_REFRESHING = 1;
    public static final int STATE_COMPLETE = 2;

    protected int mState = STATE_IDLE;

    protected ItemModelLoader mLoader;

    protected EmptyView mEmptyView;
    /**
     * Zero means unset: showEmptyView falls back to a default icon when mEmptyViewBg is 0.
     */
    private int mEmptyViewBg, mEmptyButtonBg;

    private String mEmptyViewDetailText;
    private View.OnClickListener mButtonListener;

    /**
     * Kept so that bind can detach the observer when another loader's LiveData replaces this one.
     */
    protected LiveData<List<BaseItemModel>> mDataLiveData;
    /**
     * Last list delivered by the observer; it is null until the first emission, and isDataEmpty
     * treats null as empty.
     */
    protected List<BaseItemModel> mDataList;
    /**
     * Copied from the loader on each emission; isSucceed treats only 200 as success.
     */
    protected int mErrorCode;
    protected String mErrorDesc;

    private StateListener mStateListener;

    private boolean mUseSkeletonScreen;

    public LoaderLayout(@NonNull Context context) {
        super(context);
    }

    public LoaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setReboundInterpolator(new AccelerateDecelerateInterpolator());

        // Load-more starts disabled, and updateState sets it again after every COMPLETE.
        setEnableLoadMore(false);
        setEnableLoadMoreWhenContentNotFull(false);
        setEnableAutoLoadMore(false);
        // Pull-to-refresh is routed through RefreshMultiPurposeListener, which forces a load when
        // the pulled header is released.
        setOnMultiPurposeListener(new RefreshMultiPurposeListener());

        // The layout must contain an empty_view child, since it is used right away; tapping it
        // retries with a forced load.
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyView.setOnClickListener(v -> retry());
        mEmptyView.hide();

    }

    public boolean isLayoutInRefreshing() {
        return getState() == RefreshState.Refreshing;
    }

    /**
     * 是否开启骨架屏显示
     */
    public void enableSkeletonScreen(boolean flag) {
        mUseSkeletonScreen = flag;
    }


    public void setEmptyViewData(int emptyIconBg, int emptyButtonBg, String detailText, View.OnClickListener listener) {
        mButtonListener = listener;
        mEmptyViewBg = emptyIconBg;
        mEmptyViewDetailText = detailText;
        mEmptyButtonBg = emptyButtonBg;
    }

    public void setStateListener(StateListener listener) {
        mStateListener = listener;
    }

    /**
     * Switching to a different loader stops the previous one, while rebinding the same loader
     * leaves it running. The observer is removed only from a LiveData that differs. Observing the
     * same LiveData again with a different owner makes LiveData.observe throw.
     */
    @SuppressWarnings("unchecked")
    public void bind(ItemModelLoader loader, LifecycleOwner owner) {
        if (mLoader != loader && mLoader != null) {
            mLoader.stop();
        }

        LiveData<List<BaseItemModel>> dataLiveData = loader.getDataLiveData();

        if (mDataLiveData != dataLiveData && mDataLiveData != null) {
            mDataLiveData.removeObserver(mLoaderLiveDataObserver);
        }

        dataLiveData.observe(owner, mLoaderLiveDataObserver);
        mLoader = loader;
        mDataLiveData = dataLiveData;
    }

    /**
     * Every emission ends the current load, including a null or empty list. The error fields are
     * refreshed before updateState(COMPLETE) reads them through isSucceed.
     */
    private Observer<List<BaseItemModel>> mLoaderLiveDataObserver = dataList -> {
        mDataList = dataList;

        if (mLoader != null) {
            mErrorCode = mLoader.getErrorCode();
            mErrorDesc = mLoader.getErrorDescription();
        }
        updateState(STATE_COMPLETE);
    };

    /**
     * If clearData is true, the refresh is handed to the library's autoRefresh; otherwise it calls
     * startLoad(false), which does nothing while the loader is already loading.
     */
    public void startRefresh(boolean clearData) {
        if (clearData) {
            autoRefresh();
        } else {
            startLoad(false);
        }
    }

    public void retry() {
        startLoad(true);
    }

    public void startLoad() {
        startLoad(false);
    }

    /**
     * With forcedRefresh true, a load restarts even while the loader is busy, and the flag is
     * passed on to ItemModelLoader.start. Example: with 5 items shown the state becomes
     * REFRESHING, and no views change; with none it becomes LOADING, which shows the skeleton or
     * the empty view's loading form.
     */
    public void startLoad(boolean forcedRefresh) {
        if (mLoader == null) {
            MyLog.w("LoaderLayout no loader.");
            return;
        }

        if (mLoader.isLoading() && !forcedRefresh) {
            return;
        }

        if (isDataEmpty()) {
            updateState(STATE_LOADING);
        } else {
            updateState(STATE_REFRESHING);
        }

        mLoader.start(forcedRefresh);
    }

    public void updateState(int state) {
        int previousState = mState;
        mState = state;
        MyLog.d("LoaderLayout updateState old:" + previousState + " ,new:" + mState);
        // Repeats are dropped except for COMPLETE, so each LiveData emission redraws the result.
        // Example: COMPLETE to COMPLETE still runs the switch and the listener, while LOADING to
        // LOADING returns early without notifying.
        if (mState == previousState && mState != LoaderLayout.STATE_COMPLETE) {
            return;
        }

        switch (mState) {
            case STATE_LOADING:
                showLoadingView();
                break;
            case STATE_COMPLETE:
                // Example: code 200 with an empty list shows the empty view. Code 500 with 3 items
                // keeps the content and only shows a toast.
                boolean success = isSucceed();
                boolean isEmpty = isDataEmpty();
                boolean hasLoadedAll = hasLoadedAllItems();
                finishRefreshing(success, hasLoadedAll);
                if (success) {
                    if (isEmpty) {
                        hideContentView();
                        showEmptyView();
                    } else {
                        showContentView(mDataList);
                    }
                } else {
                    if (isEmpty) {
                        Log.e("load error tracking", "isEmpty " + isEmpty + " mErrorCode " + mErrorCode + " mDataList " + (mDataList == null ? "null" : mDataList.size()));
                        hideContentView();
                        showErrorView(mErrorCode, mErrorDesc);
                    }

                    // The toast is skipped while the loader reports that it is still loading.
                    if (mLoader != null && !mLoader.isLoading()) {
                        ToastHelper.show(getContext(), R.string.empty_network_error, Toast.LENGTH_SHORT);
                    }
                }

                if (success && hasLoadedAll) {
                    setEnableLoadMore(true);
                } else {
                    setEnableLoadMore(false);
                }
                break;
            default:
                break;
        }

        if (mStateListener != null) {
            mStateListener.onStateChanged(previousState, mState);
        }
    }

    /**
     * finishRefresh gets a 300 ms delay so the header closes after a short pause; the no-more-data
     * footer is set only when the load succeeded and the loader has everything.
     */
    protected void finishRefreshing(boolean success, boolean hasLoadedAll) {
        //结束刷新
        finishRefresh(300, success);

        if (success && hasLoadedAll) {
            finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 展示Loading页面
     */
    protected void showLoadingView() {
        // The skeleton replaces the empty view when it is enabled. Otherwise the empty view itself
        // shows its loading form, through show(true).
        if (mUseSkeletonScreen) {
            if (mEmptyView != null) mEmptyView.hide();
            showSkeletonScreen();
        } else {
            //非骨架屏
            if (mEmptyView != null) {
                mEmptyView.show(true);
            }
        }
    }

    /**
     * The text and icon shown are fixed network-error resources for any errorCode.
     */
    protected void showErrorView(int errorCode, @Nullable String errorDecription) {
        if (mUseSkeletonScreen) {
            hideSkeletonScreen();
        }

        if (mEmptyView != null) {
            mEmptyView.show(false,
                    getResources().getString(R.string.empty_network_error),
                    R.drawable.ic_empty_network_error);
        }
    }

    protected void showEmptyView() {
        if (mUseSkeletonScreen) {
            hideSkeletonScreen();
        }

        if (mEmptyView != null) {

            // Defaults: blank detail text falls back to empty_content_hint, and an icon of 0 falls
            // back to the network-error drawable.
            String detailText = TextUtils.isEmpty(mEmptyViewDetailText) ? getResources().getString(R.string.empty_content_hint) : mEmptyViewDetailText;
            int emptyBg = mEmptyViewBg;
            if (emptyBg == 0) {
                emptyBg = R.drawable.ic_empty_network_error;
            }

            int emptyButton = mEmptyButtonBg == 0 ? 0 : mEmptyButtonBg;

            mEmptyView.show(false, detailText, emptyBg, emptyButton, mButtonListener);

            // Without a custom button listener, tapping the empty view retries with a forced load.
            if (mButtonListener == null) {
                mEmptyView.setOnClickListener(v -> retry());
            }
        }
    }

    /**
     * Hook for subclasses; it is empty here and runs before the empty or error view appears.
     */
    protected void hideContentView() {
    }

    /**
     * Subclasses render dataList here; the base version only removes the empty view and the
     * skeleton overlays.
     */
    protected void showContentView(List<BaseItemModel> dataList) {
        if (mEmptyView != null)
            mEmptyView.hide();
        hideSkeletonScreen();
    }

    /**
     * mErrorCode stays 0 until the first emission copies it from the loader, so the state before
     * any emission counts as a failure.
     */
    protected boolean isSucceed() {
        return mErrorCode == 200;
    }

    public boolean isDataEmpty() {
        return mDataList == null || mDataList.isEmpty();
    }

    /**
     * Returns false when no loader is bound, which keeps load-more disabled.
     */
    public boolean hasLoadedAllItems() {
        if (mLoader != null) {
            return mLoader.hasLoadedAllItems();
        }
        return false;
    }

    class RefreshMultiPurposeListener extends SimpleMultiPurposeListener {

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // Only a change into RefreshReleased, when the user lets go of the pulled header,
            // starts a forced load.
            if (oldState == newState) return;
            if (newState == RefreshState.RefreshReleased) {
                startLoad(true);
            }
        }

    }

    /**
     * No-op hooks for subclasses that draw a skeleton; the loading, error, empty and content paths
     * call them.
     */
    public void hideSkeletonScreen() {

    }

    /**
     * 如果需要做懒加载的view，调用该接口会进入懒加载模式；否则View会立即load数据
     */
    public LazyLoad setUseLazyLoad(boolean flag) {
        // In this class the returned LazyLoad's loadImmediately does nothing.
        return () -> { };
    }

    public void showSkeletonScreen() {
    }

    @Override
    public void scrollToHeader(boolean smooth) {
        // Nothing to do.
    }

    public interface LazyLoad {
        /**
         * 强制loadData，使其立即显示
         */
        public void loadImmediately();
    }
}
