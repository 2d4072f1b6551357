/*
 * Drives a vertical feed of videos in which a snapping RecyclerView shows one full-screen item at
 * a time. When scrolling settles, the fully visible item becomes the current one: the previous
 * holder is released and the new holder starts looping playback. The current position, data and
 * holder are shared fields, and one EventListener is rebound to whichever holder is current so
 * that player, controller and scrub events reach the adapter. New lists arrive through
 * onDataLoaded and are diffed against the shown list, while comments and follow state load per
 * item through LiveData and return as partial rebinds carrying a Payload. Visibility flags,
 * lifecycle callbacks and the comment sheet pause and resume the current player, and a per-holder
 * O2OStatTool times exposure and view events.
 */
package com.pt.leo.ui.vertical;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chinanetcenter.wcs.android.utils.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.video.VideoListener;
import com.pt.leo.App;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.api.model.Video;
import com.pt.leo.repository.FeedItemRepository;
import com.pt.leo.repository.GlobalFeedItemRepository;
import com.pt.leo.share.ShareHelper;
import com.pt.leo.ui.base.BaseFragment;
import com.pt.leo.ui.data.BaseItemModel;
import com.pt.leo.ui.data.CommentItemModel;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.NumberTextUtil;
import com.pt.leo.util.ResponseHelper;
import com.pt.leo.util.ViewUtil;
import com.pt.leo.video.VideoEventAnalytics;
import com.pt.leo.video.VideoPlayerView;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.leo.imageviewer.utils.ImageUtil;

/**
 * 竖版视频内容: 父Fragment
 *
 */
public abstract class VerticalNewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        ViewPagerAwareFragment {
    private static final String TAG = "VerticalNewFragment";

    /**
     * Never assigned in this class, so a subclass must set it before a refresh, a load-more or any
     * bind calls into it.
     */
    protected VerticalViewModel mViewModel;
    protected @BindView(R.id.refresh_layout) @Nullable SwipeRefreshLayout mRefreshLayout;
    protected @BindView(R.id.video_recycler_view) @Nullable RecyclerView mRecyclerView;
    /**
     * Hidden by the first onDataLoaded that finds it still visible.
     */
    protected @BindView(R.id.empty_view_loading) @Nullable View mLoadingView;

    /**
     * The adapter's backing list, indexed by adapter position. onDataLoaded replaces its contents,
     * and every change must be paired with the matching notify call.
     */
    private List<VerticalViewData> mViewDataSet = new ArrayList<>();
    private LinearLayoutManager mLineLayoutManager;
    private VideoAdapter mAdapter;
    @Nullable
    private OnVerticalPageChangeCallback mCallback;

    /**
     * Adapter position of the current item. -1 means none, so the first settled position always
     * counts as a change in findActiveLineView.
     */
    private int mCurrentPos = -1;
    /**
     * True until the first load after a reset. That load schedules a delayed findActiveLineView,
     * so playback starts without waiting for a scroll.
     */
    private boolean mFirstBind = true;

    /**
     * Set through the ViewPagerAwareFragment callbacks; isFragmentVisible needs the fragment
     * active and its parent not hidden.
     */
    private boolean mParentHiddenFlag;
    private boolean mActiveFlag;
    /**
     * Observed by every bound holder's stat tool. onSupportVisible and onSupportInvisible set it,
     * and it starts false.
     */
    private MutableLiveData<Boolean> mFragmentVisible = new MutableLiveData<>(false);

    /**
     * Holds the favorite-status requests and is cleared in onDestroyView.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * 当前显示视频对应的VerticalViewData
     */
    private VerticalViewData mCurrentData;
    /**
     * 当前显示的ViewHolder
     */
    private VideoViewHolder mCurrentViewHolder;
    /**
     * 外层容器的ViewPager2
     */
    private ViewPager2 mOutPager;
    /**
     * Both pagers are looked up by id in the activity's window in initView; either is null when
     * the window has no view with that id.
     */
    private ViewPager2 mMainPager;

    /**
     * Pending main-thread runnables are kept so they can be cancelled. showCommentAreaDelay
     * cancels its previous runnable before posting a new one, and onLeave cancels both.
     */
    private Runnable mDelayShowBuffering;
    private Runnable mDelayShowCommentFrame;

    /**
     * A single listener shared by whichever holder is current; prepareToPlay moves it from the old
     * holder to the new one.
     */
    private EventListener mListener = new EventListener();
    private Handler mMainHandler = new Handler();
    /**
     * Pauses playback while a comment sheet is shown and resumes it on dismiss.
     */
    private BottomSheetDismissListener mBottomSheetDismissListener = new BottomSheetDismissListener(this);

    /**
     * The PagerSnapHelper makes each scroll settle on one full-screen item, which
     * findFirstCompletelyVisibleItemPosition relies on when choosing the current page. This method
     * dereferences the bound RecyclerView and refresh layout, so the views must be bound first.
     */
    protected void initView() {
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);

        mLineLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mAdapter = new VideoAdapter();
        mRecyclerView.setLayoutManager(mLineLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state is handled, so pages that merely pass by during a fling
                // never start or stop a player.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findActiveLineView();

                    //加载更后数据
                    int lastPos = mLineLayoutManager.findLastCompletelyVisibleItemPosition();
                    // Loads more when the last fully visible item is within three of the end: with
                    // 10 items and lastPos 7, 7+3=10 >= 10 triggers. lastPos is -1 when no item is
                    // fully visible, which triggers only for lists of two or fewer items.
                    if (lastPos + 3 >= mAdapter.getItemCount()) {
                        onRecyclerViewReachEnd();
                    }
                }
            }
        });

        // The pull indicator comes to rest 120dp from the top.
        mRefreshLayout.setProgressViewEndTarget(false, DensityUtil.dp2px(120));
        mRefreshLayout.setColorSchemeResources(R.color.app_theme_color);
        mRefreshLayout.setOnRefreshListener(this);

        // These are looked up in the whole window because scrubbing disables their swiping and
        // checkParentAnimation reads their scroll state.
        mOutPager = getActivity().getWindow().getDecorView().findViewById(R.id.pager);
        mMainPager = getActivity().getWindow().getDecorView().findViewById(R.id.main_pager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending favorite requests so their results don't arrive after the view is
        // gone.
        mCompositeDisposable.clear();
    }

    public void setVerticalPageChangeCallback(OnVerticalPageChangeCallback callback) {
        mCallback = callback;
    }

    /**
     * Turning the spinner on first makes onDataLoaded see isRefreshing and reset the current video
     * before it applies the new list. Nothing happens if a refresh is already running.
     */
    public void forceRefreshFeed() {
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        mViewModel.refreshFeed();
    }

    /**
     * Applies a full new list. A visible spinner marks the answer to a refresh, and the whole list
     * is then diffed against mViewDataSet.
     */
    protected void onDataLoaded(List<VerticalViewData> data) {
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }

        // This load answers a pull or forceRefreshFeed. resetFeedView releases the current player
        // and sets mFirstBind, so the first-bind branch below restarts playback on the new list.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);

            resetFeedView();
        }

        // equals decides both identity and content, and move detection is off. An item whose data
        // changed therefore comes through as a removal plus an insertion, never as a change or a
        // move.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return mViewDataSet.size();
            }

            @Override
            public int getNewListSize() {
                return data.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return Objects.equals(mViewDataSet.get(oldItemPosition), data.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return Objects.equals(mViewDataSet.get(oldItemPosition), data.get(newItemPosition));
            }
        }, false);
        // The list is swapped before dispatch because the notify calls can bind holders that read
        // mViewDataSet at the new positions.
        mViewDataSet.clear();
        mViewDataSet.addAll(data);
        result.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                mAdapter.notifyItemRangeInserted(position, count);

                //预加载后续视频封面图
                List<VerticalViewData> sublist = data.subList(position, data.size());
                // Prefetches from the first inserted position to the end of the new list, not only
                // the inserted range: inserting 10 items at position 0 of a 30-item list
                // prefetches all 30 covers.
                preloadCover(sublist);
            }

            @Override
            public void onRemoved(int position, int count) {
                mAdapter.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                mAdapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, @Nullable Object payload) {
                mAdapter.notifyItemRangeChanged(position, count, payload);
            }
        });

        // The delay gives the RecyclerView time to lay out the new items so findViewByPosition can
        // return a view. The first page can then start without a scroll.
        if (mFirstBind) {
            mFirstBind = false;
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findActiveLineView();
                }
            }, 100L);
        }
    }

    /**
     * Forgets the current item and releases its player. Position -1 makes the next
     * findActiveLineView treat any position as new.
     */
    protected void resetFeedView() {
        mCurrentPos = -1;
        mFirstBind = true;

        if (mCurrentViewHolder != null) {
            mAdapter.onLeave(mCurrentViewHolder);
        }
        mCurrentViewHolder = null;
        mCurrentData = null;
    }

    /**
     * Resets playback before the view model clears its data.
     */
    protected void cleanFeedData() {
        resetFeedView();

        mViewModel.clearAllFeedData();
    }

    /**
     * Fetches each cover into Fresco's bitmap cache. Every item needs a non-null feed item with
     * videoInfo.
     */
    private void preloadCover(List<VerticalViewData> list) {
        for (VerticalViewData data : list) {
            FeedItem item = data.getFeedItem();
            ImageRequest request = ImageRequest.fromUri(item.videoInfo.coverUrl);
            ImagePipeline pipeline = Fresco.getImagePipeline();
            pipeline.prefetchToBitmapCache(request, getContext());
        }
    }

    private void onRecyclerViewReachEnd() {
        mViewModel.onLoadMoreFeedData();
    }

    /**
     * Makes the first fully visible item current and switches playback to it. The guards run in
     * order: visible, laid out, autoplay allowed, an item fully visible, a different position, and
     * within the data list.
     */
    protected void findActiveLineView() {
        if (!isFragmentVisible()) {
            return;
        }

        if (mLineLayoutManager == null) {
            return;
        }

        if (!shouldAutoPlay()) {
            return;
        }

        int pos = mLineLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (pos == -1) {
            return;
        }
        // The same position is already current, so re-entry from onResume or another idle scroll
        // does nothing.
        if (pos == mCurrentPos) {
            return;
        }
        if (pos >= mViewDataSet.size()) {
            return;
        }

        // The view is null when the item isn't laid out yet. The state and the callback still move
        // to pos before the null check below.
        View view = mLineLayoutManager.findViewByPosition(pos);
        VideoViewHolder nextViewHolder = view == null ? null :
                (VideoViewHolder) mRecyclerView.getChildViewHolder(view);
        VerticalViewData oldData = mCurrentData;

        mCurrentData = mViewDataSet.get(pos);
        int oldPos = mCurrentPos;
        mCurrentPos = pos;
        VideoViewHolder oldViewHolder = mCurrentViewHolder;
        mCurrentViewHolder = nextViewHolder;

        // The page-selected callback fires before playback starts on the new holder.
        if (mCallback != null) {
            mCallback.onVerticalPageSelected(pos, mCurrentData.getFeedItem());
        }

        //滑到空白的ItemView, 保存mCurrentPos位置, 好做reset
        if (nextViewHolder == null) {
            return;
        }

        prepareToPlay(mCurrentData, oldData, mCurrentViewHolder, oldViewHolder);
    }

    /**
     * Resumes the current player first; findActiveLineView then picks up any page that changed
     * while the fragment was paused.
     */
    @Override
    public void onResume() {
        dispatchFragmentResume();

        findActiveLineView();

        super.onResume();
    }

    @Override
    public void onPause() {
        dispatchFragmentPause();

        super.onPause();
    }

    /**
     * Going invisible stops the stat tools' exposure timers and pauses the current player.
     */
    @Override
    public void onSupportInvisible() {
        mFragmentVisible.setValue(false);
        dispatchFragmentPause();

        super.onSupportInvisible();
    }

    /**
     * Going visible restarts the stat timers, and the player resumes only if isFragmentVisible
     * also holds.
     */
    @Override
    public void onSupportVisible() {
        mFragmentVisible.setValue(true);
        dispatchFragmentResume();

        super.onSupportVisible();
    }

    /**
     * Only records the flag; findActiveLineView and dispatchFragmentResume read it later.
     */
    @Override
    public void onActive(boolean active) {
        mActiveFlag = active;
    }

    @Override
    public void onParentHiddenChanged(boolean hidden) {
        mParentHiddenFlag = hidden;
    }

    /**
     * Pauses the current player and detaches the shared listener from the player and the
     * controller, so events during the pause don't reach the adapter.
     */
    private void dispatchFragmentPause() {
        if (mCurrentViewHolder != null && mCurrentData != null) {
            mAdapter.onFragmentPause(mCurrentViewHolder, mCurrentData);

            mCurrentViewHolder.playerView.setControllerVisibilityListener(null);
            Player player = mCurrentViewHolder.playerView.getPlayer();
            if (player != null) {
                player.removeListener(mListener);
            }
        }
    }

    /**
     * Resumes only while the fragment counts as visible, and re-adds the listeners that
     * dispatchFragmentPause removed.
     */
    private void dispatchFragmentResume() {
        if (mCurrentViewHolder != null && mCurrentData != null && isFragmentVisible()) {
            mAdapter.onFragmentResume(mCurrentViewHolder, mCurrentData);

            mCurrentViewHolder.playerView.setControllerVisibilityListener(mListener);
            Player player = mCurrentViewHolder.playerView.getPlayer();
            if (player != null) {
                player.addListener(mListener);
            }
        }
    }

    private boolean isFragmentVisible() {
        return mActiveFlag && !mParentHiddenFlag;
    }

    /**
     * The order matters. For the old holder, the listeners are detached and the shared listener
     * reset before onLeave releases the player, so release events find no holder. For the new
     * holder, the listener is bound before onPlay, and the player listener is added after it,
     * because onPlay leaves a player for getPlayer to return.
     */
    private void prepareToPlay(VerticalViewData nextData, VerticalViewData oldData,
                               VideoViewHolder nextViewHolder, VideoViewHolder oldViewHolder) {
        if (oldViewHolder != null) {
            Player player = oldViewHolder.playerView.getPlayer();
            if (player != null) {
                player.removeListener(mListener);
            }
            oldViewHolder.playerView.setControllerVisibilityListener(null);
            TimeBar timeBar = oldViewHolder.playerView.getProgressBar();
            if (timeBar != null) {
                timeBar.removeListener(mListener);
            }
            mListener.reset();

            mAdapter.onLeave(oldViewHolder);
        }

        if (nextViewHolder != null) {
            mListener.bindViewHolder(nextViewHolder, nextData);
            nextViewHolder.playerView.setControllerVisibilityListener(mListener);
            TimeBar timeBar = nextViewHolder.playerView.getProgressBar();
            if (timeBar != null) {
                timeBar.addListener(mListener);
            }

            mAdapter.onPlay(nextViewHolder, nextData);

            Player player = nextViewHolder.playerView.getPlayer();
            if (player != null) {
                player.addListener(mListener);
            }
        }
    }

    /**
     * Opens the author's profile. A missing item, author or user id is logged and ignored.
     */
    private void onClickAvatar(FeedItem item) {
        if (item == null || item.author == null || TextUtils.isEmpty(item.author.userId)) {
            MyLog.d(TAG, "click avatar with empty author info");
            return;
        }

        NavigationHelper.startUserInfoActivity(getContext(), item.author.userId);
    }

    /**
     * Toggles optimistically: a liked item at 12 becomes unliked at 11, or the reverse. The item
     * is stored globally, the request is sent, and the view is refreshed through the callback
     * without waiting for the server.
     */
    private void onClickLike(FeedItem feedItem, LikeStatusChangeCallback callback) {
        boolean like = feedItem.isLike;
        feedItem.isLike = !like;
        if (like) {
            feedItem.likeCount -= 1;
        } else {
            feedItem.likeCount += 1;
        }
        GlobalFeedItemRepository.setFeedItem(feedItem);

        updateFeedItemLikeStatus(feedItem);

        if (callback != null) {
            callback.onLikeUpdate(feedItem);
        }
    }

    /**
     * Opens the share panel with a listener that reads and writes this item's favorite state.
     */
    private void onClickShare(FeedItem item, FavorStatusChangeCallback callback) {
        if (item == null) {
            MyLog.d(TAG, "click share with NULL feed item");
            return;
        }

        if (getActivity() == null) {
            MyLog.d(TAG, "click share with NULL activity context");
            return;
        }

        ShareHelper.ShareCallBackListener listener = new ShareHelper.ShareCallBackListener() {
            @Override
            public boolean checkFavorStatus() {
                return item.isFavorite;
            }

            @Override
            public void updateFavorStatus(boolean state) {
                //保存之前的状态, 避免多次操作后, 同样的状态仍然回调许哟啊改变计数
                boolean favored = item.isFavorite;

                // The request is sent on every call, even when the state already matches.
                if (state) {
                    FeedItemRepository.updateFeedItemFavoriteStatus(true, mCompositeDisposable, item);
                    item.isFavorite = true;
                } else {
                    FeedItemRepository.updateFeedItemFavoriteStatus(false, mCompositeDisposable, item);
                    item.isFavorite = false;
                }

                // The count moves only on a real transition: starting unfavored at 5, true gives
                // 6, true again stays 6, and false returns to 5.
                if (favored && !state) {
                    item.favoriteCount--;
                } else if (!favored && state) {
                    item.favoriteCount++;
                }

                // Records the requested state even when it didn't change.
                O2OAgent.addFavoriteEvent(mContext, item.statInfo, state);

                if (callback != null) {
                    callback.onFavorUpdate(item);
                }
            }

            @Override
            public void clickCallBack(int position) {

            }
        };
        // Only the start of a share is recorded; result, error and cancel do nothing.
        ShareHelper.shareWebUrl(getActivity(), item, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        O2OAgent.addShareEvent(mContext, item.statInfo);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }, listener
        );
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main thread. A failure
     * is only logged, so the local toggle stays.
     */
    private void updateFeedItemLikeStatus(FeedItem item) {
        FeedItemRepository.updateFeedItemLikeStatus(item.isLike, item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (ResponseHelper.checkSuccessAuto(result)) {

                        MyLog.d("feed item result: " + result);
                    }
                }, throwable -> {
                    MyLog.e(throwable, "feedItem like error when parse response");
                });

        //打点
        O2OAgent.addLikeEvent(mContext.getApplicationContext(), item.statInfo, item.isLike);
    }

    /**
     * Clearing the field after removal means a later call finds nothing pending.
     */
    private void removeDelayShowBuffering() {
        if (mDelayShowBuffering != null) {
            mMainHandler.removeCallbacks(mDelayShowBuffering);
            mDelayShowBuffering = null;
        }
    }

    private void removeDelayShowCommentArea() {
        if (mDelayShowCommentFrame != null) {
            mMainHandler.removeCallbacks(mDelayShowCommentFrame);
            mDelayShowCommentFrame = null;
        }
    }

    /**
     * Binds feed items to full-screen holders and performs the play, leave, pause and resume steps
     * the fragment calls on the current holder. It reads mViewDataSet directly.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
        private LayoutInflater mInflater;

        public VideoAdapter() {
            mInflater = LayoutInflater.from(getContext());
        }

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each player is configured once at creation. A show timeout of -1 keeps the
            // controller visible until it is hidden explicitly.
            View view = mInflater.inflate(R.layout.vertical_new_video_item_layout, parent, false);
            VideoViewHolder holder = new VideoViewHolder(view);
            holder.playerView.setBackgroundColor(Color.BLACK);
            holder.playerView.setVideoEventAnalytics(holder.videoEventAnalytics);
            holder.playerView.setIsComment(false);
            holder.playerView.setIsDetail(true);
            holder.playerView.setVerticalMode(true);
            holder.playerView.enableEndView(false);
            holder.playerView.setControllerShowTimeoutMs(-1);

            // Animates visibility changes in the comment area, including the parent hierarchy's
            // layout.
            holder.transition = new LayoutTransition();
            holder.transition.setAnimateParentHierarchy(true);
            holder.commentArea.setLayoutTransition(holder.transition);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
            // Holders are recycled, so any comment sheet made for the previous item is dropped.
            holder.position = position;
            holder.commentBottomSheet = null;

            VerticalViewData data = mViewDataSet.get(position);
            holder.statTool.bindItem(position, data.getFeedItem());

            // Each bind registers an observer tied to the view lifecycle. LiveData delivers the
            // current value to it once the owner is started.
            mFragmentVisible.observe(getViewLifecycleOwner(),
                    visible -> holder.statTool.setFragmentVisible(visible));

            bindViewHolder(holder, mViewDataSet.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mViewDataSet.size();
        }

        /**
         * The full bind; partial updates go through the payload overload of onBindViewHolder.
         */
        private void bindViewHolder(VideoViewHolder itemViewHolder, VerticalViewData data, int pos) {
            final FeedItem item = data.getFeedItem();

            itemViewHolder.topicNameTv.setText(data.getTitle());
            itemViewHolder.topicInfoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The topic button switches the outer pager to page 1 with animation.
                    if (mOutPager != null) {
                        mOutPager.setCurrentItem(1, true);
                    }
                }
            });

            // The avatar is requested at 42.67dp square, which needs item.author to be non-null.
            final int avatarSize = DensityUtil.dp2px(42.67f);
            ImageUtil.setImageURICompatGif(itemViewHolder.authorAvatarImg, avatarSize, avatarSize,
                    item.author.authorAvatarUrl);
            itemViewHolder.commentTv.setText(NumberTextUtil.formatNumberText(item.commentCount));
            itemViewHolder.shareTv.setText(NumberTextUtil.formatNumberText(item.shareCount));

            Video video = data.getVideo();
            if (TextUtils.isEmpty(video.desc)) {
                itemViewHolder.videoDescTv.setVisibility(View.GONE);
            } else {
                itemViewHolder.videoDescTv.setText(video.desc);
                itemViewHolder.videoDescTv.setVisibility(View.VISIBLE);
            }

            // Comment widgets start hidden; showCommentAreaDelay reveals them after playback
            // begins.
            itemViewHolder.commentFrame.setVisibility(View.GONE);
            itemViewHolder.godCommentView.setVisibility(View.GONE);

            itemViewHolder.playerView.setCoverUrl(video.coverUrl, video);
            itemViewHolder.playerView.hidePreviewView();

            itemViewHolder.godCommentView.updateGodComment(item.bestComment, pos);
            itemViewHolder.godCommentView.setOnGodCommentListener(new GodCommentView.GodCommentOnClickListener() {
                @Override
                public void onClickVideo(Comment comment) {
                    Intent intent = VideoViewerActivity.newIntent(getContext(), comment);
                    startActivity(intent);
                }

                @Override
                public void onClickImage(View view, ArrayList<Image> images) {
                    NavigationHelper.startImageViewerActivity(getContext(), 0, images, view);
                }

                @Override
                public void onClickText() {
                    showCommentBottomSheet(itemViewHolder, item);
                }
            });

            // With no comments yet, they are fetched. The observer keeps only the CommentItemModel
            // entries, stores them on data, and posts an UPDATE_COMMENT partial rebind at the
            // position captured in this bind.
            if (data.getComment().isEmpty()) {
                itemViewHolder.commentFrame.reset();
                mViewModel.getComments(data.getFeedItem())
                        .observe(getViewLifecycleOwner(), new Observer<List<BaseItemModel>>() {
                            @Override
                            public void onChanged(List<BaseItemModel> comments) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<Comment> commentList = new ArrayList<>();
                                        for (BaseItemModel comment : comments) {
                                            if (comment instanceof CommentItemModel) {
                                                commentList.add(((CommentItemModel) comment).mComment);
                                            }
                                        }

                                        data.setComment(commentList);

                                        Payload payload = new Payload(Payload.UPDATE_COMMENT, data);
                                        mAdapter.notifyItemChanged(pos, payload);
                                    }
                                });
                            }
                        });

            } else {
                // Comments already loaded are shown directly without a new request.
                itemViewHolder.commentFrame.setData(data.getTitle(), data.getTextComment());
            }

            itemViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommentBottomSheet(itemViewHolder, item);
                }
            });

            updateLikeView(item, itemViewHolder);
            itemViewHolder.likeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLike(item, new LikeStatusChangeCallback() {
                        @Override
                        public void onLikeUpdate(FeedItem item) {
                            updateLikeView(item, itemViewHolder);
                        }
                    });
                }
            });

            itemViewHolder.shareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickShare(item, null);
                }
            });

            // Follow state is requested only while data has none. The returned LiveData is
            // observed, and each change posts an UPDATE_FOLLOW rebind; later binds read
            // data.getFollowStatus()'s current value instead.
            if (data.getFollowStatus() == null) {
                data.setFollowStatus(mViewModel.getUserFollowState(item))
                        .observe(getViewLifecycleOwner(), new Observer<Integer>() {
                            @Override
                            public void onChanged(Integer followed) {

                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.notifyItemChanged(pos, new Payload(Payload.UPDATE_FOLLOW, followed));
                                    }
                                });
                            }
                        });
            } else {
                // Status 1 means followed; partialUpdateFollowState picks the icon from it.
                partialUpdateFollowState(itemViewHolder, pos,
                        StringUtils.parseInt((Integer) data.getFollowStatus().getValue()));
            }

            itemViewHolder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if (NavigationHelper.checkLogin(v.getContext())) {
                       // Status 1 (followed) sends action 2, and any other status sends 1. Nothing
                       // happens unless checkLogin passes.
                       int followAction =
                               StringUtils.parseInt((Integer) data.getFollowStatus().getValue()) == 1 ? 2 : 1;
                       mViewModel.setUserFollow(item, followAction);
                   }
                }
            });
            itemViewHolder.authorAvatarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAvatar(item);
                }
            });

            itemViewHolder.commentFrame.setOnLoadMoreCallback(new CommentFrame.OnLoadMoreCallback() {
                @Override
                public void onLoadMore() {
                    mViewModel.loadMoreComment(data.getFeedItem());
                }
            });

            itemViewHolder.commentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommentBottomSheet(itemViewHolder, item);
                }
            });
        }

        /**
         * One sheet per holder, created on first use and reused until the holder is rebound. Its
         * show and dismiss pause and resume playback through mBottomSheetDismissListener.
         */
        private void showCommentBottomSheet(VideoViewHolder holder, FeedItem item) {
            if (holder.commentBottomSheet == null) {
                holder.commentBottomSheet = CommentBottomSheet.newInstance(item);
                holder.commentBottomSheet.setDismissListener(mBottomSheetDismissListener);
                holder.commentBottomSheet.setOnShowListener(mBottomSheetDismissListener);
            }
            holder.commentBottomSheet.show(getChildFragmentManager(), "commentBottomSheet");
        }

        private void updateLikeView(FeedItem item, VideoViewHolder itemViewHolder) {
            itemViewHolder.likeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                    item.isLike ? R.drawable.ic_home_like_selected : R.drawable.ic_home_like_normal, 0, 0);
            itemViewHolder.likeTv.setText(NumberTextUtil.formatNumberText(item.likeCount));
        }

        /**
         * Only the first payload is read. A first entry that isn't a Payload skips the bind
         * entirely, and an empty payload list falls back to the full bind.
         */
        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!payloads.isEmpty()) {
                Object obj = payloads.get(0);
                if (!(obj instanceof Payload)) {
                    return;
                }
                Payload payload = (Payload) obj;
                if (payload.updateType == Payload.UPDATE_FOLLOW) {
                    partialUpdateFollowState(holder, position, (Integer) payload.data);
                } else if (payload.updateType == Payload.UPDATE_COMMENT) {
                    partialUpdateComment(holder, (VerticalViewData) payload.data);
                }
            } else {
                onBindViewHolder(holder, position);
            }
        }

        private void partialUpdateComment(VideoViewHolder holder, VerticalViewData data) {
            holder.commentFrame.setData(data.getTitle(), data.getTextComment());
            showCommentAreaDelay(holder, data);
        }

        /**
         * The position argument isn't used; status 1 selects the followed icon.
         */
        private void partialUpdateFollowState(VideoViewHolder holder, int position, int followStatus) {
            int resid = followStatus == 1 ? R.drawable.ic_home_followed : R.drawable.ic_home_follow;
            holder.followBtn.setImageResource(resid);
        }

        /**
         * Starts the stat tool's attach timing, then loads the url, starts the player and loops
         * the single item.
         */
        public void onPlay(VideoViewHolder holder, VerticalViewData data) {
            holder.statTool.itemViewAttachedToWindow(holder.itemView);

            Video video = data.getVideo();
            holder.playerView.setMediaSource(video.url);
            holder.playerView.start();
            holder.playerView.getPlayer().setRepeatMode(Player.REPEAT_MODE_ONE);

            mDelayShowBuffering = () -> holder.playerView.setShowBuffering(true);
            // The spinner is held back 1200ms so quick loads don't flash it. A first rendered
            // frame or any non-buffering state cancels it.
            mMainHandler.postDelayed(mDelayShowBuffering, 1200L);

            // Zoom fills the screen and crops the video, while fit keeps the whole frame visible.
            if (video.shouldFullScreen()) {
                holder.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            } else {
                holder.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            }
        }

        /**
         * Reverses onPlay: ends stat timing, which emits the view events, cancels both delayed
         * runnables, releases the player and stops the comment scroll.
         */
        public void onLeave(VideoViewHolder holder) {
            holder.statTool.itemViewDetachedFromWindow(holder.itemView);

            removeDelayShowBuffering();
            removeDelayShowCommentArea();

            holder.playerView.release();

            holder.commentFrame.stopAutoScroll();
        }

        public void onFragmentPause(VideoViewHolder holder, VerticalViewData data) {
            holder.playerView.pause();
            holder.commentFrame.stopAutoScroll();
        }

        public void onFragmentResume(VideoViewHolder holder, VerticalViewData data) {
            holder.playerView.start();
            holder.playerView.hideController();
            holder.commentFrame.startAutoScroll();
        }

        /**
         * Called through the shared listener on each player state change. Playing hides the
         * controls and schedules the comments, and any other state stops the comment scroll.
         */
        public void onVideoStateChange(VideoViewHolder holder, VerticalViewData data, int playbackState) {
            if (playbackState == Player.STATE_BUFFERING) {
                holder.playerView.setShowBuffering(true);
            } else {
                //避免缓冲很快时, 延迟显示不必要的缓冲状态
                removeDelayShowBuffering();
            }

            if (holder.playerView.isPlaying()) {
                holder.playerView.hideController();
                showCommentAreaDelay(holder, data);
            } else {
                holder.commentFrame.stopAutoScroll();
            }
        }

        /**
         * Debounced: each call cancels the pending show, and the call returns early when there is
         * neither a god comment nor a text comment. If the list or either pager is still scrolling
         * when the timer fires, it reschedules for another 1000ms until all are idle.
         */
        private void showCommentAreaDelay(VideoViewHolder holder, VerticalViewData data) {
            removeDelayShowCommentArea();

            if (!data.hasGodComment() && !data.hasTextComment()) {
                return;
            }

            mDelayShowCommentFrame = () -> {
                if (!checkParentAnimation()) {
                    displayCommentAreaInner(holder, data);
                } else {
                    showCommentAreaDelay(holder, data);
                }
            };
            mMainHandler.postDelayed(mDelayShowCommentFrame, 1000L);
        }

        /**
         * True when any of the three scroll containers isn't idle. A missing RecyclerView or pager
         * counts as idle.
         */
        private boolean checkParentAnimation() {
            boolean isRecyclerAnimating = false;
            boolean isOutPagerAnimating = false;
            boolean isMainPagerAnimating = false;
            if (mRecyclerView != null) {
                isRecyclerAnimating = (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
            }
            if (mOutPager != null) {
                isOutPagerAnimating = (mOutPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE);
            }
            if (mMainPager != null) {
                isMainPagerAnimating = (mMainPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE);
            }

            return isRecyclerAnimating || isOutPagerAnimating || isMainPagerAnimating;
        }

        /**
         * Hides the description so the comments take its place. Auto-scroll starts even when only
         * the god comment is shown.
         */
        private void displayCommentAreaInner(VideoViewHolder holder, VerticalViewData data) {
            holder.videoDescTv.setVisibility(View.GONE);

            if (data.hasTextComment()) {
                holder.commentFrame.setVisibility(View.VISIBLE);
            }
            if (data.hasGodComment()) {
                holder.godCommentView.setVisibility(View.VISIBLE);
            }

            holder.commentFrame.startAutoScroll();
        }

        /**
         * Showing the controller pauses playback and hiding it resumes, so the visible controller
         * stands for the paused state.
         */
        public void onControllerViewVisibilityChange(VideoViewHolder holder, VerticalViewData data, int visibility) {
            if (visibility == View.VISIBLE) {
                holder.playerView.pause();
            } else {
                holder.playerView.start();
            }
        }

        public void onRenderedFirstFrame(VideoViewHolder holder, VerticalViewData data) {
            removeDelayShowBuffering();
        }

        /**
         * Hides the overlays and shows a position and duration hint. The stub is inflated only on
         * the first scrub of this holder.
         */
        public void onScrubStart(VideoViewHolder holder, long position) {
            holder.clickLayout.setVisibility(View.GONE);
            holder.commentArea.setVisibility(View.GONE);

            if (holder.timeBarHintView == null) {
                holder.timeBarHintView = (TimeBarHintView) holder.timeBarStub.inflate();
            }
            holder.timeBarHintView.setVisibility(View.VISIBLE);

            long duration = holder.playerView.getPlayer().getDuration();
            holder.timeBarHintView.setPoistionAndDuration(position, duration);
        }

        /**
         * With no hint view, no scrub start was seen, so the move is ignored.
         */
        public void onScrubMove(VideoViewHolder holder, long position) {
            if (holder.timeBarHintView == null) {
                return;
            }

            long duration = holder.playerView.getPlayer().getDuration();
            holder.timeBarHintView.setPoistionAndDuration(position, duration);
        }

        public void onScrubStop(VideoViewHolder holder, long position, boolean canceled) {
            holder.clickLayout.setVisibility(View.VISIBLE);
            holder.commentArea.setVisibility(View.VISIBLE);
            if (holder.timeBarHintView != null) {
                holder.timeBarHintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tags partial rebinds: UPDATE_FOLLOW carries an Integer status and UPDATE_COMMENT carries the
     * VerticalViewData.
     */
    private static class Payload {
        static final int UPDATE_FOLLOW = 1;
        static final int UPDATE_COMMENT = 2;

        int updateType;
        Object data;

        public Payload(int updateType, Object data) {
            this.updateType = updateType;
            this.data = data;
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on each full bind; partial rebinds don't change it.
         */
        int position;

        @BindView(R.id.player_view) VideoPlayerView playerView;
        @BindView(R.id.bottom_shadow_bg) View bottomShadowBg;
        @BindView(R.id.like_tv) TextView likeTv;
        @BindView(R.id.comment_tv) TextView commentTv;
        @BindView(R.id.forward_tv) TextView shareTv;
        @BindView(R.id.author_avatar_img) SimpleDraweeView authorAvatarImg;
        @BindView(R.id.follow_btn) ImageView followBtn;
        @BindView(R.id.video_desc) TextView videoDescTv;
        @BindView(R.id.comment_area_layout) LinearLayout commentArea;

        @BindView(R.id.comment_frame) CommentFrame commentFrame;
        @BindView(R.id.comment_frame_layout) View commentLayout;
        @BindView(R.id.user_click_layout) View clickLayout;

        @BindView(R.id.god_comment) GodCommentView godCommentView;

        @BindView(R.id.topic_info_layout) View topicInfoBtn;
        @BindView(R.id.topic_name_tv) TextView topicNameTv;

        @BindView(R.id.time_bar_hint_stub) ViewStub timeBarStub;
        /**
         * Null until the stub is inflated on the first scrub.
         */
        TimeBarHintView timeBarHintView;
        LayoutTransition transition;

        VideoEventAnalytics videoEventAnalytics = new VideoEventAnalytics();

        CommentBottomSheet commentBottomSheet;

        O2OStatTool statTool;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // Created before ButterKnife binds the views, because it needs only the item view's
            // context.
            statTool = new O2OStatTool(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnVerticalPageChangeCallback {
        void onVerticalPageSelected(int position, FeedItem feedItem);
    }

    /**
     * Static and holding the fragment weakly, so the sheet's listeners don't keep the fragment
     * alive; both callbacks return early once it is gone.
     */
    private static class BottomSheetDismissListener implements
            DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
        private WeakReference<VerticalNewFragment> mRef;

        private BottomSheetDismissListener(VerticalNewFragment fragment) {
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            VerticalNewFragment fragment = mRef.get();
            if (fragment == null) {
                return;
            }

            fragment.dispatchFragmentResume();
        }

        @Override
        public void onShow(DialogInterface dialog) {
            VerticalNewFragment fragment = mRef.get();
            if (fragment == null) {
                return;
            }

            fragment.dispatchFragmentPause();
        }
    }

    public interface LikeStatusChangeCallback {
        void onLikeUpdate(FeedItem item);
    }

    public interface FavorStatusChangeCallback {
        void onFavorUpdate(FeedItem item);
    }

    /**
     * Times two events for a holder. Exposure runs from startTrack to a pause, an invisibility or
     * a detach, and view time runs from attach to detach. The lifecycle owner is found from the
     * item view's context and observed only while the item is attached.
     */
    public static class O2OStatTool implements LifecycleObserver {
        /**
         * A value of 0 means no timing is running.
         */
        private long mAttachTime = 0;
        private long mCurTime = 0;
        private LifecycleOwner mLifecycleOwner;

        private FeedItem mFeedItem;
        private int mPosition;
        private boolean mIsFragmentVisible = false;
        private boolean mHasStartedTrack = false;
        private boolean mAttached;

        private O2OStatTool(View itemView) {
            mLifecycleOwner = ViewUtil.findLifecycleOwner(itemView.getContext());
        }

        private void bindItem(int position, FeedItem item) {
            mPosition = position;
            mFeedItem = item;
        }

        /**
         * Adding the observer to a lifecycle that is already resumed delivers ON_RESUME at once,
         * which starts exposure timing.
         */
        protected void itemViewAttachedToWindow(View itemView) {
            mAttachTime = System.currentTimeMillis();
            mAttached = true;
            if (mLifecycleOwner != null) {
                mLifecycleOwner.getLifecycle().addObserver(this);
            }
        }

        /**
         * Emits the exposure and view events. If timing was already stopped by a pause, mCurTime
         * is 0 and exposure returns before reporting view time as well.
         */
        protected void itemViewDetachedFromWindow(View itemView) {
            mAttached = false;
            if (mLifecycleOwner != null) {
                mLifecycleOwner.getLifecycle().removeObserver(this);
            }
            exposure(false);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            startTrack();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            // Reports only while the fragment is visible and tracking.
            if (mIsFragmentVisible && mHasStartedTrack) {
                exposure(true);
            }
        }

        private void startTrack() {
            mHasStartedTrack = true;
            mCurTime = System.currentTimeMillis();
        }

        /**
         * Example: tracking from 1000ms until a pause at 4500ms sends 3500ms of exposure. A detach
         * also sends the time since attach as view time and zeroes mAttachTime.
         */
        private void exposure(boolean fromOnPause) {
            mHasStartedTrack = false;

            Context context = App.getContext();
            if (mCurTime == 0) {
                return;
            }
            long time = System.currentTimeMillis() - mCurTime;
            mCurTime = 0;

            O2OAgent.addExposureEvent(context, getStatInfo(), time);

            if (!fromOnPause) {
                long viewtime = System.currentTimeMillis() - mAttachTime;
                mAttachTime = 0;

                O2OAgent.addViewEvent(context, getStatInfo(), viewtime);
            }
        }

        /**
         * Writes the content type and id into statInfo.desc before returning it, so a video with
         * desc "x" and id 7 gives "video, x,7". A null statInfo is caught and logged, and null is
         * returned.
         */
        public DataItem.StatInfo getStatInfo() {
            if (mFeedItem == null) {
                return null;
            }

            try {
                String preDesc = null;
                if (mFeedItem.articleInfo != null) {
                    preDesc = "article";
                } else if (mFeedItem.pictureInfo != null) {
                    preDesc = "picture, " + mFeedItem.pictureInfo.desc;
                } else if (mFeedItem.videoInfo != null) {
                    preDesc = "video, " + mFeedItem.videoInfo.desc;
                }

                mFeedItem.statInfo.desc = preDesc + "," + mFeedItem.id;
            } catch (Exception e) {
                MyLog.e(TAG, e);
            }
            return mFeedItem.statInfo;
        }

        /**
         * Hiding ends exposure, and showing restarts it only while the item is attached and not
         * already tracking.
         */
        public void setFragmentVisible(boolean visible) {
            mIsFragmentVisible = visible;
            if (!visible && mHasStartedTrack) {
                exposure(true);
            } else if (visible && !mHasStartedTrack && mAttached) {
                startTrack();
            }
        }
    }

    /**
     * Bound to at most one holder at a time. Every callback returns early while unbound, so events
     * from a released player are ignored.
     */
    private class EventListener implements Player.EventListener,
            PlayerControlView.VisibilityListener, VideoListener, TimeBar.OnScrubListener {

        private VideoViewHolder mHolder;
        private VerticalViewData mData;

        void bindViewHolder(VideoViewHolder holder, VerticalViewData data) {
            mHolder = holder;
            mData = data;
        }

        void reset() {
            mHolder = null;
            mData = null;
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (null == mHolder || null == mAdapter) {
                return;
            }

            mAdapter.onVideoStateChange(mHolder, mData, playbackState);
        }

        @Override
        public void onVisibilityChange(int visibility) {
            if (null == mHolder || null == mAdapter) {
                return;
            }
            mAdapter.onControllerViewVisibilityChange(mHolder, mData, visibility);
        }

        @Override
        public void onRenderedFirstFrame() {
            if (null == mHolder || null == mAdapter) {
                return;
            }

            mAdapter.onRenderedFirstFrame(mHolder, mData);
        }

        @Override
        public void onScrubStart(TimeBar timeBar, long position) {
            if (null == mHolder || null == mAdapter) {
                return;
            }

            // Swiping on both pagers is disabled during a scrub so the drag moves only the time
            // bar; onScrubStop turns it back on.
            if (mMainPager != null) {
                mMainPager.setUserInputEnabled(false);
            }
            if (mOutPager != null) {
                mOutPager.setUserInputEnabled(false);
            }

            mAdapter.onScrubStart(mHolder, position);
        }

        @Override
        public void onScrubMove(TimeBar timeBar, long position) {
            if (null == mHolder || null == mAdapter) {
                return;
            }

            mAdapter.onScrubMove(mHolder, position);
        }

        @Override
        public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
            if (null == mHolder || null == mAdapter) {
                return;
            }

            if (mMainPager != null) {
                mMainPager.setUserInputEnabled(true);
            }
            if (mOutPager != null) {
                mOutPager.setUserInputEnabled(true);
            }

            mAdapter.onScrubStop(mHolder, position, canceled);
        }
    }

    /**
     * Subclasses return false to stop findActiveLineView from starting playback.
     */
    protected boolean shouldAutoPlay() {
        return true;
    }

    /**
     * Never called within this class.
     */
    protected abstract void startLoadData();
}
