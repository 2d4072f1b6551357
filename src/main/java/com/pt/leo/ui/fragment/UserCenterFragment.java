/*
 * Shows the signed-in user's center page: like, follow and fan counts, plus entry points that open
 * other screens. Each User emitted by UserViewModel is sent to UserSelfRepository.fetchUserInfo,
 * and each UserInfo value drives updateUserInfo, which gets a UserInfoViewModel and observes its
 * profile LiveData to fill the counters. mUserInfoViewModel is shared state: it stays null until
 * the first non-null UserInfo arrives, and onSupportVisible reloads counts only after that. All
 * navigation clicks go through one onClick switch keyed on view id.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.data.User;
import com.pt.leo.data.UserInfo;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.ui.base.BaseFragment;
import com.pt.leo.ui.vertical.ABTestConfig;
import com.pt.leo.ui.view.RoundRectLayout;
import com.pt.leo.ui.widget.ViewPagerFixed;
import com.pt.leo.util.NumberTextUtil;
import com.pt.leo.util.StatusBarUtil;
import com.pt.leo.viewmodel.UserViewModel;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
  @BindView(R.id.feed_history)
  View mFeedHistory;

  @BindView(R.id.entry_favorite)
  View mEntryFavorite;

  @BindView(R.id.entry_message)
  View mEntryMessage;

  @BindView(R.id.user_content_bt)
  View mUserContentBt;

  @BindView(R.id.entry_settings)
  View mEntrySettings;

  @BindView(R.id.entry_feedback)
  View mEntryFeedback;

  @BindView(R.id.zan_numbers)
  TextView likeTv;

  @BindView(R.id.follow_number)
  TextView followTv;

  @BindView(R.id.fans_number)
  TextView fansTv;

  @BindView(R.id.fans_bt)
  View fansBt;

  @BindView(R.id.follow_bt)
  View followBt;

  @BindView(R.id.pager)
  ViewPagerFixed viewPagerFixed;

  @BindView(R.id.frameLayout)
  RoundRectLayout viewPagerParentLayout;

  @BindView(R.id.lineLayout_dot)
  LinearLayout mLineLayoutDot;

  /**
   * Null until updateUserInfo receives a non-null UserInfo; onSupportVisible checks it so no
   * reload is started before a profile observer exists.
   */
  private UserInfoViewModel mUserInfoViewModel;

  public UserCenterFragment() {}

  public static UserCenterFragment newInstance() {
    return new UserCenterFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setPageName("UserCenter");
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    // Both checks are needed: without user info there is no id to load, and without the view model
    // nothing observes the result.
    if (UserViewModel.get(this).getUserInfo().getValue() != null && mUserInfoViewModel != null) {
      mUserInfoViewModel.loadUserData(
          UserViewModel.get(this).getUserInfo().getValue().getUserid());
    }
    // The exposure event is logged on every visibility, whether or not the counts were reloaded.
    AnalyticsAgent.onEvent(mContext, "main_tab_page_exposure", "user_tab");
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Only under this theme is the root view adjusted for the status bar height.
    if (ABTestConfig.getInstance().useSmallVideoTheme()) {
      StatusBarUtil.fitStatusBarHeightCompatNotch(view);
    }
    // Fans and follow buttons are not wired here; updateUserInfo attaches their listeners once a
    // UserInfo value arrives.
    mEntryFavorite.setOnClickListener(this);
    mEntryMessage.setOnClickListener(this);
    mEntrySettings.setOnClickListener(this);
    mEntryFeedback.setOnClickListener(this);
    mUserContentBt.setOnClickListener(this);
    mFeedHistory.setOnClickListener(this);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    UserViewModel userViewModel = UserViewModel.get(this);

    // Forwards each User emission to the repository; this observer does not touch the UI itself.
    Observer<User> userObserver =
        new Observer<User>() {
          @Override
          public void onChanged(User user) {
            UserSelfRepository.getInstance().fetchUserInfo(user);
          }
        };
    Observer<UserInfo> userInfoObserver =
        new Observer<UserInfo>() {
          @Override
          public void onChanged(UserInfo userInfo) {
            updateUserInfo(userInfo);
          }
        };

    // Both observers use the fragment as lifecycle owner, so they stop receiving updates once it
    // is destroyed.
    userViewModel.getUser().observe(this, userObserver);
    userViewModel.getUserInfo().observe(this, userInfoObserver);
    // getDimension returns pixels as a float, and the cast truncates it, e.g. 12.75 becomes 12.
    viewPagerParentLayout.setCornerRadius(
        (int) getResources().getDimension(R.dimen.user_center_yunying_pager_bg));
    viewPagerParentLayout.setRoundMode(1);
  }

  @Override
  protected int getRootLayoutRes() {
    return R.layout.fragment_user_center;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.icon_login_wechat:
        NavigationHelper.startLoginByThirdPart(getContext(), 1);
        break;
      case R.id.icon_login_qq:
        NavigationHelper.startLoginByThirdPart(getContext(), 2);
        break;
      case R.id.icon_login_weibo:
        NavigationHelper.startLoginByThirdPart(getContext(), 3);
        break;
      case R.id.fans_bt:
        // Guarded branches navigate only when checkLogin returns true, and then read the user id
        // from the current UserInfo value.
        if (NavigationHelper.checkLogin(getContext())) {
          NavigationHelper.startFansActivity(
              getContext(), UserViewModel.get(this).getUserInfo().getValue().getUserid());
        }
        break;
      case R.id.follow_bt:
        if (NavigationHelper.checkLogin(getContext())) {
          NavigationHelper.startFollowActivity(
              getContext(), UserViewModel.get(this).getUserInfo().getValue().getUserid());
        }
        break;
      case R.id.entry_settings:
        NavigationHelper.startSettingsActivity(getContext());
        break;
      case R.id.entry_feedback:
        NavigationHelper.startFeedbackActivity(getContext());
        break;
      // Unlike the other branches that read the user id, this one has no checkLogin guard.
      case R.id.account_info_container:
        NavigationHelper.startUserInfoActivity(
            getContext(), UserViewModel.get(this).getUserInfo().getValue().getUserid());
        break;
      case R.id.entry_message:
        if (NavigationHelper.checkLogin(getContext())) {
          NavigationHelper.startUserInfoComment(
              getContext(), UserViewModel.get(this).getUserInfo().getValue().getUserid());
        }
        break;
      case R.id.entry_favorite:
        if (NavigationHelper.checkLogin(getContext())) {
          NavigationHelper.startUserInfoFavorite(
              getContext(), UserViewModel.get(this).getUserInfo().getValue().getUserid());
        }
        break;
      case R.id.feed_history:
        NavigationHelper.startFeedHistoryActivity(getContext());
        break;
      case R.id.user_content_bt:
        if (NavigationHelper.checkLogin(getContext())) {
          NavigationHelper.startUserInfoContent(
              getContext(), UserViewModel.get(this).getUserInfo().getValue().getUserid());
        }
        break;
      default:
        break;
    }
  }

  private void showEmptyData() {
    // Uses the same formatting as the loaded path, so the empty state shows zeros in the same
    // style as real counts.
    likeTv.setText(NumberTextUtil.formatNumberText(0L));
    followTv.setText(String.valueOf(0));
    fansTv.setText(String.valueOf(0));
  }

  private void updateUserInfo(UserInfo userInfo) {

    if (userInfo == null) {
      showEmptyData();
    } else {

      // ViewModelProviders returns the same UserInfoViewModel for this fragment on later calls, so
      // repeated updates reuse one instance.
      mUserInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
      mUserInfoViewModel
          .getUserLiveData()
          .observe(
              this,
              profileInfo -> {
                // A null profile or an empty token leaves the counters as they are rather than
                // resetting them.
                if (profileInfo == null
                    || TextUtils.isEmpty(UserSelfRepository.getInstance().getUserToken())) {
                  return;
                }
                likeTv.setText(NumberTextUtil.formatNumberText(profileInfo.likedCount));
                followTv.setText(String.valueOf(profileInfo.followCount));
                fansTv.setText(String.valueOf(profileInfo.fansCount));
              });
      // Starts a fetch of this user's counts; the results arrive through the observer attached
      // above.
      mUserInfoViewModel.loadUserData(userInfo.getUserid());
    }
    // Attached on both branches, so fans and follow become clickable even when user info is null;
    // their onClick branches still require checkLogin.
    fansBt.setOnClickListener(this);
    followBt.setOnClickListener(this);
  }
}
