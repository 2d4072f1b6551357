/*
 * Hosts a vertical RecyclerView inside a LoaderLayout and drives it from a paging adapter and the
 * inherited loader. A shimmer skeleton is drawn over the adapter while data is pending, and
 * pull-to-refresh stays disabled until it is hidden. Loader results reach the adapter through
 * showContentView, which can hold them back in RecyclerLazyLoad until loadImmediately runs. The
 * load-more footer follows hasLoadedAllItems. scrollToHeader scrolls to the top and then
 * refreshes, with mScrollingToHeader blocking re-entry until startRefresh or updateState(2) clears
 * it. bindRecyclerView must run before a skeleton can be built or content shown, because both use
 * the adapter it stores.
 */
package com.pt.leo.ui.loader;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.pt.leo.R;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.util.MyLog;

import java.util.Collections;
import java.util.List;

public class RecyclerListLoaderLayout extends LoaderLayout {
    protected RecyclerView mRecyclerView;
    private SkeletonScreen mSkeletonScreen;
    private int mSkeletonLayout;
    private ItemModelPagingAdapter mPagingMultiTypeAdapter;
    private boolean mScrollingToHeader = false;
    private RecyclerLazyLoad mLazyLoad;

    public RecyclerListLoaderLayout(@NonNull Context context) {
        super(context);
    }

    public RecyclerListLoaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerListLoaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated children must include recycler_list and empty_view; the empty view starts
        // hidden.
        mRecyclerView = findViewById(R.id.recycler_list);
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyView.hide();
    }

    public void setSkeletonScreenLayout(int layoutRes) {
        mSkeletonLayout = layoutRes;
        // If no adapter is bound yet, showSkeletonScreen builds nothing here; the layout is only
        // stored.
        enableSkeletonScreen(true);
        showSkeletonScreen();
    }

    @Override
    public LazyLoad setUseLazyLoad(boolean use) {
        // Each call replaces the previous lazy loader, so data held by the old one is no longer
        // shown.
        mLazyLoad = new RecyclerLazyLoad(use);
        return mLazyLoad;
    }

    @Override
    public void showSkeletonScreen() {
        super.showSkeletonScreen();
        // The null check on mSkeletonScreen builds the skeleton once per show/hide cycle; it draws
        // three placeholder rows of mSkeletonLayout.
        if (mSkeletonScreen == null && mPagingMultiTypeAdapter != null) {
            mSkeletonScreen = Skeleton.bind(mRecyclerView)
                    .shimmer(true)
                    .angle(20)
                    .frozen(true)
                    .color(R.color.skeleton_shimmer_color)
                    .duration(2000)
                    .count(3)
                    .load(mSkeletonLayout)
                    .adapter(mPagingMultiTypeAdapter)
                    .show();
            setEnableRefresh(false);
        }
    }

    @Override
    public void hideSkeletonScreen() {
        super.hideSkeletonScreen();
        if (mSkeletonScreen != null) {
            mSkeletonScreen.hide();
            // Clearing the reference lets the next showSkeletonScreen build a fresh skeleton;
            // refresh is re-enabled only if one was showing.
            mSkeletonScreen = null;
            setEnableRefresh(true);
        }
    }

    public RecyclerView bindRecyclerView(ItemModelPagingAdapter adapter) {
        mPagingMultiTypeAdapter = adapter;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, setItems swaps rows without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mPagingMultiTypeAdapter);

        return mRecyclerView;
    }

    @Override
    public void bind(ItemModelLoader loader, LifecycleOwner lifecycleOwner) {
        super.bind(loader, lifecycleOwner);
    }

    @Override
    protected void hideContentView() {
        super.hideContentView();
        if (mPagingMultiTypeAdapter != null) {
            // An empty list clears the old rows so they do not reappear when the list is shown
            // again.
            mPagingMultiTypeAdapter.setItems(Collections.emptyList());
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(GONE);
        }
    }

    @Override
    protected void showContentView(List<BaseItemModel> data) {
        // When lazy loading holds the data, nothing is shown until loadImmediately.
        if (mLazyLoad != null && mLazyLoad.lazyLoad(data)) {
            return;
        }
        showContentViewInternal(data);
    }

    private void showContentViewInternal(List<BaseItemModel> data) {
        super.showContentView(data);
        mPagingMultiTypeAdapter.setItems(data);
        // The inherited loader becomes the paging callback, so scrolling to the end asks the same
        // loader for more.
        mPagingMultiTypeAdapter.setPagingCallbacks(mLoader);
        if (mLoader.hasLoadedAllItems()) {
            mPagingMultiTypeAdapter.hideLoadMore();
        } else {
            mPagingMultiTypeAdapter.showLoadMore();
        }
        mRecyclerView.setVisibility(VISIBLE);
    }

    @Override
    public void scrollToHeader(boolean refresh) {
        if (isLayoutInRefreshing() || mScrollingToHeader)
            return;

        MyLog.d("LoaderLayout", "scrollToHeader: " + refresh);

        mScrollingToHeader = true;
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            // The cast relies on bindRecyclerView having installed a LinearLayoutManager.
            LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            // A refresh waits for the scroll only when there are rows and row 0 is not already
            // first; otherwise it starts at once.
            if (adapter != null && adapter.getItemCount() != 0 && layoutManager.findFirstVisibleItemPosition() != 0) {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // The listener removes itself, so it fires startRefresh only once for
                            // this scroll.
                            recyclerView.removeOnScrollListener(this);
                            startRefresh(refresh);
                        }
                    }
                });
                // From row 10, for example, the list jumps to row 1 first, so the smooth scroll to
                // 0 covers one row.
                if (layoutManager.findFirstVisibleItemPosition() > 1) {
                    mRecyclerView.scrollToPosition(1);
                }
                mRecyclerView.smoothScrollToPosition(0);
            } else {
                startRefresh(refresh);
            }
        }
    }

    @Override
    public void startRefresh(boolean refresh) {
        if (refresh) {
            // If autoRefresh returns false, the scroll guard is cleared here and state 2 is
            // applied directly; a plain load leaves the flag for updateState.
            if (!autoRefresh()) {
                mScrollingToHeader = false;
                updateState(2);
            }
        } else {
            startLoad(false);
        }
    }

    @Override
    public void updateState(int state) {
        super.updateState(state);
        // When state 2 arrives during a header scroll, the guard is released and the list is
        // scrolled to the top again.
        if (state == 2 && mScrollingToHeader) {
            mScrollingToHeader = false;
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    public void addOnScrollListener(@NonNull RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    /**
     * Keeps only the most recent result set; each lazyLoad call overwrites pendingData.
     */
    private class RecyclerLazyLoad implements LazyLoad {
        List<BaseItemModel> pendingData;
        boolean useLazyLoad;
        boolean animationFinished;

        RecyclerLazyLoad(boolean lazyLoad) {
            useLazyLoad = lazyLoad;
        }

        @Override
        public void loadImmediately() {
            // Once set, later results skip the queue and are shown directly.
            animationFinished = true;
            if (pendingData != null) {
                showContentViewInternal(pendingData);
            }
        }

        boolean lazyLoad(List<BaseItemModel> data) {
            // Returning false lets the caller show the data itself.
            if (!useLazyLoad || animationFinished) {
                return false;
            }
            pendingData = data;
            return true;
        }
    }
}
