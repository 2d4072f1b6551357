/*
 * Runs the follow-feed tab, which switches between the followed-feed list and an embedded
 * recommendation list based on login state and whether the feed came back empty. User LiveData and
 * an activity-scoped follow-state flag trigger fetchFollowedFeedList, which hides the
 * recommendation area and starts a refresh 500 ms later through mHandler. An empty load result, or
 * a check when the tab becomes visible, can switch to the recommendation list instead. The
 * visibility of mRecommendLayout serves as the record of which of the two views is showing.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.DataList;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.ui.base.BaseFragment;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;
import com.pt.leo.viewmodel.UserViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FollowFeedListFragment extends MainFeedListFragment {

    private static final String TAG = "FollowFeedListFragment";

    protected FollowFeedListViewModel mFollowFeedListViewModel;
    private Handler mHandler;
    /**
     * Stays true until the first user emission arrives, so onSupportVisible skips its feed check
     * before the initial load decides what to show.
     */
    private boolean mFirstLoad = true;

    @BindView(R.id.follow_tab_root)
    LinearLayout mRecommendLayout;
    @BindView(R.id.recommend_login_btn)
    TextView mRecommendLoginBtn;
    @BindView(R.id.un_login)
    LinearLayout mUnLogin;
    @BindView(R.id.already_login)
    LinearLayout mAlreadyLogin;

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_loader_recycler_followtab_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        mEnableFabRefresh = true;

        if (mFollowFeedListViewModel == null) {
            mFollowFeedListViewModel = ViewModelProviders.of(getActivity()).get(FollowFeedListViewModel.class);

            // The flag is reset to false right after refetching, so the same true value does not
            // trigger another fetch later.
            mFollowFeedListViewModel.getFollowStateChanged().observe(this, follow -> {
                        if (follow) {
                            fetchFollowedFeedList();
                            mFollowFeedListViewModel.setFollowStateChanged(false);
                        }
                    }
            );
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the pending delayed refresh so it cannot run against a detached fragment.
        mHandler.removeCallbacks(mDelayUpdateTask);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // A non-null user loads the followed feed, and a null user shows the recommendation list;
        // either way the first load then counts as done.
        UserViewModel.get(this).getUser().observe(this, user -> {
            if (user != null) {
                fetchFollowedFeedList();
            } else {
                showFollowRecommendList(false);
            }
            mFirstLoad = false;
        });
    }

    private void fetchFollowedFeedList() {
        // An existing recommendation fragment gets onDestroy called on it directly before the
        // followed feed takes over.
        BaseFragment followFeedFragment = (BaseFragment) findFragment(FollowFeedListRecommendFragment.class.getName());
        if (followFeedFragment != null) {
            followFeedFragment.onDestroy();
        }
        mRecommendLayout.setVisibility(View.GONE);
        hideLoginHint();
        // The refresh itself is deferred by 500 ms and carried out by mDelayUpdateTask.
        mHandler.postDelayed(mDelayUpdateTask, 500);
    }

    private void showFollowRecommendList(boolean checkAlreadyLogin) {
        hideContent();
        mRecommendLayout.setVisibility(View.VISIBLE);
        BaseFragment followFeedFragment = (BaseFragment) findFragment(FollowFeedListRecommendFragment.class.getName());
        // A new recommendation fragment is loaded only when none is found or the found one is not
        // visible, and the current item position is then reset to 0.
        if (followFeedFragment == null || !followFeedFragment.isSupportVisible()) {
            FollowFeedListRecommendFragment followFeedListRecommendFragment = new FollowFeedListRecommendFragment();
            loadRootFragment(R.id.recommend_list_layout, followFeedListRecommendFragment);
            mFeedListViewModel.setCurrentItemPositionLiveData(0);
        }
    }

    @Override
    protected void onLoadStateChanged(int oldState, int newState) {
        super.onLoadStateChanged(oldState, newState);
        Log.e(TAG, "callback onLoadStateChanged, old " + oldState + " new " + newState);
        // Reacts only on a change into state 2 from a different state with empty data, and only
        // when a user id is stored, so logged-out users are not sent to the list here.
        if (newState == 2) {
            // is data empty
            if (oldState != 2 && mLoaderLayout.isDataEmpty()) {
                if (!TextUtils.isEmpty(UserSelfRepository.getInstance().getUserId())) {
                    Log.e(TAG, "show recommend list when follow feed is empty");
                    showFollowRecommendList(true);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Login is judged by a non-empty stored user id; the login button gets its click listener
        // only in the logged-out branch.
        if (!TextUtils.isEmpty(UserSelfRepository.getInstance().getUserId())) {
            mUnLogin.setVisibility(View.GONE);
            mAlreadyLogin.setVisibility(View.VISIBLE);

        } else {
            mUnLogin.setVisibility(View.VISIBLE);
            mAlreadyLogin.setVisibility(View.GONE);
            mRecommendLoginBtn.setOnClickListener(view -> NavigationHelper.startLoginActivity(getContext()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!TextUtils.isEmpty(UserSelfRepository.getInstance().getUserId())) {
            if (mFeedListViewModel != null && mFeedListViewModel.getRepository() != null) {
                // Skipped until the first user emission, since onLazyInitView already picks the
                // initial view.
                if (!mFirstLoad) {
                    checkFeedResponse();
                }
            }
        }
    }

    private void checkFeedResponse() {
        // Re-requests the feed off the main thread and handles the result on the main thread to
        // decide whether the shown view still matches the data.
        mFeedListViewModel.getRepository().getFeedRequest()
                .requestFeesList("", -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedsResponse -> {
                    if (ResponseHelper.checkSuccessAuto(feedsResponse)) {
                        DataList<?> feedItemDataList = feedsResponse.data;
                        // Switching happens only when the view disagrees with the data: items with
                        // the recommendation list visible go back to the feed, and no items with
                        // it hidden show recommendations. A matching state leaves everything
                        // unchanged.
                        if (feedItemDataList.items.size() > 0) {
                            if (mRecommendLayout != null && mRecommendLayout.getVisibility() == View.VISIBLE) {
                                fetchFollowedFeedList();
                                super.onSupportVisible();
                            }
                        } else {
                            if (mRecommendLayout != null && mRecommendLayout.getVisibility() == View.GONE) {
                                showFollowRecommendList(true);
                                super.onSupportVisible();
                            }
                        }
                    }
                }, e -> MyLog.e(e, TAG + " onStartLoadMore error: " + mUrl));
    }

    /**
     * When mLoaderLayout is null, showContent runs; otherwise the loader layout is made visible
     * and a refresh starts.
     */
    private Runnable mDelayUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (mLoaderLayout == null) {
                showContent();
            } else {
                mLoaderLayout.setVisibility(View.VISIBLE);
                startRefresh();
            }
        }
    };
}
