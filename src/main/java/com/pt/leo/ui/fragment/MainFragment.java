/*
 * Main screen with a bottom bar of four tabs (home, discovery, message and me), whose positions
 * follow the order in which they are added. Tab changes flow both ways through the activity-scoped
 * MainActivityViewModel: a tap writes the new position, and a written position moves the bar. The
 * message tab shows an unread badge from MessageRepository. The badge is refreshed on login and
 * cleared on logout or when the tab is selected.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProviders;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.pt.leo.R;
import com.pt.leo.data.User;
import com.pt.leo.repository.MessageRepository;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.ui.base.BaseFragment;
import com.pt.leo.ui.common.BottomNavigationFragmentLayout;

/**
 * 主页面：底部导航（首页、发现、消息、我的），当前 tab 与 MainActivityViewModel 的底部 tab 下标同步
 */
public class MainFragment extends BaseFragment {
    /**
     * Index of the discovery tab, the second one added in onViewCreated.
     */
    public static final int TAB_DISCOVERY = 1;

    BottomBarLayout mBottomBarLayout;

    private BottomNavigationFragmentLayout mBottomNavigation;

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_main;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root layout must be a BottomNavigationFragmentLayout, and setup must run before any
        // tab is added.
        mBottomNavigation = (BottomNavigationFragmentLayout) view;
        mBottomNavigation.setup(getContext(), getChildFragmentManager(), R.id.tab_container);

        addTab("home", HomeFragment.class, null, R.string.main_tab_home, R.drawable.ic_tab_home, R.drawable.ic_tab_home_selected);
        addTab("discovery", DiscoveryFragment.class, null, R.string.main_tab_discovery, R.drawable.ic_tab_discovery, R.drawable.ic_tab_discovery_selected);
        // The message tab's arguments come from a fresh MessageFragment instance. The item is kept
        // both for the badge and for the identity check in the listener.
        BottomBarItem messageItem = addTab("message", MessageFragment.class, MessageFragment.newInstance().getArguments(), R.string.main_tab_message, R.drawable.ic_tab_message, R.drawable.ic_tab_message_selected);
        addTab("me", UserCenterFragment.class, null, R.string.main_tab_me, R.drawable.ic_tab_me, R.drawable.ic_tab_me_selected);

        // Scoped to the activity, so other screens sharing it can switch the bottom tab.
        MainActivityViewModel viewModel = ViewModelProviders.of(getActivity()).get(MainActivityViewModel.class);
        mBottomNavigation.setBottomItemSelectedListener((item, prePosition, position) -> {
            viewModel.setBottomTabPositionLiveData(position);
            // Selecting the message tab resets its unread badge to zero.
            if (item == messageItem) {
                MessageRepository.getInstance().updateMessageUnRead(false, 0);
            }
        });
        viewModel.getBottomTabPositionLiveData().observe(getViewLifecycleOwner(), position -> {
            // Skips a position the bar already shows, so a change that started from a tap is not
            // applied to the bar a second time.
            if (position != mBottomBarLayout.getCurrentItem()) {
                mBottomNavigation.setCurrentTab(position);
            }
        });

        // 消息 tab 上的未读数：登录后向服务端查询，推送透传消息也会更新
        MessageRepository.getInstance().getMessageUnreadLiveData().observe(getViewLifecycleOwner(), messageUnread ->
                messageItem.setUnreadNum(messageUnread.showRedPoint ? messageUnread.unReadCount : 0));
        UserSelfRepository.getInstance().getUser().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    private void onUserChanged(User user) {
        // Logged in: ask the server for the unread count. Logged out: reset the badge to zero.
        if (user != null) {
            MessageRepository.getInstance().requestMessageUnread();
        } else {
            MessageRepository.getInstance().updateMessageUnRead(false, 0);
        }
    }

    private BottomBarItem addTab(String tag, Class<?> clss, @Nullable Bundle args, @StringRes int title,
                                 @DrawableRes int icon, @DrawableRes int selectedIcon) {
        // The fragment and the bar item are added together so that their indexes stay aligned.
        mBottomNavigation.addTab(tag, clss, args);
        BottomBarItem item = new BottomBarItem(getContext(), icon, selectedIcon, getString(title));
        mBottomNavigation.addBottomItem(item);
        return item;
    }
}
