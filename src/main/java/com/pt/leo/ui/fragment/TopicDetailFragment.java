/*
 * Shows one tab of a topic's feed. It takes the topic id and tab kind from its arguments and
 * fetches the topic through TopicDetailViewModel. Only after a topic has arrived does it hand
 * control to the inherited list loading, whose loader is built from that topic and tab kind.
 * mTopic therefore doubles as the flag that decides which path startLoadContentData takes. The
 * root fragment switches topics by calling cleanData and later refreshWithTopicId.
 */
package com.pt.leo.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;
import com.pt.leo.api.model.Topic;
import com.pt.leo.ui.itemview.FeedItemMainBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.util.MyLog;

import io.reactivex.disposables.CompositeDisposable;

public class TopicDetailFragment extends FeedListFragment {
    private static final String TAG = "NewTopicDetailFragment";
    private Topic mTopic;
    private String mTopicType;
    private String mTopicId;
    private TopicDetailViewModel mTopicDetailViewModel;

    private boolean viewCreated;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("TopicDetail");

        parseBundles();
    }

    /**
     * Keeps the last path segment of the "topicId" argument as the id, so a full link and a bare
     * id both work; a bare "42" parses as a one-segment path and yields "42". Missing arguments or
     * an empty id leave both fields null.
     */
    private void parseBundles() {
        Bundle args = getArguments();
        if (args == null) {
            MyLog.i("NewTopicDetailFragment getTopicId args null");
            return;
        }
        String rawUrl = args.getString("topicId");
        if (TextUtils.isEmpty(rawUrl)) {
            return;
        }
        Uri uri = Uri.parse(rawUrl);
        this.mTopicType = args.getString("param_url");
        this.mTopicId = uri.getLastPathSegment();
    }

    private String getTopicId() {
        return mTopicId;
    }

    @Override
    public void onDestroy() {
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so each tab has its own instance; it must exist before
        // startLoadContentData or cleanData run.
        mTopicDetailViewModel = ViewModelProviders.of(this).get(TopicDetailViewModel.class);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);
        loaderLayout.enableSkeletonScreen(false);
        loaderLayout.hideSkeletonScreen();
    }

    @Override
    protected void startLoadContentData() {

        // With no topic yet the feed cannot be built, so the topic is fetched first and the return
        // below skips the parent load.
        if (mTopic == null) {
            mLoaderLayout.updateState(0);
            MyLog.i("NewTopicDetailFragment topicId: " + getTopicId());
            // The observer may fire more than once: reloadContentData runs only for the first
            // non-null topic, and later values just replace mTopic. State 2 is set only when no
            // topic was ever received, so a failed later result keeps the existing list.
            mTopicDetailViewModel.requestTopicDetail(getTopicId()).observe(this, (topic -> {
                boolean isFirstTime = mTopic == null;
                if (topic == null && mTopic == null) {
                    mLoaderLayout.updateState(2);
                    return;
                }
                if (topic == null) {
                    return;
                }
                mTopic = topic;
                if (isFirstTime) {
                    super.reloadContentData();
                }
            }));
            return;
        }
        super.startLoadContentData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewCreated = true;
    }

    /**
     * Clearing mTopic and mPagingLoader makes startLoadContentData refetch and build a new loader;
     * with no loader layout yet, only the fields change and no load starts here.
     */
    public void refreshWithTopicId(String topicId) {
        mTopicId = topicId;
        mTopic = null;
        mPagingLoader = null;
        if (mLoaderLayout != null) {
            mLoaderLayout.updateState(0);
            startLoadContentData();
        }

    }

    /**
     * Drops the id, topic, loader and view model data without reloading; refreshWithTopicId must
     * set a new id before the next load.
     */
    public void cleanData() {
        mTopicId = null;
        mTopic = null;
        mPagingLoader = null;
        mTopicDetailViewModel.cleanAllData();
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        Context context = getContext();
        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();

        // normal
        adapter.registerRenderer(FeedItemMainBinder
                .createArticleViewBinder(context, null, null, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder
                .createPictureViewBinder(context, null, null, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder
                .createVideoViewBinder(context, null, null, getEntranceType()));

        // topic guide
        adapter.registerRenderer(FeedItemMainBinder
                .createArticleTopicGudeViewBinder(context, null, null, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder
                .createPictureTopicGuideViewBinder(context, null, null, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder
                .createVideoTopicGuideViewBinder(context, null, null, getEntranceType()));

        return adapter;
    }

    @Override
    protected int getEntranceType() {
        // Maps the tab kind set by the root fragment: "recommended" gives 11, "newest" gives 12,
        // anything else 0.
        switch (mUrl) {
            case TopicDetailRootFragment.FEED_CONTENT_TOPIC_RECOMMENDED:
                return 11;
            case TopicDetailRootFragment.FEED_CONTENT_TOPIC_NEWEST:
                return 12;
            default:
                return 0;
        }
    }

    @Override
    protected ItemModelLoader createLoader() {
        // startLoadContentData reaches the parent load only after mTopic is set, so the loader
        // gets a loaded topic plus the tab kind from "param_url".
        return mTopicDetailViewModel.getLoader(mTopic, mTopicType);
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_topic_detail;
    }
}
