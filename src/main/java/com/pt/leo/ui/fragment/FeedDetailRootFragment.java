/*
 * Hosts a swipe-back detail screen that pages horizontally through feed items, with each page a
 * FeedDetailItemFragment built by the inner pager adapter. onCreate parses the arguments that
 * choose the request endpoint and the entry content. onViewCreated builds the ViewPager and then
 * subscribes to a FeedDetailLoader, and every list it delivers, minus ads, replaces the adapter
 * data. Page selection updates the current position, asks for more data near the end and allows
 * swipe-back only on the starting page. Child pages hold back comment loading until the enter
 * animation ends, through the shared mEnterAnimationFinished flag.
 */
package com.pt.leo.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.base.BaseSwipeBackFragment;
import com.pt.leo.ui.data.FeedItemModel;
import com.pt.leo.ui.loader.FeedDetailLoader;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.PrefUtils;
import com.pt.leo.util.StatusBarUtil;
import com.pt.leo.video.VideoAnimator;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SwipeBackLayout;

//
//FeedDetail as root of fragment stack
//and its children manager use FragmentPagerAdapter to place FeedDetailItemFragment
public class FeedDetailRootFragment extends BaseSwipeBackFragment {
    private static final String TAG = "FeedDetailRootFragment";
    /**
     * True only when the request URL is one of the five list endpoints checked in
     * parseRequestArguments; it enables jumping to the entry item and showing the pager guide.
     */
    private boolean mIsListDetail;
    /**
     * Set when a swipe-back gesture completes; callers read it through isSwipeBackDismiss.
     */
    private boolean mIsSwipeBackDismiss;
    private String mRequestUrl;
    private String mTagId;
    /**
     * Static, so every instance of this fragment shares it and the latest onCreate overwrites it;
     * getItem copies it onto each page's feed item, and the swipe listener uses it as a
     * VideoAnimator key.
     */
    private static int mEntranceType;
    private String mContentId;
    /**
     * Index of the entry item in the ad-filtered list; it stays 0 when the entry id is not found
     * or the screen is not a list detail.
     */
    private int mStartPosition;
    private String mVideoAnimationTag;

    /**
     * Becomes true in onEnterAnimationEnd; each page's LazyLoadComment callback reads it, so pages
     * built before the animation ends defer loading their comments.
     */
    private boolean mEnterAnimationFinished;

    //置顶的二级评论id
    private static String mTopComment2Id;
    private DetailFragmentPagerAdapter mPagerAdapter;
    private PagerChangeCallback mPagerChangeCallback = new PagerChangeCallback();
    private int mCurrentPosition = 0;
    private FeedDetailLoader mPagingLoader;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    class PagerChangeCallback implements ViewPager.OnPageChangeListener {

        /**
         * Distance from the end of the data at which more items are requested.
         */
        private static final int PRE_LOAD_MORE_SIZE = 2;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            MyLog.d(TAG, "onPageSelected " + position);
            if (position != mCurrentPosition) {
                mCurrentPosition = position;
            }
            // Swipe-back is allowed only on the page the user entered on, so on any other page a
            // horizontal swipe turns the page instead of closing the screen.
            setSwipeBackEnable(mCurrentPosition == mStartPosition);

            // Requests the next page when the loader is idle, has more items and the selected page
            // is within two of the count; with 10 items, position 8 gives 10 - 8 = 2 and loads
            // more, while position 7 gives 3 and does not.
            if (mPagingLoader != null && !mPagingLoader.isLoading() && !mPagingLoader.hasLoadedAllItems()
                    && (Math.abs(mPagerAdapter.getCount() - position) <= PRE_LOAD_MORE_SIZE)) {
                MyLog.d(TAG, "tryLoadMore");
                mPagingLoader.onLoadMore();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    public static FeedDetailRootFragment newInstance(Bundle args) {
        FeedDetailRootFragment fragment = new FeedDetailRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be parsed before onViewCreated, because the loader built there reads
        // mRequestUrl, mTagId, mContentId and mIsListDetail.
        parseRequestArguments(getArguments());
        // Fullscreen is applied only on non-notch screens; onDestroy clears the flag under the
        // same check, so the host window is restored.
        if (!StatusBarUtil.isNotchScreen(getContext())) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The maximum edge level widens the area where a swipe-back drag can start; zero parallax
        // keeps the screen underneath still while dragging.
        getSwipeBackLayout().setEdgeLevel(SwipeBackLayout.EdgeLevel.MAX);
        getSwipeBackLayout().setParallaxOffset(0);
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.OnSwipeListener() {

            @Override
            public void onDragStateChange(int state) {
                // 3: 滑动返回完成, 1: 开始拖动
                if (3 == state) {
                    // Hands the item currently shown to the VideoAnimator for this entrance type,
                    // so the screen underneath can animate back to it.
                    mIsSwipeBackDismiss = true;
                    VideoAnimator.getInstance(String.valueOf(mEntranceType))
                            .setPendingAnimationItem(getCurrentFeedItem());
                } else if (1 == state && isListDetail()) {
                    // When a drag starts in list detail, the animator for the passed tag is told
                    // which feed is showing now, which may differ from the one that was opened.
                    VideoAnimator.getInstance(mVideoAnimationTag).setCurrentFeed(getCurrentFeedItem());
                }
            }

            @Override
            public void onEdgeTouch(int oldState) {
            }

            @Override
            public void onDragScrolled(float scrollPercent) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!StatusBarUtil.isNotchScreen(getContext())) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before startLoadData, because the LiveData observer reads and
        // fills it.
        setupViewPager();
        startLoadData();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // The flag is set first so pages created after this point load comments at once through
        // shouldLoad; the loop then triggers the pages already added to the child manager before
        // the animation ended.
        mEnterAnimationFinished = true;
        List<Fragment> list = getChildFragmentManager().getFragments();

        for (Fragment f : list) {
            if (f instanceof FeedDetailItemFragment) {
                FeedDetailItemFragment feedDetailItemFragment = (FeedDetailItemFragment) f;
                feedDetailItemFragment.loadCommentImmediately();
            }
        }
    }

    public boolean isListDetail() {
        return mIsListDetail;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Returns null when no data has arrived yet or when the position lies past the end of the
     * list.
     */
    public FeedItem getCurrentFeedItem() {
        if (mPagerAdapter.getDataList() != null
                && mPagerAdapter.getDataList().size() > mCurrentPosition) {
            return mPagerAdapter.getDataList().get(mCurrentPosition).feedItem;
        }
        return null;
    }

    private void parseRequestArguments(Bundle bundle) {
        if (bundle != null) {
            bundle.getString("ref", "");
            mRequestUrl = bundle.getString("param_url", "");
            mTagId = bundle.getString("tagId","");
            mContentId = bundle.getString("content_id", "");
            mEntranceType = bundle.getInt("feedDetailEntranceType", 0);
            mTopComment2Id = bundle.getString("comment2_top_id", null);
            mVideoAnimationTag = bundle.getString("video_animation_tag", null);

            // 关注、推荐、视频、图片、文章列表
            if (TextUtils.equals(mRequestUrl, "/content/followedContent") ||
                    TextUtils.equals(mRequestUrl, "/content/recommend") ||
                    TextUtils.equals(mRequestUrl, "/content/videoList") ||
                    TextUtils.equals(mRequestUrl, "/content/pictureList") ||
                    TextUtils.equals(mRequestUrl, "/content/articleList") ) {
                mIsListDetail = true;
            } else {
                mIsListDetail = false;
            }
        } else {
            MyLog.d("FeedDetailRootFragment no arguments");
        }
    }

    private void setupViewPager() {
        // Uses the child fragment manager, so page fragments belong to this fragment and are
        // destroyed with it.
        mPagerAdapter = new DetailFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.addOnPageChangeListener(mPagerChangeCallback);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps one page built on each side of the current one, so the next and previous items are
        // ready before a swipe.
        mViewPager.setOffscreenPageLimit(1);
    }

    class DetailFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Filled in place by setDataList and never reassigned, so getDataList always returns this
         * same list object.
         */
        private List<FeedItemModel> mItems = new ArrayList<>();
        private FragmentManager mFragmentManager;
        private FragmentTransaction mCurTransaction;
        public DetailFragmentPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
            mFragmentManager = fm;
        }

        /**
         * Replaces the contents rather than the reference, so callers holding the list from
         * getDataList see the update.
         */
        public void setDataList(List<FeedItemModel> list) {
            mItems.clear();
            mItems.addAll(list);
            notifyDataSetChanged();
        }

        public List<FeedItemModel> getDataList() {
            return mItems;
        }


        @NonNull
        @Override
        public Fragment getItem(int position) {
            MyLog.d("FeedDetailRootFragment getItem " + position);
            FeedItemModel model = mItems.get(position);
            // Writes the static entrance type onto the shared model before the page arguments are
            // built from it.
            model.feedItem.entranceType = mEntranceType;
            FeedDetailItemFragment fragment = FeedDetailItemFragment.newInstance(
                    NavigationHelper.createDetailFragmentArgs(model.feedItem,
                            mTopComment2Id, mVideoAnimationTag));

            // Comments on this page stay unloaded until shouldLoad returns true, which happens
            // after the enter animation.
            fragment.setLazyLoadComment(new FeedDetailItemFragment.LazyLoadComment() {
                @Override
                public boolean shouldLoad() {
                    return  mEnterAnimationFinished;
                }
            });
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            mCurTransaction.remove((Fragment) object);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            // The base call commits the adapter's own transaction; the removals queued in
            // destroyItem are then committed synchronously, even after state is saved, and the
            // field is cleared so the next update starts a new transaction.
            super.finishUpdate(container);
            if (mCurTransaction != null) {
                mCurTransaction.commitNowAllowingStateLoss();
                mCurTransaction = null;
            }
        }

        @Override
        public int getCount() {
            return mItems != null ? mItems.size() : 0;
        }
    }

    protected void startLoadData() {
        if (mPagingLoader == null) {
            mPagingLoader = onCreateLoader();
        }
        // Bound to this fragment's lifecycle; each delivery is the loader's full list, which
        // replaces the pager data rather than being appended.
        mPagingLoader.getDataListLiveData().observe(this, list -> {
            // Measured before setDataList, so if the first delivery is empty the next one still
            // counts as the first load.
            boolean isFirstLoad = mPagerAdapter.getCount() <= 0;
            List<FeedItemModel> filterList = new ArrayList<>();
            //过滤广告
            for (FeedItemModel model : list) {
                // Items that carry ad metadata are dropped, so every position, mStartPosition
                // included, refers to the filtered list.
                if (model.feedItem.adMetaData == null) {
                    filterList.add(model);
                }
            }
            if (mIsListDetail && isFirstLoad) {
                //默认展示入口文章
                int size = filterList.size();
                // Example: filtered ids [a, b, c] with entry id b give mStartPosition 1; if b were
                // missing the pager would open at 0.
                for (int i = 0 ; i < size; i ++) {
                    if (TextUtils.equals(filterList.get(i).feedItem.id, mContentId)) {
                        mStartPosition = i;
                        break;
                    }
                }
                mPagerAdapter.setDataList(filterList);
                // No smooth scroll, so the pager jumps straight to the entry item without passing
                // through the earlier pages.
                mViewPager.setCurrentItem(mStartPosition, false);
                showPagerGuideView();
            } else {
                mPagerAdapter.setDataList(filterList);
            }
        });
    }

    static class GuideDialogBuilder extends QMUIDialogBuilder<GuideDialogBuilder> {
        public GuideDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.guide_layout_feed_detail_pager, parent, false);
            SimpleDraweeView simpleDraweeView = contentView.findViewById(R.id.guide_gif);
            // Builds a local resource URI from the drawable id, so Fresco can load the guide image
            // and play its animation automatically.
            Uri resUri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(String.valueOf(R.drawable.guide_feed_detail_pager)).build();
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(resUri)
                    .setAutoPlayAnimations(true)
                    .build();
            simpleDraweeView.setController(draweeController);
            // Tapping anywhere on the guide content closes the dialog.
            contentView.setOnClickListener(view -> {
                dialog.dismiss();
            });
            return contentView;
        }
    }

    public void showPagerGuideView() {
        // Shown only for a list detail and only while the stored preference still asks for the
        // guide.
        if (mIsListDetail && PrefUtils.isShowFeedDetailPagerGuide()) {
            QMUIDialog qmuiTipDialog = new GuideDialogBuilder(getContext())
                    .create(R.style.GuidePopupDialogStyle);
            qmuiTipDialog.setCancelable(true);
            qmuiTipDialog.setCanceledOnTouchOutside(true);
            qmuiTipDialog.setOnShowListener(dialog -> {
                // The preference is cleared as soon as the dialog shows, so the guide appears once
                // even if it is dismissed right away.
                PrefUtils.setFeedDetailPagerGuide(false);
            });
            qmuiTipDialog.show();
        }
    }

    /**
     * Builds the loader only once; later calls return the same instance.
     */
    protected FeedDetailLoader onCreateLoader() {
        if (mPagingLoader == null) {
            mPagingLoader = new FeedDetailLoader(mRequestUrl, mTagId, mContentId, mIsListDetail);
        }
        return mPagingLoader;
    }

    /**
     * Writes the count onto the current item in place; does nothing when there is no current item.
     */
    public void updateCommentNumber(int commentNumber) {
        FeedItem feedItem = getCurrentFeedItem();
        if (feedItem != null) {
            feedItem.commentCount = commentNumber;
        }
    }

    public boolean isSwipeBackDismiss() {
        return mIsSwipeBackDismiss;
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_detail_root;
    }
}
