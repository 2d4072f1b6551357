/*
 * Hosts a topic page: a header with name, description, follower count, background and follow
 * button sits above a two-tab pager of TopicDetailFragment feeds inside a StickyNavLayout, which
 * can show a compact title bar. The topic id is parsed lazily from the "raw_uri" argument.
 * onActivityCreated fetches the topic through TopicDetailViewModel, and onTopicLoaded binds it,
 * while onLazyInitView wires the listeners and builds the tabs with that id. refreshWithTopicId
 * switches topics: it rebinds the header, clears the child tabs and sets shouldRefreshData so that
 * the next onResume reloads them. An activity-wide RefreshViewModel ties the floating refresh
 * button's spin to the refresh state.
 */
package com.pt.leo.ui.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.pt.leo.App;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.api.model.Topic;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.base.BaseFragment;
import com.pt.leo.ui.common.PagerTabLayout;
import com.pt.leo.ui.widget.LoadingButton;
import com.pt.leo.ui.widget.StickyNavLayout;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.NumberTextUtil;
import com.pt.leo.util.StatusBarUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailRootFragment extends BaseFragment {

    private static final String TAG = "TopicDetailRootFragment";

    /**
     * Tab kinds passed to each child as "param_url"; TopicDetailFragment maps them to entrance
     * types.
     */
    public static final String FEED_CONTENT_TOPIC_RECOMMENDED = "recommended";
    public static final String FEED_CONTENT_TOPIC_NEWEST = "newest";

    public static final String FEED_CONTENT_TOPIC_RECOMMENDED_VALUE = "2";

    private TopicDetailViewModel mTopicDetailViewModel;
    private RefreshViewModel mRefreshViewModel;

    private Topic mTopic;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @BindView(R.id.pager_tab_layout)
    PagerTabLayout mPagerTabLayout;

    /**
     * Whether the current topic has a background image; bindHeader recomputes it on every bind.
     */
    private boolean mHasBg;

    @BindView(R.id.header_topic_title)
    TextView mHeaderTitleText;
    @BindView(R.id.header_topic_desc)
    TextView mSubtitleText;
    @BindView(R.id.header_topic_followed_count)
    TextView mFollowedCountText;
    @BindView(R.id.header_topic_background)
    SimpleDraweeView mBigBg;
    @BindView(R.id.header_follow_btn)
    LoadingButton mHeaderFollowBtn;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.cover_bg)
    View mCoverBg;
    @BindView(R.id.status_bar_stub_view)
    View mStatusBarView;

    @BindView(R.id.sticky_layout)
    StickyNavLayout mStickyNavLayout;

    @BindView(R.id.button_back)
    View mHeaderBackBtn;

    /**
     * Tab descriptors in order recommended then newest, filled in loadPagerFragments and walked to
     * reach the child feeds when the topic changes.
     */
    private List<FragmentInfo> fragmentInfos = new ArrayList<>();

    @Nullable
    @BindView(R.id.topic_refresh)
    protected ImageView mFabRefreshView;

    /**
     * Cached topic id; empty until getTopicId parses the arguments or refreshWithTopicId replaces
     * it.
     */
    private String mTopicId;

    /**
     * Stops the refresh button's spin. It is posted 400 ms after the refresh state turns false,
     * and startFabRefreshAnimation cancels it if a new refresh starts first.
     */
    private Runnable mDelayCancelFabAnimation = new Runnable() {
        @Override
        public void run() {
            if (mFabRefreshView == null) {
                return;
            }
            mFabRefreshView.clearAnimation();
        }
    };

    /**
     * Created on the first onResume and reused, so later resumes install the same checker.
     */
    private ViewPager2.CanScrollChecker mChecker;
    @BindView(R.id.title_bar_stub)
    ViewStub mTopBarStub;
    /**
     * Inflated from mTopBarStub on the first show callback; while null, bindTopBar has nothing to
     * bind and returns.
     */
    View mTitleBarView;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * A null URI is stored as an empty string, which getTopicId treats as missing and answers with
     * an empty id.
     */
    public static TopicDetailRootFragment newInstance(@Nullable Uri uri) {
        Bundle args = new Bundle();
        String rawUri = uri != null ? uri.toString() : "";
        args.putString("raw_uri", rawUri);
        TopicDetailRootFragment fragment = new TopicDetailRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The "source" query parameter of the launch URI, parsed together with the id and sent with
     * the page exposure event.
     */
    private String mSourceViewType;

    /**
     * Removing the pending stop first keeps a spin going when a new refresh starts within the 400
     * ms delay; an animation that has not ended is left running rather than restarted.
     */
    private void startFabRefreshAnimation() {
        if (mFabRefreshView == null) {
            return;
        }

        mFabRefreshView.removeCallbacks(mDelayCancelFabAnimation);
        Animation anim = mFabRefreshView.getAnimation();
        if (anim != null && !anim.hasEnded()) {
            return;
        }
        Animation rotationAnim = AnimationUtils.loadAnimation(getContext(), R.anim.refresh);
        LinearInterpolator linearInterpolator = new LinearInterpolator();  // 插值器
        rotationAnim.setInterpolator(linearInterpolator); // 给动画设置插
        rotationAnim.setRepeatMode(Animation.RESTART);  //设置循环模式
        // Keeps the end rotation applied after the animation finishes, until clearAnimation runs.
        rotationAnim.setFillAfter(true);
        mFabRefreshView.startAnimation(rotationAnim);  // 给组件播放动画效果

    }

    private void initListener() {
        // Posts true to the activity-wide refresh state and starts the spin; the spin only stops
        // once that state turns false.
        mFabRefreshView.setOnClickListener(v -> {
            mRefreshViewModel.getRefreshState().postValue(true);
            startFabRefreshAnimation();
        });
        // show inflates the title bar stub on first use and rebinds it from mTopic, so its follow
        // state matches the header; hide does nothing until the bar exists.
        mStickyNavLayout.setHideCallback(new StickyNavLayout.HideCallback() {
            @Override
            public void show() {
                if (mTitleBarView == null) {
                    mTitleBarView = mTopBarStub.inflate();
                }
                bindTopBar(mTopic);
                mStatusBarView.setVisibility(View.VISIBLE);
                mTitleBarView.setVisibility(View.VISIBLE);
            }

            @Override
            public void hide() {
                if (mTitleBarView == null) {
                    return;
                }
                mStatusBarView.setVisibility(View.INVISIBLE);
                mTitleBarView.setVisibility(View.GONE);
            }
        });
    }

    private boolean notShowBackBtn;

    /**
     * onViewCreated and bindTopBar read this flag when setting the back buttons, so it must be set
     * before the view is created to affect the header.
     */
    public void setNotShowBackBtn(boolean notShowBackBtn) {
        this.notShowBackBtn = notShowBackBtn;
    }

    /**
     * Parses and caches the id, so later calls skip the parse; the last path segment is the id and
     * "source" is kept as well. A missing argument or URI returns "" without caching, so the next
     * call tries again.
     */
    private String getTopicId() {

        if (TextUtils.isEmpty(mTopicId)) {
            Bundle args = getArguments();
            if (args == null) {
                MyLog.i("TopicDetailRootFragment getTopicId args null");
                return "";
            }
            String rawUrl = args.getString("raw_uri");
            if (TextUtils.isEmpty(rawUrl)) {
                MyLog.i("TopicDetailRootFragment getTopicId uri null");
                return "";
            }
            Uri uri = Uri.parse(rawUrl);
            this.mTopicId = uri.getLastPathSegment();
            this.mSourceViewType = uri.getQueryParameter("source");
        }
        return mTopicId;
    }

    public void refreshWithTopicId(Topic topic) {

        // Null and the topic already shown are ignored, so repeated calls with the same topic do
        // not clear the tabs.
        if (topic == null) {
            return;
        }
        if (TextUtils.equals(topic.id, mTopicId)) {
            return;
        }
        // mTopic is cleared so onTopicLoaded treats the given topic as a first load and binds the
        // header at once, without waiting for a fetch.
        mTopic = null;
        mTopicId = topic.id;
        shouldRefreshData = true;
        if (mTopicDetailViewModel != null) {
            mTopicDetailViewModel.updateTopic(topic);
        }
        onTopicLoaded(topic);
        ViewPager viewPager = mPagerTabLayout.findViewById(R.id.view_pager);
        viewPager.setCurrentItem(0);

        // Children only drop their data here; they reload with the new id on the next onResume,
        // which shouldRefreshData triggers.
        for (FragmentInfo info : fragmentInfos) {
            if (info.fragment instanceof TopicDetailFragment) {
                ((TopicDetailFragment) info.fragment).cleanData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ViewPager innerView = mPagerTabLayout.getInnerViewPager();
        // Looks up a ViewPager2 with id pager anywhere in the activity window; without one, no
        // checker is installed.
        ViewPager2 viewPager2 = getActivity().getWindow().getDecorView().findViewById(R.id.pager);
        if (viewPager2 != null) {
            if (mChecker == null) {
                // Returns false when the inner pager is on tab 0 and dx is negative, or on tab 1
                // and dx is positive, and true otherwise; for example, tab 0 with dx -10 gives
                // false, and tab 0 with dx 10 gives true. Positions 0 and 1 match the two tabs
                // built in loadPagerFragments.
                mChecker = (scrollView, dx) -> {
                    int pos = innerView.getCurrentItem();
                    if (pos == 0 && dx < 0) {
                        return false;
                    }
                    if (pos == 1 && dx > 0) {
                        return false;
                    }
                    return true;
                };
            }

            viewPager2.setScrollChecker(mChecker);
        }

        // shouldRefreshData starts true and refreshWithTopicId sets it again, so children get the
        // current id on the first resume and after each topic switch; clearing it stops later
        // resumes from reloading.
        if (!shouldRefreshData) {
            return;
        }
        shouldRefreshData = false;

        for (FragmentInfo info : fragmentInfos) {
            if (info.fragment instanceof TopicDetailFragment) {
                ((TopicDetailFragment) info.fragment).refreshWithTopicId(mTopicId);
            }
        }
    }

    private boolean shouldRefreshData = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("TopicDetail");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // 话题详情页曝光
        AnalyticsAgent.onEvent(mContext, "topic_detail_page_exposure", mSourceViewType);
    }


    /**
     * createChildFragment copies mTopicId as it is at this moment, so both tabs carry an id only
     * if getTopicId has already run.
     */
    private void loadPagerFragments() {
        Resources resources = mContext.getResources();
        fragmentInfos.add(createChildFragment(resources.getString(R.string.topic_recommended), FEED_CONTENT_TOPIC_RECOMMENDED));
        fragmentInfos.add(createChildFragment(resources.getString(R.string.topic_newest), FEED_CONTENT_TOPIC_NEWEST));

        mPagerTabLayout.setup(getChildFragmentManager(), fragmentInfos, 0, true);
        ViewPager viewPager = mPagerTabLayout.findViewById(R.id.view_pager);
        viewPager.setCurrentItem(0);
    }

    private FragmentInfo createChildFragment(String title, String url) {
        return createChildFragment(title, url, false, false, false, TopicDetailFragment.class);
    }

    /**
     * TopicDetailFragment reads "param_url" as its tab kind and parses "topicId" for its id.
     */
    private FragmentInfo createChildFragment(String name, String url, boolean enableRefresh,
                                             boolean enableFabRefresh, boolean needLogin, Class<?> fragmentClass) {
        Bundle bundle = new Bundle();
        bundle.putString("param_url", url);
        bundle.putString("topicId", mTopicId);
        bundle.putBoolean("enable_refresh", enableRefresh);
        bundle.putBoolean("enable_fab_refresh", enableFabRefresh);
        bundle.putBoolean("need_login", needLogin);
        FragmentInfo info = new FragmentInfo(name, fragmentClass, bundle, name);
        return info;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtil.fitStatusBarHeightCompatNotch(view);
        // The status bar spacer stays invisible until the compact title bar is shown.
        mStatusBarView.setVisibility(View.INVISIBLE);
        mHeaderBackBtn.setVisibility(notShowBackBtn ? View.GONE : View.VISIBLE);
        mHeaderBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initListener();
        loadPagerFragments();
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_topic_detail_root;
    }

    @Override
    public void onDestroy() {
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    private void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so the refresh state is shared beyond this fragment; a false
        // value schedules the spin to stop 400 ms later rather than at once.
        mRefreshViewModel = ViewModelProviders.of(getActivity()).get(RefreshViewModel.class);
        mRefreshViewModel.getRefreshState().observe(this, (refresh) -> {
            if (!refresh) {
                if (mFabRefreshView == null) {
                    return;
                }
                mFabRefreshView.postDelayed(mDelayCancelFabAnimation, 400);
            }
        });

        // Unlike RefreshViewModel, this one is scoped to the fragment.
        mTopicDetailViewModel = ViewModelProviders.of(this).get(TopicDetailViewModel.class);
        loadData();
    }

    private void loadData() {
        // Fetches only when no topic is bound; every value the request emits goes through
        // onTopicLoaded.
        if (mTopic == null) {
            MyLog.i("TopicDetailRootFragment topicId: " + getTopicId());
            mTopicDetailViewModel.requestTopicDetail(getTopicId()).observe(this, (topic -> {
                onTopicLoaded(topic);
            }));
        }
    }

    /**
     * Null results are dropped so the existing header stays. The sticky tag height is the
     * navigation bar height plus the status bar height, for example 150 px plus 72 px gives 222
     * px. Scrolling to 0,0 then shows the full header for the topic.
     */
    private void onTopicLoaded(Topic topic) {
        boolean isFirst = mTopic == null;
        if (topic == null && mTopic == null) {
            return;
        }
        if (topic == null) {
            return;
        }

        mTopic = topic;
        if (isFirst) {
            mHasBg = !TextUtils.isEmpty(mTopic.background);
        }
        bindHeader(topic);
        mStickyNavLayout.setTagHeight(getResources().getDimensionPixelOffset(R.dimen.app_bar_navigation_height)
                + StatusBarUtil.getStatusBarHeight(getContext()));
        mStickyNavLayout.scrollTo(0, 0);
    }

    /**
     * Uses one of two looks: with a background image, the cover is visible, the divider is white
     * and the image is loaded; without one, the cover is hidden, the divider uses the feed divider
     * colour and the background is plain white.
     */
    private void bindHeader(Topic topic) {
        Resources resources = App.getContext().getResources();
        mHeaderTitleText.setText(topic.topicName);
        mSubtitleText.setText(topic.topicDesc);
        mFollowedCountText.setText(resources.getString(R.string.topic_followed_count, NumberTextUtil.formatNumberText(topic.fansNum)));
        mHasBg = !TextUtils.isEmpty(topic.background);
        if (mHasBg) {
            mCoverBg.setVisibility(View.VISIBLE);
            mDivider.setBackground(getResources().getDrawable(R.color.white));
            mHeaderTitleText.setTextAppearance(mContext, R.style.TextAppearance_T1_W);
            mSubtitleText.setTextAppearance(mContext, R.style.TextAppearance_T3_6);
            mFollowedCountText.setTextAppearance(mContext, R.style.TextAppearance_T3_3);
            mBigBg.setImageURI(topic.background);
        } else {
            mCoverBg.setVisibility(View.GONE);
            mDivider.setBackground(getResources().getDrawable(R.color.feed_item_divider_color));
            mHeaderTitleText.setTextAppearance(mContext, R.style.TextAppearance_T1);
            mSubtitleText.setTextAppearance(mContext, R.style.TextAppearance_T3_5);
            mFollowedCountText.setTextAppearance(mContext, R.style.TextAppearance_T3_1);
            mBigBg.setImageResource(R.color.white);
        }
        updateFollowBtn(topic.followed);
        mHeaderFollowBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by the header button and, through bindTopBar, the title bar button. On success,
     * mTopic.followed flips and both buttons are refreshed. On failure, the state is kept and a
     * toast is shown. Only following requires the login check; if it fails, nothing more happens
     * here. The spinner stops on either result.
     */
    @OnClick(R.id.header_follow_btn)
    protected void onFollowBtnClick(LoadingButton followBtn) {

        if (mTopic == null || mTopicDetailViewModel == null) {
            return;
        }
        if (mTopic.followed) {
            followBtn.startLoading();
            mTopicDetailViewModel.cancelFollowedTopic().observe(this, (result) -> {
                followBtn.stopLoading();
                if (result) {
                    mTopic.followed = false;
                    bindTopBar(mTopic);
                    updateFollowBtn(false);

                } else {
                    ToastHelper.show(mContext, R.string.topic_followed_failed, Toast.LENGTH_LONG);
                }
            });
        } else {
            if (NavigationHelper.checkLogin(mContext)) {
                followBtn.startLoading();
                mTopicDetailViewModel.followTopic().observe(this, (result) -> {
                    followBtn.stopLoading();
                    if (result) {
                        mTopic.followed = true;
                        bindTopBar(mTopic);
                        updateFollowBtn(true);
                    } else {
                        ToastHelper.show(mContext, R.string.topic_follow_failed, Toast.LENGTH_LONG);
                    }
                });
            }
        }
    }

    /**
     * Same label, style and background choice as bindTopBar uses, applied to the header button.
     */
    private void updateFollowBtn(boolean isFollowed) {
        Resources resources = mContext.getResources();

        String followString = resources.getString(isFollowed ? R.string.topic_followed : R.string.topic_follow);
        int textAppearance = isFollowed ? R.style.TextAppearance_T3_1_3 : R.style.TextAppearance_T3_1_2;
        Drawable backgroundDrawale = resources.getDrawable(isFollowed ? R.drawable.bg_button_followed : R.drawable.bg_button);
        mHeaderFollowBtn.setButton(followString, textAppearance, backgroundDrawale);
    }

    /**
     * Returns until the title bar stub has been inflated. After that it rebinds icon, title, back
     * button and follow button from the topic, which is why each follow change calls it again.
     */
    private void bindTopBar(Topic topic) {

        if (topic == null) {
            return;
        }

        if (mTitleBarView == null) {
            return;
        }

        SimpleDraweeView topicIcon = mTitleBarView.findViewById(R.id.title_topic_icon);
        TextView topicTitle = mTitleBarView.findViewById(R.id.title_topic_title);
        LoadingButton followBtn = mTitleBarView.findViewById(R.id.title_follow_btn);
        View backBtn = mTitleBarView.findViewById(R.id.button_back);
        backBtn.setVisibility(notShowBackBtn ? View.GONE : View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        followBtn.setOnClickListener((v) -> onFollowBtnClick(followBtn));
        topicIcon.setImageURI(topic.icon);
        topicTitle.setText(topic.topicName);
        boolean isFollowedTopic = topic.followed;

        Resources resources = getResources();
        String string = resources.getString(isFollowedTopic ? R.string.topic_followed : R.string.topic_follow);
        int textAppearance = isFollowedTopic ? R.style.TextAppearance_T3_1_3 : R.style.TextAppearance_T3_1_2;
        Drawable backgroundDrawale = resources.getDrawable(isFollowedTopic ? R.drawable.bg_button_followed : R.drawable.bg_button);

        followBtn.setButton(string, textAppearance, backgroundDrawale);
    }
}
