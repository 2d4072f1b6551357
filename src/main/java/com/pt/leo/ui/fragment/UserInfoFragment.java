/*
 * Shows a user's profile page: a header with avatar, name, nick id, signature, sex icon and
 * counts, a follow or edit button, and a tabbed pager of child list fragments. The arguments carry
 * the user id and the starting tab. On lazy init the fragment checks whether that id belongs to
 * the logged-in user, registers an observer on the profile view model, builds three or four tabs,
 * and asks the view model to load the profile. That observer paints all profile data in this
 * class, so both the first load and the local follow toggle, which posts an edited profile, go
 * through it. A sticky scroll layout callback shows or hides a compact top bar that mirrors the
 * header.
 */
package com.pt.leo.ui.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chaychan.library.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.pt.leo.App;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.data.User;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.base.BaseFragment;
import com.pt.leo.ui.common.PagerTabLayout;
import com.pt.leo.ui.view.ReportViewHelper;
import com.pt.leo.ui.widget.StickyNavLayout;
import com.pt.leo.util.NumberTextUtil;
import com.pt.leo.viewmodel.UserViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Works in two modes chosen once per lazy init by isMyself: own profile (edit buttons, four tabs)
 * or another user's profile (follow and report buttons, three tabs).
 */
public class UserInfoFragment extends BaseFragment {

    /**
     * Tab positions in the order the child fragments are added; FAVORITE_VIEWPAGER_INDEX has a tab
     * only on the user's own profile, where four tabs exist.
     */
    public static final int CONTENT_VIEWPAGER_INDEX = 0;
    public static final int COMMENT_VIEWPAGER_INDEX = 1;
    public static final int LIKE_VIEWPAGER_INDEX = 2;
    public static final int FAVORITE_VIEWPAGER_INDEX = 3;


    @BindView(R.id.userinfo_user_image)
    SimpleDraweeView mUserImage;
    @BindView(R.id.user_name)
    TextView mUserNameTv;
    @BindView(R.id.user_personal_desc)
    TextView mUserPersonalDesc;
    @BindView(R.id.user_nick_id)
    TextView mUserNickId;
    @BindView(R.id.follow_btn)
    TextView followBt;
    @BindView(R.id.pager_tab_layout)
    PagerTabLayout mPagerTabLayout;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.sticky_layout)
    StickyNavLayout mStickyNavLayout;
    @BindView(R.id.image_bar)
    SimpleDraweeView mUserBarImage;
    @BindView(R.id.user_name_bar)
    TextView mUserBarName;
    @BindView(R.id.report_bar)
    TextView mReportBar;
    @BindView(R.id.follow_btn_bar)
    TextView mFollowBarBt;
    @BindView(R.id.user_sex)
    ImageView mSexImage;
    @BindView(R.id.fans_number)
    TextView mFansNum;
    @BindView(R.id.zan_numbers)
    TextView mZanNumbers;
    @BindView(R.id.follow_number)
    TextView mFollowNumber;
    @BindView(R.id.edit_bt_bar)
    TextView mEditBarBt;
    @BindView(R.id.edit_bt)
    TextView mEditBt;


    /**
     * Holds the displayed profile; created in onViewCreated with a factory that builds it with no
     * arguments.
     */
    private UserInfoViewModel mUserInfoViewModel;
    /**
     * Gives access to the logged-in user, used to decide isMyself and to reload the own profile.
     */
    private UserViewModel mUserViewModel;


    /**
     * Read from the "userId" argument in loadFragment; it must be set before the child tabs are
     * built, because each child bundle copies it.
     */
    private String mUserId;


    /**
     * Stays false until loadFragment runs, so onSupportVisible reloads nothing before lazy init.
     */
    private boolean isMyself = false;


    /**
     * Starting tab from the "param_page_index" argument, applied after the pager is set up.
     */
    private int mViewPageIndex;


    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_userinfo;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A custom factory is passed so the view model is created with its no-argument constructor
        // and scoped to this fragment.
        mUserInfoViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new UserInfoViewModel();
            }
        }).get(UserInfoViewModel.class);

        mUserViewModel = UserViewModel.get(this);

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // loadFragment must run first: it sets mUserId, which loadUserData is given, and it
        // registers the observer that renders the result.
        loadFragment();
        mUserInfoViewModel.loadUserData(mUserId);
    }

    /**
     * Each time the fragment becomes visible on the user's own page, the profile is reloaded using
     * the logged-in user's id rather than mUserId; other users' pages are not refreshed here.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        User user = mUserViewModel.getUser().getValue();
        if (isMyself && user != null) {
            mUserInfoViewModel.loadUserData(user.getId());
        }
    }

    /**
     * Reads the arguments, fixes the mode, attaches the profile observer, then builds the
     * mode-specific tabs and the sticky-bar callback. getArguments() is dereferenced directly, so
     * the fragment expects to be created through newInstance.
     */
    private void loadFragment() {

        Bundle bundle = getArguments();
        mUserId = bundle.getString("userId");
        mViewPageIndex = bundle.getInt("param_page_index");

        isMyself = checkISMyself(mUserId);

        updateNormal();

        // With weight 0 the tab layout keeps its wrapped width on the own profile; with weight 1
        // it takes the free row space, which on another user's page is shared with the report
        // button made visible here.
        if (isMyself) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            mTabLayout.setLayoutParams(layoutParams);
            loadLoginUserFragment();
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            mTabLayout.setLayoutParams(layoutParams);
            mReportBar.setVisibility(View.VISIBLE);
            loadOtherUserFragment();
        }

        initListener();
    }


    /**
     * Returns false when no user is logged in; otherwise it compares the logged-in id with the
     * given id by equals, so a matching string means the own profile.
     */
    private boolean checkISMyself(@NonNull String userId) {

        User u = UserViewModel.get(this).getUser().getValue();
        if (u == null) {
            return false;
        }
        return u.getId().equals(userId);
    }

    /**
     * Own profile: makes the edit button visible and adds four tabs (post, comment, dianzan,
     * favorites), matching the four index constants.
     */
    private void loadLoginUserFragment() {
        mEditBt.setVisibility(View.VISIBLE);
        Resources resources = mContext.getResources();
        List<FragmentInfo> fragmentInfos = new ArrayList<>();
        fragmentInfos.add(createChildFragment(resources.getString(R.string.post), "/user/userContent"));
        // Only the comment tab uses UserInfoCommentListFragment; the others use the two-argument
        // overload's default list fragment.
        fragmentInfos.add(createChildFragment(resources.getString(R.string.comment), "/user/userComment", false, false,
                false, UserInfoCommentListFragment.class));
        fragmentInfos.add(createChildFragment(resources.getString(R.string.dianzan), "/user/userLike"));

        fragmentInfos.add(createChildFragment(resources.getString(R.string.title_favor), "/favorite/list"));
        initViewPage(fragmentInfos);
    }

    /**
     * Another user's profile: shows the follow button and adds the same first three tabs without
     * favorites, so only indices 0 to 2 have a tab.
     */
    private void loadOtherUserFragment() {
        bindFollowStatus();
        Resources resources = mContext.getResources();
        List<FragmentInfo> fragmentInfos = new ArrayList<>();
        fragmentInfos.add(createChildFragment(resources.getString(R.string.post), "/user/userContent"));

        fragmentInfos.add(createChildFragment(resources.getString(R.string.comment), "/user/userComment", false, false,
                false, UserInfoCommentListFragment.class));
        fragmentInfos.add(createChildFragment(resources.getString(R.string.dianzan), "/user/userLike"));
        initViewPage(fragmentInfos);
    }


    private void initListener() {
        // When the sticky header scrolls away, show() reveals the compact bar's avatar and name
        // plus the edit button (own profile) or follow button (others); hide() removes the same
        // views.
        mStickyNavLayout.setHideCallback(new StickyNavLayout.HideCallback() {
            @Override
            public void show() {
                mUserBarImage.setVisibility(View.VISIBLE);
                mUserBarName.setVisibility(View.VISIBLE);
                if (isMyself) {
                    mEditBarBt.setVisibility(View.VISIBLE);
                } else {
                    mFollowBarBt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hide() {
                mUserBarImage.setVisibility(View.GONE);
                mUserBarName.setVisibility(View.GONE);
                if (isMyself) {
                    mEditBarBt.setVisibility(View.GONE);
                } else {
                    mFollowBarBt.setVisibility(View.GONE);
                }
            }
        });


    }

    private void bindFollowStatus() {
        followBt.setVisibility(View.VISIBLE);
    }


    /**
     * Registers the observer tied to this fragment's lifecycle; every value posted to the profile
     * live data, including the one posted by follow(), repaints the header and both follow
     * buttons.
     */
    private void updateNormal() {
        mUserInfoViewModel.getUserLiveData().observe(this, userInfo -> {
            if (userInfo != null) {
                showSex(mSexImage, userInfo.getSex());
                // Fan and follow counts are shown as raw integers, while the liked count goes
                // through NumberTextUtil formatting.
                mFansNum.setText(userInfo.fansCount + "");
                mFollowNumber.setText(userInfo.followCount + "");
                mZanNumbers.setText(NumberTextUtil.formatNumberText(userInfo.likedCount));
                mUserImage.setImageURI(userInfo.headUrl);
                mUserBarImage.setImageURI(userInfo.headUrl);


                mUserBarName.setText(userInfo.getNickname());
                mUserNameTv.setText(userInfo.getNickname());
                // Shows an empty string when nickId is null or empty; otherwise it fills the
                // user_nick_id format string.
                mUserNickId.setText(
                        TextUtils.isEmpty(userInfo.nickId) ? "" : getResources().getString(R.string.user_nick_id, userInfo.nickId));
                setUserProfile(userInfo.profile);
                // The follow buttons are styled only for other users. Status 1 shows "already
                // follow", status 2 shows "follow" with a start icon, and status 3 shows "follow
                // both". Any other value leaves both buttons as they were.
                if (!isMyself) {
                    switch (userInfo.followStatus) {
                        case 1:
                            followBt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_button_followed));
                            followBt.setTextAppearance(getContext(), R.style.TextAppearance_T3_1_3);
                            followBt.setCompoundDrawables(null, null, null, null);
                            followBt.setText(getContext().getResources().getString(R.string.already_follow));

                            mFollowBarBt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_button_followed));
                            mFollowBarBt.setTextAppearance(getContext(), R.style.TextAppearance_T3_1_3);
                            mFollowBarBt.setCompoundDrawables(null, null, null, null);
                            mFollowBarBt.setText(getContext().getResources().getString(R.string.already_follow));
                            break;
                        case 2:
                            followBt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_button_add_icon));
                            followBt.setTextAppearance(getContext(), R.style.TextAppearance_T3_1_2);
                            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_follow_start);
                            // setCompoundDrawables needs explicit bounds, so the icon is sized to
                            // its minimum width and height; the same Drawable instance is then
                            // shared by both follow buttons.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            followBt.setCompoundDrawables(drawable, null, null, null);
                            followBt.setCompoundDrawablePadding(UIUtils.dip2Px(getContext(), 6));
                            followBt.setText(getContext().getResources().getString(R.string.follow));

                            mFollowBarBt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_button_add_icon));
                            mFollowBarBt.setTextAppearance(getContext(), R.style.TextAppearance_T3_1_2);
                            mFollowBarBt.setCompoundDrawables(drawable, null, null, null);
                            mFollowBarBt.setCompoundDrawablePadding(UIUtils.dip2Px(getContext(), 6));
                            mFollowBarBt.setText(getContext().getResources().getString(R.string.follow));

                            break;
                        case 3:
                            followBt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_button_followed));
                            followBt.setTextAppearance(getContext(), R.style.TextAppearance_T3_1_3);
                            followBt.setCompoundDrawables(null, null, null, null);
                            followBt.setText(getContext().getResources().getString(R.string.follow_both));

                            mFollowBarBt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_button_followed));
                            mFollowBarBt.setTextAppearance(getContext(), R.style.TextAppearance_T3_1_3);
                            mFollowBarBt.setCompoundDrawables(null, null, null, null);
                            mFollowBarBt.setText(getContext().getResources().getString(R.string.follow_both));
                            break;
                    }
                }

            } else {
                // A null profile value is treated as a failed load and shows a short toast.
                ToastHelper.show(getContext(), App.getContext().getResources().getString(R.string.fail_get_user_info),
                        Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * A null or empty profile text falls back to the placeholder signature string.
     */
    private void setUserProfile(String profile) {
        if (TextUtils.isEmpty(profile)) {
            mUserPersonalDesc.setText(Objects.requireNonNull(getContext()).getString(R.string.signature));
        } else {
            mUserPersonalDesc.setText(profile);
        }
    }

    /**
     * Gender 1 shows the male icon, 2 the female icon, 3 hides the view; other values leave the
     * image view unchanged.
     */
    private void showSex(ImageView mSexImage, int gender) {
        if (gender == 3) {
            mSexImage.setVisibility(View.GONE);
        } else if (gender == 1) {
            mSexImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
        } else if (gender == 2) {
            mSexImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
        }
    }

    /**
     * The searchFlag argument is stored as the starting tab index, so for example newInstance(id,
     * 3) opens the favorites tab on the user's own profile.
     */
    public static UserInfoFragment newInstance(String uId, int searchFlag) {
        UserInfoFragment userInfoFragment = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", uId);
        bundle.putInt("param_page_index", searchFlag);
        userInfoFragment.setArguments(bundle);

        return userInfoFragment;
    }


    /**
     * Default child: UserInfoListFragment with refresh, fab refresh and login requirement all off.
     */
    private FragmentInfo createChildFragment(String title, String url) {
        return createChildFragment(title, url, false, false, false, UserInfoListFragment.class);
    }

    /**
     * Packs the list URL, the three flags and the current mUserId into the child's argument
     * bundle; the title is passed as both the first and last FragmentInfo argument.
     */
    private FragmentInfo createChildFragment(String title, String url, boolean enableRefresh, boolean enableFabRefresh,
                                             boolean needLogin, Class<?> fragmentClass) {
        Bundle bundle = new Bundle();
        bundle.putString("param_url", url);
        bundle.putBoolean("enable_refresh", enableRefresh);
        bundle.putBoolean("enable_fab_refresh", enableFabRefresh);
        bundle.putBoolean("need_login", needLogin);
        bundle.putString("userId", mUserId);
        return new FragmentInfo(title, fragmentClass, bundle, title);
    }

    private void initViewPage(List<FragmentInfo> fragmentInfos) {
        // With an empty list the pager is not set up and the starting index is not applied.
        if (fragmentInfos.isEmpty()) {
            fragmentInfos = Collections.emptyList();
            return;
        }
        // The pager is set up at item 0 and then moved to mViewPageIndex, using the ViewPager
        // found inside mPagerTabLayout.
        mPagerTabLayout.setup(getChildFragmentManager(), fragmentInfos, 0, true);
        ViewPager viewPager = mPagerTabLayout.findViewById(R.id.view_pager);
        viewPager.setCurrentItem(mViewPageIndex);
    }


    @OnClick(R.id.homepage_back)
    public void back() {
        Objects.requireNonNull(getActivity()).finish();
    }


    /**
     * Both the header and compact-bar follow buttons land here; nothing happens when the login
     * check fails or no profile has loaded yet.
     */
    @OnClick({R.id.follow_btn, R.id.follow_btn_bar})
    public void follow() {
        if (!NavigationHelper.checkLogin(this.getContext())) {
            return;
        }
        ProfileInfo userInfo = mUserInfoViewModel.getUserLiveData().getValue();
        if (userInfo != null) {
            // 2 = not followed yet, 1 = followed
            if (userInfo.followStatus == 2) {
                mUserInfoViewModel.pushFollowStatus(mUserId, 1);
                userInfo.fansCount = userInfo.fansCount + 1;
                userInfo.followStatus = 1;
            } else {
                mUserInfoViewModel.pushFollowStatus(mUserId, 2);
                userInfo.fansCount = userInfo.fansCount - 1;
                userInfo.followStatus = 2;
            }
            // The same profile object is edited in place and re-posted so the observer repaints
            // the counts and buttons; the new state is also written to the shared follow-state
            // repository, keyed by the profile's own userId.
            mUserInfoViewModel.getUserLiveData().postValue(userInfo);
            UserInfoViewModel.getUserInfoFollowStateRepository().setUserFollowStates(userInfo.userId,
                    userInfo.followStatus);
        }
    }

    @OnClick(R.id.report_bar)
    public void reportUser() {
        // Reporting needs a logged-in user; the helper is built with the context, this page's user
        // id and 0.
        if (!NavigationHelper.checkLogin(mContext)) return;
        ReportViewHelper reportViewHelper = new ReportViewHelper(mContext, mUserId, 0);
        reportViewHelper.show();
    }

    @OnClick(R.id.fans_bt)
    public void jumpFansList() {
        // Opens the fans list for the displayed user id, whether or not it is the user's own
        // profile.
        NavigationHelper.startFansActivity(getContext(), mUserId);
    }

    @OnClick(R.id.follow_bt)
    public void jumpFollowList() {
        NavigationHelper.startFollowActivity(getContext(), mUserId);
    }

    @OnClick({R.id.edit_bt_bar, R.id.edit_bt})
    public void edit() {
        // Both edit buttons open the same edit screen and pass no user id.
        NavigationHelper.startEditUserCenterActivity(getContext());
    }
}
