/*
 * Keeps the app's update-check state in LiveData values held by SPLiveDataStore and decides when
 * to ask the server for new version info. A lazily built singleton reads the installed version
 * code, wraps the stored UpdateData so observers see both previous and current values, and derives
 * mHasNewVersion by comparing the stored version code with the installed one. tryCheckUpdate
 * requests fresh data on an IO thread only when forced or when more than a day has passed since
 * the last successful check, then writes the data and the timestamp on the main thread. A first or
 * higher version code arriving resets the flag that records whether the start guide was shown.
 */
package com.pt.leo.repository;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.TypeReference;
import com.pt.leo.App;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.UpdateData;
import com.pt.leo.api.model.UpdateRequest;
import com.pt.leo.util.DeviceUtil;
import com.pt.leo.util.ResponseHelper;
import com.xiaomi.exlivedata.MergedLiveData;
import com.xiaomi.exlivedata.PreviousValueLiveData;
import com.xiaomi.exlivedata.sharedpreference.SPLiveDataStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

public class UpdateRepository {

    public static final String TAG = "UpdateRepository";

    /**
     * 软件每日检查更新的时间间隔
     */
    public static final long AUTO_CHECK_UPDATE_INTERVAL = 24 * 60 * 60 * 1000L;

    /**
     * Keys passed to SPLiveDataStore for the three persisted values below, so each must stay
     * distinct.
     */
    public static final String SP_KEY_UPDATE_DATA = "update_data";
    public static final String SP_KEY_UPDATE_LAST_CHECK_TIME = "update_last_check_time";
    public static final String SP_KEY_GUIDE_SHOWN_THIS_VERSION = "guide_shown_this_version";

    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a reference to a partly constructed instance.
     */
    private static volatile UpdateRepository sInstance;

    // 一个Mock Result 用于阻止触发自动更新
    public static final BaseResult<UpdateData> AUTO_UPDATE_NOW_ALLOW = new BaseResult<>();


    /**
     * 当前软件的版本号
     */
    public final int mCurrentVersion;

    // Update Data Model
    public final PreviousValueLiveData<UpdateData> mUpdateData;

    public final MergedLiveData<Boolean> mHasNewVersion;

    /**
     * 最后一次请求检查更新的时间点，0 为未曾检查过更新。
     */
    public final MutableLiveData<Long> mLastCheckTime;

    /**
     * 启动引导是否对当前版本显示过
     */
    public final MutableLiveData<Boolean> mGuideShownThisVersion;

    private UpdateRepository() {
        // Read once at construction, and every later comparison against a server version code uses
        // this value.
        mCurrentVersion = DeviceUtil.getApkInfo(App.getContext()).versionCode;

        mUpdateData = new PreviousValueLiveData<>(
                SPLiveDataStore.getInstance(App.getContext())
                        .getSPLiveData(SP_KEY_UPDATE_DATA, null, new TypeReference<UpdateData>() {
                        }));

        // True only when data is stored and its version code is strictly greater than the
        // installed one. For example, installed 120 with stored 121 gives true, stored 120 gives
        // false, and null gives false.
        mHasNewVersion = new MergedLiveData<>(mUpdateData.getCurrentLiveData(),
                updateData -> updateData != null && updateData.getVersionCode() > mCurrentVersion
        );

        // The default 0L means never checked, so now minus 0 exceeds the interval and the first
        // call always checks.
        mLastCheckTime = SPLiveDataStore.getInstance(App.getContext())
                .getSPLiveData(SP_KEY_UPDATE_LAST_CHECK_TIME, 0L);

        mGuideShownThisVersion = SPLiveDataStore.getInstance(App.getContext())
                .getSPLiveData(SP_KEY_GUIDE_SHOWN_THIS_VERSION, false);

        // Runs on every change of the update data. The first non-null data, or data with a higher
        // version code than the previous value, marks the guide as not shown for this version;
        // null or an equal or lower version leaves the flag alone.
        mUpdateData.observeForeverPrevCurr((prevValue, currValue) -> {
            if (currValue != null) {
                if (prevValue == null || currValue.getVersionCode() > prevValue.getVersionCode()) {
                    // 版本升级了
                    mGuideShownThisVersion.setValue(false);
                }
            }
        });
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both passed the outer check from building two instances.
     */
    public static UpdateRepository getInstance() {
        if (sInstance == null) {
            synchronized (UpdateRepository.class) {
                if (sInstance == null) {
                    sInstance = new UpdateRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * True when no time is stored or more than 86,400,000 ms have elapsed. A check 25 hours ago
     * gives true, 23 hours ago gives false, and exactly 24 hours gives false because the
     * comparison is strict.
     */
    private boolean shouldCheckUpdate() {
        long now = System.currentTimeMillis();
        return mLastCheckTime.getValue() == null ||
                (now - mLastCheckTime.getValue()) > AUTO_CHECK_UPDATE_INTERVAL;
    }

    /**
     * 尝试检查更新，时间间隔到了才会真正检查更新，否则使用缓存数据；到时检查更新成功后，LiveData会自动更新；
     * 使用内部的{@link #AUTO_UPDATE_NOW_ALLOW}来阻止是否检查更新。
     * 内部会fire EmptyAction。
     *
     * @return 订阅关系
     */
    public Disposable tryCheckUpdate(boolean forUpdateDialog) {
        // Passes a no-op finish action, so callers of this overload get no completion callback.
        return tryCheckUpdate(forUpdateDialog, () -> {
        });
    }

    /**
     * 尝试检查更新，时间间隔到了才会真正检查更新，否则使用缓存数据；到时检查更新成功后，LiveData会自动更新；
     * 使用内部的{@link #AUTO_UPDATE_NOW_ALLOW}来阻止是否检查更新。
     *
     * @param forUpdateDialog 为true时忽略时间间隔，直接检查更新
     * @param onFinish        Non null.
     * @return 订阅关系
     */
    public Disposable tryCheckUpdate(boolean forUpdateDialog, Action onFinish) {
        // forUpdateDialog bypasses the interval entirely.
        if (forUpdateDialog || shouldCheckUpdate()) {
            // 对于更新对话框显示时直接检查更新
            // 其他时候由时间间隔掌控是否检查更新
            return new UpdateRequest().requestUpdateApkInfo().toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()) // 然后回到主线程 提交LiveData
                    .doFinally(onFinish)
                    .subscribe(baseResult -> {
                        // Only a successful response moves the timestamp, so a failed check is
                        // retried on the next call instead of a day later.
                        if (ResponseHelper.checkSuccessAuto(baseResult)) {
                            // 请求成功，才重置上次更新时间
                            mLastCheckTime.setValue(System.currentTimeMillis());
                            // Setting the value also drives the prev/curr observer, which may
                            // reset the guide flag, and it recomputes mHasNewVersion.
                            mUpdateData.setCurrentValue(baseResult.data);
                            Log.d(TAG, "tryCheckUpdate(): get update data " + baseResult.data);
                        } else {
                            Log.e(TAG, "error response code  " + baseResult.code);
                        }
                    }, throwable -> {
                        // Errors are only logged, and onFinish still runs through doFinally.
                        Log.e(TAG, "error test  " + throwable.getMessage());
                    });
        }

        // When no check is due, this emits the placeholder result and completes at once. onFinish
        // still runs and the caller still gets a Disposable, while the LiveData keeps its cached
        // values.
        return Observable.just(AUTO_UPDATE_NOW_ALLOW)
                .doFinally(onFinish)
                .subscribe();
    }
}
