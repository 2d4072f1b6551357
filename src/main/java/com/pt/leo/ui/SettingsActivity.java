/*
 * Presents the settings screen. It has toggles that write preferences immediately, a cache size
 * label with a clear button, and links to the agreement, privacy and account-removal pages. Each
 * switch is bound through bindSwitch with its current value and a listener. Clearing runs on the
 * io scheduler: it empties the internal and external cache directories, recomputes the size
 * through DataCleanManager, then toasts on the main thread. Pending work sits in one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.pt.leo.ui;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.ui.common.DataCleanManager;
import com.pt.leo.ui.vertical.ABTestConfig;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.PrefUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 设置：自动播放（Wi-Fi / 移动网络）、返回键刷新、小视频主题、清除缓存，以及协议、隐私政策、注销账号
 */
public class SettingsActivity extends BaseActivity {
    private static final String TAG = "SettingsActivity";

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        bindSwitch(R.id.settings_auto_play_wifi, PrefUtils.autoPlayInWifi(),
                (v, checked) -> PrefUtils.setAutoPlayVideoInWifi(checked));
        bindSwitch(R.id.settings_auto_play_4g, PrefUtils.autoPlayIn4G(),
                (v, checked) -> PrefUtils.setAutoPlayVideoIn4G(checked));
        bindSwitch(R.id.settings_refresh_when_back, PrefUtils.refreshWhenBack(),
                (v, checked) -> PrefUtils.setRefreshWhenBack(checked));
        // This switch starts from the value reported by ABTestConfig, while changes are saved
        // through PrefUtils.
        bindSwitch(R.id.settings_small_video, ABTestConfig.getInstance().useSmallVideoTheme(),
                (v, checked) -> PrefUtils.setUseSmallVideo(checked));

        TextView cacheSize = findViewById(R.id.settings_cache_size);
        // The label observes repository LiveData with this activity as lifecycle owner, so updates
        // stop reaching it once the page is destroyed.
        UserSelfRepository.getInstance().getCacheSize().observe(this, cacheSize::setText);
        findViewById(R.id.settings_clear_cache).setOnClickListener(v -> clearCache());

        findViewById(R.id.settings_agreement).setOnClickListener(v -> NavigationHelper.startAgreementActivity(this));
        findViewById(R.id.settings_privacy).setOnClickListener(v -> NavigationHelper.startPrivationActivity(this));
        findViewById(R.id.settings_destroy_account).setOnClickListener(v -> NavigationHelper.startDestroyAccountActivity(this));
    }

    private void bindSwitch(int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton button = findViewById(id);
        // The checked state is set before the listener is attached, so showing the current value
        // does not write the preference back.
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
    }

    private void clearCache() {
        // The callable always returns true; the value only chains the size recomputation so that
        // it runs after both deletions have finished.
        mCompositeDisposable.add(Single.fromCallable(() -> {
            deleteChildren(getCacheDir());
            deleteChildren(getExternalCacheDir());
            return true;
        }).flatMap(deleted -> DataCleanManager.updateCacheDirSize())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(size -> ToastHelper.show(this, R.string.settings_cache_cleared, Toast.LENGTH_SHORT),
                        throwable -> MyLog.e(throwable, TAG + " clear cache error")));
    }

    /**
     * Deletes depth-first, because a directory must be empty before it can be removed: each
     * child's contents go before the child itself, and the given directory is kept. A null
     * directory, such as a missing external cache, or a plain file whose listFiles returns null,
     * ends the recursion.
     */
    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.dispose();
    }
}
