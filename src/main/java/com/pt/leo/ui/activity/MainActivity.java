/*
 * Hosts the home screen and wires its one-shot events and start-up prompts. A shared
 * MainActivityViewModel carries actions that close the activity, request storage and phone-state
 * permissions, or refresh the current top-tab feed list. The root fragment depends on the
 * small-video setting, and a discovery URI in the first or a later intent switches the bottom tab.
 * GuideManager gets the permission and update guides; the update guide is tried only after the
 * update check calls back.
 */
package com.pt.leo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;
import com.pt.leo.loginentry.GuideHelper;
import com.pt.leo.loginentry.GuideManager;
import com.pt.leo.permission.PermissionGuideHelper;
import com.pt.leo.repository.UpdateRepository;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.fragment.FeedListFragment;
import com.pt.leo.ui.fragment.MainActivityViewModel;
import com.pt.leo.ui.fragment.MainFragment;
import com.pt.leo.ui.vertical.ABTestConfig;
import com.pt.leo.ui.vertical.MainRootFragment;
import com.pt.leo.update.UpdateGuideHelper;
import com.pt.leo.util.PrefUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity {
    /**
     * Request code that EasyPermissions uses to identify this permission request.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;

    /**
     * Minimum gap in milliseconds between two back-press refreshes; a second press within 2000 ms
     * goes to normal back handling.
     */
    private static final long BACK_REFRESH_INTERVAL = 2000;

    private MainActivityViewModel mViewModel;
    private long mLastBackRefreshTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        mViewModel.mFinish.observeAction(this, v -> finish());
        mViewModel.mRequestPermission.observeAction(this, v -> EasyPermissions.requestPermissions(this,
                getString(R.string.permission_request_rationale), REQUEST_CODE_PERMISSION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE));
        mViewModel.mRefreshFeedList.observeAction(this, v -> {
            // The top-tab LiveData holds the current FeedListFragment, which can be null before
            // any tab is set, so the refresh is skipped then.
            FeedListFragment feedList = mViewModel.getTopTabPositionLiveData().getValue();
            if (feedList != null) {
                feedList.startRefresh();
            }
        });
        if (savedInstanceState == null) {
            loadRootFragment(R.id.main_container, ABTestConfig.getInstance().useSmallVideoTheme()
                    ? new MainRootFragment() : new MainFragment());
        }

        showUriPage(getIntent());

        GuideManager guideManager = GuideManager.getInstance();
        guideManager.addGuide(PermissionGuideHelper.GUIDE_TAG_PERMISSION, PermissionGuideHelper.createProvider());
        guideManager.addGuide(PermissionGuideHelper.GUIDE_TAG_PERMISSION_RETAIN, PermissionGuideHelper.createRetainProvider());
        guideManager.tryShowGuide(this, PermissionGuideHelper.GUIDE_TAG_PERMISSION);
        guideManager.addGuide(UpdateGuideHelper.GUIDE_TAG_UPDATE, UpdateGuideHelper.createProvider());
        UpdateRepository.getInstance().tryCheckUpdate(false, () -> guideManager.tryShowGuide(this, UpdateGuideHelper.GUIDE_TAG_UPDATE));
        GuideHelper.markActive();
        GuideHelper.tryShowCommentGuideDialog(this);
    }

    /**
     * 设置了“返回时刷新”时，首页按返回键先刷新信息流，短时间内再按才退出
     */
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        Integer tab = mViewModel.getBottomTabPositionLiveData().getValue();
        // All conditions must hold: the preference is on, the back stack is empty, bottom tab 0 is
        // showing, and more than 2000 ms have passed since the last refresh. Example: after a
        // refresh at 9000 ms, a press at 10000 ms falls through to the default handling, while a
        // press at 11500 ms refreshes again.
        if (PrefUtils.refreshWhenBack() && getSupportFragmentManager().getBackStackEntryCount() == 0
                && tab != null && tab == 0 && now - mLastBackRefreshTime > BACK_REFRESH_INTERVAL) {
            mLastBackRefreshTime = now;
            mViewModel.mRefreshFeedList.action();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for any later reads now that this instance has been
        // reused for a new intent.
        setIntent(intent);
        showUriPage(intent);
    }

    /**
     * leo://ui/main/discovery/... 打开发现页（其中的 tab 由 DiscoveryFragment 选择）
     */
    private void showUriPage(Intent intent) {
        Uri uri = intent.getData();
        // Any URI whose path has a discovery segment selects the discovery tab; other URIs leave
        // the tab as it is.
        if (uri != null && uri.getPathSegments().contains("discovery")) {
            mViewModel.setBottomTabPositionLiveData(MainFragment.TAB_DISCOVERY);
        }
    }
}
