/*
 * A standalone login page with three third-party login buttons and a close button in the top bar.
 * It watches the current user. When a non-null user arrives, it closes the host activity and then
 * runs the pending follow task.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.ui.base.BaseFragment;
import com.pt.leo.util.PendingEventManager;
import com.pt.leo.viewmodel.UserViewModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 独立的登录页
 */
public class LoginFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    /**
     * Takes no arguments, so there is no bundle to read.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("SingleLogin");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An alpha of 0 hides the top bar's bottom divider.
        mTopBar.setBottomDividerAlpha(0);
        mTopBar.addLeftImageButton(R.drawable.ic_app_bar_close_black, R.id.qmui_topbar_item_left_back)
                .setOnClickListener(v -> back());
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        UserViewModel userViewModel = UserViewModel.get(this);
        // LiveData sends its current value when the observer becomes active, so a user who is
        // already set closes the page at once.
        userViewModel.getUser().observe(this, user -> {
            if (user != null) {
                // The activity is finished before the pending follow task runs.
                back();
                PendingEventManager.runPendingFollowedTask();
            }
        });
    }

    private void back() {
        // The null check keeps back from failing when the fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @OnClick(R.id.wechat_login)
    public void onWeChatLoginClick() {
        // Each login button passes its own channel code to the same navigation call.
        NavigationHelper.startLoginByThirdPart(getContext(), 1);
    }

    @OnClick(R.id.qq_login)
    public void onQQLoginClick() {
        NavigationHelper.startLoginByThirdPart(getContext(), 2);
    }

    @OnClick(R.id.weibo_login)
    public void onWeiBoLoginClick() {
        NavigationHelper.startLoginByThirdPart(getContext(), 3);
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_login;
    }
}
