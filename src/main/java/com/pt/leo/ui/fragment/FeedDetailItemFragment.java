/*
 * Shows one feed item's detail page: a content area, a paged list of comments, a bottom bar for
 * writing comments and, in layouts that have one, a top bar that can swap its title for the
 * author's avatar, name and follow button. onCreate reads the launch arguments and decides whether
 * the item is a playable video, which picks the layout and enables auto-play. onViewCreated builds
 * the view models and the bottom bar, and onActivityCreated builds the content holder that the
 * later visibility callbacks depend on. Showing and hiding the page starts or pauses video and may
 * start comment loading. The VideoAnimator instance named by the animation tag shares the
 * return-animation state with the screen that opened the page.
 */
package com.pt.leo.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedItemRepository;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.share.ShareHelper;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.base.BaseSupportActivity;
import com.pt.leo.ui.comment.CommentPublishCache;
import com.pt.leo.ui.comment.PublishCommentFragment;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.data.LocalMediaInfo;
import com.pt.leo.ui.itemview.CommentItemViewBinder;
import com.pt.leo.ui.itemview.DetailAdItemViewBinder;
import com.pt.leo.ui.itemview.EmptyItemViewBinder;
import com.pt.leo.ui.itemview.FeedDetailBottomBinder;
import com.pt.leo.ui.itemview.FeedDetailContentViewBinder;
import com.pt.leo.ui.itemview.FeedDetailHeaderViewBinder;
import com.pt.leo.ui.itemview.LoadingItemViewBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.ui.widget.FollowBtn;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;
import com.pt.leo.video.DetailScrollContainer;
import com.pt.leo.video.VideoAnimator;
import com.pt.leo.video.VideoPlayerManager;
import com.pt.leo.video.VideoPlayerView;
import com.pt.leo.viewmodel.UserViewModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Objects;

import me.leo.recyclerviewadaper.ItemViewClickListener;
import me.leo.ui.widget.recyclerview.AutoPlayRecyclerView;

public class FeedDetailItemFragment extends RecyclerListLoaderFragment {
    private static final String TAG = "FeedDetailFragment";
    private String mContentId;
    private String mUrl;
    /**
     * Key for VideoAnimator.getInstance; every animator call in this class passes it, so all of
     * them reach the same instance.
     */
    private String mVideoAnimationTag;// 判断 返回的是哪个video item
    /**
     * Key for the unsent-comment draft cache; set from the view model's content id in initBottom.
     */
    String mCurrentContentKey;

    @Nullable
    @BindView(R.id.feed_detail_content)
    ViewGroup mFeedDetailContentView;
    @Nullable
    @BindView(R.id.gesture_container)
    DetailScrollContainer mGestureContainer;// 上下滑动切换视频全屏控制类
    @Nullable
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.publish_comment_layout)
    LinearLayout mFeedDetailBottomLayout;    //  用于发表评论

    //  用于 发表评论
    @BindView(R.id.publish_comment_text)
    TextView mPublishCommentText;
    @BindView(R.id.float_container)
    RelativeLayout mFloatContainer;

    /**
     * Assigned in onInitLoaderLayout, so it stays null until the loader layout is set up, and the
     * helpers below check for that.
     */
    protected AutoPlayRecyclerView mRecyclerView;

    private View mTopBarRightView;
    private View mTopBarLeftView;

    FeedItem mFeedItem;

    private UserViewModel mUserViewModel;
    private UserInfoViewModel mUserInfoViewModel;
    private SimpleDraweeView mUserIconView;
    private TextView mUserNameTextView;
    private FollowBtn mUserFollowBtn;

    /**
     * Created in onViewCreated; the bottom bar, content holder, loader and share callbacks all
     * read and write the same feed item through it.
     */
    FeedDetailItemViewModel mContentDetailViewModel;

    /**
     * Arguments are read back in onCreate under the keys "param_url", "content_id", "feed_item",
     * "comment2_top_id" and "video_animation_tag".
     */
    public static FeedDetailItemFragment newInstance(@Nullable Bundle arguments) {
        FeedDetailItemFragment feedDetailFragment = new FeedDetailItemFragment();
        feedDetailFragment.setArguments(arguments);
        return feedDetailFragment;
    }

    /**
     * True only when the item has video info and its type is 0; this picks the layout, enables
     * auto-play and gates every play and pause call.
     */
    private boolean mIsVideoFeedItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mUrl = bundle.getString("param_url");
            mContentId = bundle.getString("content_id");
            mFeedItem = bundle.getParcelable("feed_item");
            mTopComment2Id = bundle.getString("comment2_top_id");
            mVideoAnimationTag = bundle.getString("video_animation_tag");
            // Must run before getRootLayoutRes is asked for a layout, because the layout choice
            // reads this flag.
            mIsVideoFeedItem = mFeedItem.videoInfo != null && mFeedItem.getType() == 0;
        }
        setPageName("FeedDetail");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getParentFragment() instanceof FeedDetailRootFragment) {
            FeedDetailRootFragment rootFragment = (FeedDetailRootFragment) getParentFragment();
            // Checks whether the pager's current item is this page's item, so the list position is
            // synced only for the page the user is leaving from.
            boolean rootItemIsThisItem = mFeedItem.equals(rootFragment.getCurrentFeedItem());
            if (rootFragment.isListDetail() && rootItemIsThisItem) {
                // 主列表
                VideoAnimator.getInstance(mVideoAnimationTag).setCurrentFeed(rootFragment.getCurrentFeedItem());
            }
            // Hands the video back to the list item, passing whether the page was dismissed by a
            // swipe-back gesture.
            VideoAnimator.getInstance(mVideoAnimationTag).transVideoToFeed(getContext(), mFeedItem, rootFragment.isSwipeBackDismiss());
        }
        // Undoes the registration made in onViewCreated so the animator keeps no reference to this
        // page's container.
        VideoAnimator.getInstance(mVideoAnimationTag).unregisterDetailContainer(mFeedItem);
        if (mContentViewHolder != null) {
            mContentViewHolder.onDestroy();
        }
    }

    @Override
    protected int getRootLayoutRes() {
        // The video layout is the one expected to carry the gesture container and the fixed
        // content area above the list.
        return mIsVideoFeedItem ? R.layout.fragment_feed_detail_item_video : R.layout.fragment_feed_detail_item;
    }

    //使用跳转动画的时候话，评论会延迟加载。需要在延迟加载评论
    public void loadCommentImmediately() {
        // When the transition animation is running, comments are started by the callback passed to
        // bindItem in initContent instead, so they are not started twice.
        if (!mWithAnimation) {
            mContentDetailViewModel.getLoader(mFeedItem).startLoadComments();
        }
    }

    /**
     * Optional gate set by the parent; when it is absent, setPageSelected loads comments anyway
     * and logs a warning.
     */
    public interface LazyLoadComment {
        boolean shouldLoad();
    }

    private LazyLoadComment mLazyLoadComment;

    public void setLazyLoadComment(LazyLoadComment lazyLoadComment) {
        mLazyLoadComment = lazyLoadComment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mUserViewModel = ViewModelProviders.of(this)
                .get(UserViewModel.class);
        mUserInfoViewModel = ViewModelProviders.of(this)//用户信息以及关注作者
                .get(UserInfoViewModel.class);

        // ViewModelProviders reuses an existing instance for this fragment, so this factory only
        // runs when none exists yet; it passes the id, the item and the top comment id from the
        // arguments.
        mContentDetailViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new FeedDetailItemViewModel(mContentId, mFeedItem, mTopComment2Id);
            }
        }).get(FeedDetailItemViewModel.class);
        // Raises the float container to Z 10 so that a floating player added to it draws above its
        // siblings.
        ViewCompat.setTranslationZ(mFloatContainer, 10);
        if (mTopBar != null) {
            // Only layouts that include a top bar get the back and more buttons and the hidden
            // author view.
            initTopbar(view);
        }
        // Must run before publishComment can be used, because it creates mPublishListener.
        initBottom();
        if (mVideoAnimationTag != null) {
            // Registers the content container so VideoAnimator can animate the video between the
            // list and this page.
            VideoAnimator.getInstance(mVideoAnimationTag).registerDetailContainer(mFeedItem, mFeedDetailContentView);
        }
    }

    /**
     * Holder for the fixed content area outside the list; it is null when the layout has no such
     * area or initContent has not run yet.
     */
    FeedDetailContentViewBinder.FeedDetailContentViewHolder mContentViewHolder;
    private boolean mWithAnimation;//这个可以直接用来判断是否懒加载，是的话会延迟加载，后面可以都这里判断

    /**
     * Called from onActivityCreated after showContent. It does nothing when the layout has no
     * fixed content area, which leaves mContentViewHolder null and mWithAnimation false.
     */
    private void initContent() {
        if (mFeedDetailContentView != null) {
            mContentViewHolder = new FeedDetailContentViewBinder.FeedDetailContentViewHolder(mFeedDetailContentView, mFeedItem.getType(), mFeedItem, mContentDetailViewModel);
            // bindItem's result is kept as mWithAnimation; the Runnable is the deferred comment
            // start that loadCommentImmediately and setPageSelected skip when the flag is true.
            mWithAnimation = mContentViewHolder.bindItem(mFeedItem, mContentDetailViewModel, mShareCallBackListener, mVideoAnimationTag, new Runnable() {
                @Override
                public void run() {
                    mContentDetailViewModel.getLoader(mFeedItem).startLoadComments();
                }
            });
            // Starts paused; playback begins only through tryStartVideoPlay when the page becomes
            // visible.
            mContentViewHolder.pausePlay();
            if (mContentDetailViewModel != null) {
                // Forwards the visibility set in onSupportVisible and onSupportInvisible so the
                // holder can react to it.
                mContentDetailViewModel.getFragmentVisibleState().observe(this, isVisible -> {
                            mContentViewHolder.setFragmentVisible(isVisible);
                        }
                );
            }
            // Each new height resizes the player and puts it in detail mode with the back-button
            // callback; for example, a value of 600 sets the player's layout height to 600 pixels.
            mContentDetailViewModel.getVideoHeight().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    if (mFeedDetailContentView != null) {
                        VideoPlayerView videoPlayerView = mContentViewHolder.mVideoContentBind.mVideoPlayerView;
                        if (videoPlayerView != null) {
                            videoPlayerView.setIsDetail(true);
                            videoPlayerView.setBackViewClickListener(mBackViewListener);
                            videoPlayerView.getLayoutParams().height = integer;
                            videoPlayerView.setLayoutParams(videoPlayerView.getLayoutParams());
                        }
                    }
                }
            });
        }
    }

    ShareHelper.ShareCallBackListener mShareCallBackListener = new ShareHelper.ShareCallBackListener() {

        @Override
        public boolean checkFavorStatus() {
            // Reads from the view model rather than mFeedItem, so it reflects any favorite change
            // made below.
            FeedItem feedItem = mContentDetailViewModel.getFeedItem();
            return feedItem.isFavorite;
        }

        @Override
        public void updateFavorStatus(boolean isAdd) {
            FeedItem feedItem = mContentDetailViewModel.getFeedItem();
            if (isAdd) {
                // Sends the change through the repository, sets the flag on the local copy and
                // pushes it back, so the share panel sees the new state at once.
                FeedItemRepository.updateFeedItemFavoriteStatus(true, mContentDetailViewModel.getCompositeDisposable(), feedItem);
                feedItem.isFavorite = true;
                mContentDetailViewModel.setFeedItem(feedItem);
            } else {
                FeedItemRepository.updateFeedItemFavoriteStatus(false, mContentDetailViewModel.getCompositeDisposable(), feedItem);
                feedItem.isFavorite = false;
                mContentDetailViewModel.setFeedItem(feedItem);
            }


            // Rebuilds the bottom bar so its favorite display matches; this also replaces
            // mPublishListener and restores any draft text.
            initBottom();
        }

        @Override
        public void clickCallBack(int type) {
            // Type 1 closes the page; other types are ignored.
            switch (type) {
                case 1:
                    finishActivity();
                    break;
                default:

            }

        }

    };

    // 视频返回按钮：记录需要执行返回动画的 item
    public final Runnable mBackViewListener = new Runnable() {
        @Override
        public void run() {
            // Marks this item as the one that should play the return animation when the page
            // closes.
            VideoAnimator.getInstance(mVideoAnimationTag).setPendingAnimationItem(mFeedItem);
        }
    };

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Fills the author views created by initTopbar; bindTopbarView returns early when the item
        // or its author is null.
        bindTopbarView(mFeedItem);
    }

    @Override
    public void onSupportVisible() {
        if (mContentDetailViewModel != null) {
            // Set before super so observers of the visibility state see true before playback and
            // comment loading start below.
            mContentDetailViewModel.setFragmentVisibleState(true);
        }
        super.onSupportVisible();
        checkVideoAutoPlay();
        setPageSelected(true);
        if (mContentViewHolder != null) {
            mContentViewHolder.onResume();
        }
        // Tells the animator which detail item is on screen, so a later return animation uses this
        // page's item.
        VideoAnimator.getInstance(mVideoAnimationTag).setVisibleDetailItem(mFeedItem);

        AnalyticsAgent.onEvent(mContext, "content_detail_exposure", "content_detail_exposure");
    }

    @Override
    public void onSupportInvisible() {
        if (mContentDetailViewModel != null) {
            // The holder's visibility observer sees false before super and the pause below run.
            mContentDetailViewModel.setFragmentVisibleState(false);
        }
        super.onSupportInvisible();
        setPageSelected(false);
        if (mContentViewHolder != null) {
            mContentViewHolder.onPause();
        }
    }


    @Override
    public boolean onBackPressedSupport() {
        // Any back press records this item for the return animation before default back handling
        // runs.
        VideoAnimator.getInstance(mVideoAnimationTag).setPendingAnimationItem(mFeedItem);
        return super.onBackPressedSupport();
    }

    @Override
    protected void checkVideoAutoPlay() {
        super.checkVideoAutoPlay();
        // mCheckVideoPlay starts true, so each call tries to play; when the flag is false, one
        // call is skipped and the flag is set true again.
        if (mCheckVideoPlay) {
            tryStartVideoPlay();
        } else {
            mCheckVideoPlay = true;
        }
    }

    boolean mCheckVideoPlay = true;

    @Override
    protected void stopVideoPlay() {
        super.stopVideoPlay();
        tryPauseVideoPlay();
    }

    @Override
    protected boolean supportAutoPlay() {
        // Only a video item of type 0 asks the base class for auto-play.
        return mIsVideoFeedItem;
    }

    /**
     * Binds the bottom bar to the item and creates the listener that PublishCommentFragment uses
     * to publish, cache and restore comment drafts.
     */
    private void initBottom() {
        FeedDetailBottomBinder feedDetailBottomBinder = new FeedDetailBottomBinder(mFeedDetailBottomLayout, mContentDetailViewModel);
        feedDetailBottomBinder.bind(mFeedItem);
        mCurrentContentKey = mContentDetailViewModel.getContentId();
        mPublishListener = new PublishCommentFragment.PublishListener() {
            @Override
            public boolean onRequestPublish(String text, List<LocalMediaInfo> mediaList, int contentType) {
                // Observes the publish result with this fragment as lifecycle owner, so the result
                // is dropped if the fragment is destroyed first.
                mContentDetailViewModel.publishComment(getContext(), text, mediaList, contentType).observe(FeedDetailItemFragment.this, result -> {
                    if (ResponseHelper.checkSuccessAuto(result)) {
                        ToastHelper.show(getContext(), R.string.comment_publish_success, 0);
                        // After a successful publish, the draft for this content is cleared so it
                        // is not restored again.
                        CommentPublishCache.clearWithoutPublishCommentCache(mCurrentContentKey);
                        // Sends the count plus one to the parent; for example, an item with 12
                        // comments reports 13. The paging loader then restarts so the new comment
                        // appears.
                        updateCommentNumber((int) mFeedItem.commentCount + 1);
                        mPagingLoader.start(true);
                    } else {
                        ToastHelper.show(getContext(), R.string.comment_publish_failed, 0);
                    }
                });
                return true;
            }

            @Override
            public void onCommentEditUpdate(String text, List<LocalMediaInfo> mediaList, int contentType) {
                // Saves unsent text and media under the content key so reopening the editor
                // restores them.
                CommentPublishCache.cacheWithoutPublishComment(mCurrentContentKey, text, mediaList);
            }

            @Override
            public CommentPublishCache.PublishCache getWithoutPublishCache() {
                return CommentPublishCache.getWithoutPublishComment(mCurrentContentKey);
            }

            public void updateCommentNumber(int comment2Number) {
                // Only a FeedDetailRootFragment parent receives the new count; for any other
                // parent the number is just logged.
                if (getParentFragment() instanceof FeedDetailRootFragment) {
                    ((FeedDetailRootFragment) getParentFragment()).updateCommentNumber(comment2Number);
                }
                MyLog.d("updateCommentNumber:" + comment2Number);
            }

            public void updateCount(int count) {
            }

            public Context getContext() {
                return FeedDetailItemFragment.this.getContext();
            }

            // Always false, so publishing never reports a report-check success from here.
            public boolean isReportSuccess(String content, String scene) {
                return false;
            }

            public void enable() {
                // Re-enables the entry field and resets its hint text.
                if (null != mPublishCommentText) {
                    mPublishCommentText.setEnabled(true);
                    mPublishCommentText.setText(getContext().getString(R.string.publish_comment_hint));
                }
            }

        };

        // Shows any saved draft text in the entry field so it matches what the editor will
        // restore.
        CommentPublishCache.PublishCache withoutPublishCache = mPublishListener.getWithoutPublishCache();
        if (withoutPublishCache != null) {
            mPublishCommentText.setText(withoutPublishCache.text);
        }
    }

    private void initTopbar(View view) {
        // Back records this item for the return animation before popping or finishing the
        // activity.
        mTopBar.addLeftImageButton(R.drawable.ic_app_bar_back_black, R.id.qmui_topbar_item_left_back).setOnClickListener(v -> {
            VideoAnimator.getInstance(mVideoAnimationTag).setPendingAnimationItem(mFeedItem);
            ((BaseActivity) getActivity()).popOrFinish();
        });
        mTopBar.setTitle(R.string.feed_detail_title).setTypeface(Typeface.DEFAULT_BOLD);
        mTopBar.setBottomDividerAlpha(0);
        mTopBarRightView = mTopBar.addRightImageButton(R.drawable.ic_more, R.id.appbar_more_icon_view);
        mTopBarRightView.setOnClickListener(v -> {
            // Returns without sharing when no item was passed in the arguments.
            if (mFeedItem == null) {
                return;
            }
            // Shares the item's web URL; only an error gets a toast, and the share panel uses
            // mShareCallBackListener for favorite state and closing.
            ShareHelper.shareWebUrl(Objects.requireNonNull(getActivity()), mFeedItem, new UMShareListener() {
                public void onStart(SHARE_MEDIA media) {}
                public void onResult(SHARE_MEDIA media) {}
                public void onCancel(SHARE_MEDIA media) {}
                public void onError(SHARE_MEDIA media, Throwable throwable) {
                    Toast.makeText(mContext, R.string.share_failed, Toast.LENGTH_SHORT).show();
                }
            }, mShareCallBackListener);
        });

        mTopBarLeftView = LayoutInflater.from(view.getContext()).inflate(R.layout.feed_detail_topbar_title, mTopBar, false);
        mUserIconView = mTopBarLeftView.findViewById(R.id.title_icon);
        mUserNameTextView = mTopBarLeftView.findViewById(R.id.title_name);
        mUserFollowBtn = mTopBarLeftView.findViewById(R.id.title_followbtn);
        // Hidden at first; the scroll listener in onInitLoaderLayout shows it once the header
        // scrolls away.
        mTopBarLeftView.setVisibility(View.GONE);
        mTopBar.addLeftView(mTopBarLeftView, R.id.title_bar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                getContext().getResources().getDimensionPixelOffset(R.dimen.app_bar_navigation_height)));

        // Avatar and name both open the author's profile.
        mUserIconView.setOnClickListener(v -> {
            NavigationHelper.startUserInfoActivity(getContext(), mFeedItem.author.userId);
        });
        mUserNameTextView.setOnClickListener(v -> {
            NavigationHelper.startUserInfoActivity(getContext(), mFeedItem.author.userId);
        });
    }

    /**
     * The parameter hides the field of the same name, so the item passed in is the one bound.
     */
    private void bindTopbarView(FeedItem mFeedItem) {
        if (mFeedItem == null) {
            Log.e(TAG, "error when bindTopbarView, feedItem null");
            return;
        }
        if (mFeedItem.author == null) {
            Log.e(TAG, "error when bindTopbarView, feedItem.author null");
            return;
        }
        // The avatar is only loaded when the URL is not empty, so a view left empty keeps its
        // placeholder.
        if (mUserIconView != null && !TextUtils.isEmpty(mFeedItem.author.authorAvatarUrl)) {
            mUserIconView.setImageURI(mFeedItem.author.authorAvatarUrl);
        }
        if (mUserNameTextView != null) {
            mUserNameTextView.setText(mFeedItem.author.authorName);
        }

        if (mUserFollowBtn != null) {
            // The follow button is hidden on the user's own content and otherwise starts from the
            // follow state stored for that author.
            if (UserSelfRepository.getInstance().isUserSelf(mFeedItem.author.userId)) { //自己
                mUserFollowBtn.setVisibility(View.GONE);
            } else {
                mUserFollowBtn.setFollowStatus(UserInfoViewModel.getUserInfoFollowStateRepository().getUserFollowStates(mFeedItem.author.userId),
                        FeedDetailItemFragment.this, mFeedItem.author.userId, mUserInfoViewModel);
            }
        }
    }

    /**
     * The author view and the title are shown one at a time; showing one hides the other.
     */
    private void showTopbarLeftView(boolean isShow) {
        if (mTopBar != null) {
            mTopBarLeftView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mTopBar.showTitleView(!isShow);
        }
    }

    private void finishActivity() {
        // popOrFinish is used when the activity supports fragment stacks; any other activity is
        // just finished.
        if (getActivity() instanceof BaseSupportActivity) {
            ((BaseSupportActivity) getActivity()).popOrFinish();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Content is shown first and loaded afterward; initContent is left to the end, after the
        // observers are set.
        showContent();//首先显示内容，再去加载内容
        // The view model can ask the page to close through this LiveData.
        mContentDetailViewModel.getGoBackLiveData().observe(this, goBack -> {
            if (goBack) {
                finishActivity();
            }
        });
        // A true value opens the comment editor, the same path as tapping the entry field.
        mContentDetailViewModel.getKeyboardLiveData().observe(this, keybrod -> {
            if (keybrod) {
                publishComment();
            }
        });
        initContent();
    }

    /**
     * Selected pages load comments, unless a transition animation defers them or the lazy gate
     * refuses, then try to play; unselected pages pause their video.
     */
    public void setPageSelected(boolean selected) {
        MyLog.d("FeedDetailFragment setPageSelected " + selected);
        if (selected) {
            if (mContentDetailViewModel != null && mFeedItem != null) {
                boolean isLazyLoadComment = (mLazyLoadComment != null);
                if (!isLazyLoadComment) {
                    MyLog.w(TAG, "LazyLoadComment is NULL.");
                }
                // Loads when no animation is pending and the gate is absent or allows it; for
                // example, with no gate and no animation, comments load at once.
                if (!mWithAnimation && (mLazyLoadComment == null || mLazyLoadComment.shouldLoad())) {
                    mContentDetailViewModel.getLoader(mFeedItem).startLoadComments();
                }
                tryStartVideoPlay();
            }
        } else {
            boolean rootItemIsThisItem = false;
            // Assumes the parent is a FeedDetailRootFragment; a null parent leaves
            // rootItemIsThisItem false.
            FeedDetailRootFragment rootFragment = (FeedDetailRootFragment) getParentFragment();
            if (rootFragment != null) {
                if (rootFragment.getCurrentFeedItem() != null && rootFragment.getCurrentFeedItem
                        ().equals(mFeedItem)) {
                    rootItemIsThisItem = true;//不是root的item才暂停
                }
            }
            // The root pager's own item gets pausePlay(false) while other pages get
            // pausePlay(true), so the root item's player is not fully paused.
            tryPauseVideoPlay(!rootItemIsThisItem);
        }

    }

    private void tryStartVideoPlay() {
        // Plays only for video items while the page is visible; both the fixed holder and the
        // first content holder visible in the list are asked to auto-play.
        if (mIsVideoFeedItem && isSupportVisible()) {
            if (mContentViewHolder != null) {
                mContentViewHolder.autoPlay();
            }
            FeedDetailContentViewBinder.FeedDetailContentViewHolder firstVisiblePosition = findVisibleContentViewHolder();
            if (firstVisiblePosition != null) {//暂时不用考虑 开始没有头部显示的情况
                firstVisiblePosition.autoPlay();
            }
        }

    }

    private void tryPauseVideoPlay() {
        tryPauseVideoPlay(false);
    }

    /**
     * isPause goes only to the fixed holder; the list holder always gets the plain pausePlay.
     */
    private void tryPauseVideoPlay(boolean isPause) {
        if (mIsVideoFeedItem) {
            if (mContentViewHolder != null) {
                mContentViewHolder.pausePlay(isPause);
            }
            FeedDetailContentViewBinder.FeedDetailContentViewHolder firstVisiblePosition = findVisibleContentViewHolder();
            if (firstVisiblePosition != null) {//暂时不用考虑 开始没有头部显示的情况
                firstVisiblePosition.pausePlay();
            }

            // Stops, takes out of float mode and removes the first floating player found; the loop
            // ends after one.
            if (mFloatContainer != null) {
                int childCount = mFloatContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = mFloatContainer.getChildAt(i);
                    if (childView instanceof VideoPlayerView) {
                        VideoPlayerView player = (VideoPlayerView) childView;
                        player.stop(false);
                        player.exitFloat();
                        mFloatContainer.removeView(childView);
                        break;
                    }
                }
            }

        }
    }

    /**
     * Returns the first visible list holder of the content type, or null. With no visible items
     * both positions are -1, so the loop checks -1 once and finds nothing.
     */
    private FeedDetailContentViewBinder.FeedDetailContentViewHolder findVisibleContentViewHolder() {
        if (mRecyclerView == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof FeedDetailContentViewBinder.FeedDetailContentViewHolder) {
                    return (FeedDetailContentViewBinder.FeedDetailContentViewHolder) viewHolder;
                }
            }
        }
        return null;
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout mLoaderLayout) {
        super.onInitLoaderLayout(mLoaderLayout);
        // Pull-to-refresh is turned off; the list reloads only through the paging loader.
        mLoaderLayout.setEnableRefresh(false);
        mRecyclerView = mLoaderLayout.findViewById(R.id.recycler_list);
        if (mGestureContainer != null) {
            // The gesture container needs the view model, the list and the content area to handle
            // up and down swipes between the list and the full-screen video.
            mGestureContainer.bind(mContentDetailViewModel, mRecyclerView, mFeedDetailContentView);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int mScrolledY = 0;
            // Pixel distance the header must scroll before the author view replaces the title.
            private int SCROLLED_DY_SHOW_TITLE = 110;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // When the header is fully visible, the counter resets and the title returns.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) { //滑到头部
                        mScrolledY = 0;
                        showTopbarLeftView(false);
                    } else if (layoutManager.findFirstVisibleItemPosition() == 0) { //头部部分可见
                        // The author view appears only when this scroll crosses the threshold; for
                        // example, with mScrolledY at 100 and dy at 15, 100 < 110 and 115 >= 110,
                        // so it shows and the counter becomes 115.
                        if (mScrolledY < SCROLLED_DY_SHOW_TITLE && mScrolledY + dy >= SCROLLED_DY_SHOW_TITLE) {
                            showTopbarLeftView(true);
                        }
                        mScrolledY += dy;
                    } else {
                        // Once the header is fully off screen, the author view is shown on every
                        // scroll.
                        showTopbarLeftView(true);
                    }
                }

                // Reports whether the list can no longer scroll up, so the view model knows the
                // list is at its top.
                mContentDetailViewModel.setRecyclerViewOnTop(!mRecyclerView.canScrollVertically(-1));
            }
        });

    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        // Tapping a comment pauses the shared player and opens the reply page for that comment
        // with the item's entrance type.
        ItemViewClickListener<Comment> mCommentClickListener = (view_, item, position) -> {
            VideoPlayerManager.getInstance().pause();
            FeedItem feedItem = mFeedItem;
            BaseActivity activity = ((BaseActivity) getActivity());
            if (activity != null) {
                NavigationHelper.showCommentReplyFragment(activity, feedItem.entranceType, null, item);
            }
        };
        ItemModelPagingAdapter itemModelPagingAdapter = new ItemModelPagingAdapter();
        // Each registered renderer draws one kind of list item: the header, the content, comments,
        // ads, the empty state and the loading row.
        itemModelPagingAdapter.registerRenderer(new FeedDetailHeaderViewBinder(mUserInfoViewModel));//头部
        itemModelPagingAdapter.registerRenderer(new FeedDetailContentViewBinder(mContentDetailViewModel, mFeedItem.getType()));//详情页面 内容
        itemModelPagingAdapter.registerRenderer(new CommentItemViewBinder(getContext(), mContentDetailViewModel,
                this, mUserViewModel, mCommentClickListener));
        itemModelPagingAdapter.registerRenderer(new DetailAdItemViewBinder(getContext()));
        itemModelPagingAdapter.registerRenderer(
                new EmptyItemViewBinder(getContext(), getResources().getString(R.string.empty_comment), R.drawable.ic_empty_comment));
        itemModelPagingAdapter.registerRenderer(new LoadingItemViewBinder(getContext()));
        return itemModelPagingAdapter;

    }

    @Override
    protected ItemModelLoader createLoader() {
        // Returns the same loader that startLoadComments is called on, so the list and the comment
        // start share one loader.
        return mContentDetailViewModel.getLoader(mFeedItem);
    }

    @OnClick(R.id.publish_comment_text)
    void onPublishCommentEdit() {
        publishComment();
    }

    private PublishCommentFragment.PublishListener mPublishListener;

    public void publishComment() {
        // When the keyboard hides, the entry field shows the typed text; it is cleared if nothing
        // was typed or the comment was cancelled.
        PublishCommentFragment.UpdateContentListener publishListener = new PublishCommentFragment.UpdateContentListener() {
            @Override
            public void onKeyBoardHide(String commentContent, boolean commentCancel) {
                if (TextUtils.isEmpty(commentContent) || commentCancel) {
                    mPublishCommentText.setText("");
                } else {
                    mPublishCommentText.setText(commentContent);
                }
            }
        };
        // Uses mPublishListener from initBottom; calling this before onViewCreated has run would
        // pass null.
        PublishCommentFragment.showPublishCommentFragment(getChildFragmentManager(), mPublishListener, publishListener, true);

    }

    /**
     * Passed to the view model factory so the comment list can start from the comment the parent
     * page opened.
     */
    private String mTopComment2Id;//对应父界面跳转
}
