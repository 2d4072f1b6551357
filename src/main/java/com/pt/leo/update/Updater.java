/*
 * Singleton holding the latest known update (version, APK link, release notes), loaded from
 * preferences when it is constructed and replaced in memory by updateSP. checkCache2askUserUpdate
 * decides from that cached copy whether an update can be offered, and asks UpdateRepository for
 * fresh data when the stored request time is zero or over a day old. showUpdateDialog presents the
 * notes, and on confirm downloadApk passes a download config to UpdaterDownload. The download id
 * and version written here are read back by UpdaterDownload.
 */
package com.pt.leo.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.model.UpdateData;
import com.pt.leo.repository.UpdateRepository;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.util.AndroidUtils;
import com.pt.leo.util.DeviceUtil;
import com.pt.leo.util.PrefUtils;

import io.reactivex.disposables.Disposable;

public class Updater {

    public static final String TAG = "UpdaterUtils";

    private UpdateRepository mUpdateRepository = new UpdateRepository();
    private Long mLastRequestTime;
    private Boolean mHasShowDialog;
    private UpdateData mApkData = new UpdateData();
    /**
     * volatile, so the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile Updater mInstance;

    private static final String KEY_DOWNLOAD_ID = "downloadId";
    private static final String KEY_DOWNLOAD_VERSION = "downloadVersion";

    public static Updater getInstance() {
        if (mInstance == null) {
            synchronized (Updater.class) {
                if (mInstance == null) {
                    mInstance = new Updater();
                }
            }
        }
        return mInstance;
    }

    private Updater() {
        // The default "-1" parses to -1 in checkReady, which is below any installed version code,
        // so nothing is offered until real data is stored.
        mApkData.version = PrefUtils.getString("update_version", "-1");
        mApkData.apkLink = PrefUtils.getString("update_apk_link", "");
        mApkData.content = PrefUtils.getString("update_content", "");
        mLastRequestTime = PrefUtils.getLong("update_time", 0L);
        // Defaults to true. With update_time still 0, checkCache2askUserUpdate still goes ahead.
        mHasShowDialog = PrefUtils.getBoolean("update_has_show_dialog", true);
    }

    public Disposable checkUpdate(MutableLiveData<Boolean> liveData){
        return mUpdateRepository.checkUpdate(liveData);
    }

    /**
     * Replaces only the in-memory copy and writes no preference key, so a new process reloads
     * whatever the preferences hold.
     */
    public void updateSP(String version, String content, String link) {

        mApkData.version = version;
        mApkData.content = content;
        mApkData.apkLink = link;
    }

    /**
     * 主动检查更新版本，但是如果每天检查过一次并且更新过，就不再主动检查
     */
    @SuppressLint("CheckResult")
    public boolean checkCache2askUserUpdate() {
        // Goes ahead only when the dialog flag read at construction is false or no request time
        // was stored. Neither field changes in this class after construction.
        if ((!mHasShowDialog || mLastRequestTime == 0)) {
            // Readiness comes from the cached data before any refresh. checkUpdate(null) is not
            // waited on and its Disposable is discarded, so this call never sees new data.
            boolean isInit = checkReady();
            if ((System.currentTimeMillis() - mLastRequestTime) > 24 * 3600 * 1000 || mLastRequestTime == 0) { //每天检查一次
                checkUpdate(null);
            }

            return isInit;
        }
        return false;
    }

    public boolean checkReady(){
        // version must be an integer string, or Integer.parseInt throws NumberFormatException.
        // Example: a stored "120" against installed 118 with a non-empty link returns true.
        int serviceVersionCode = Integer.parseInt(mApkData.version);
        int currentVersionCode = DeviceUtil.getApkInfo(App.getContext()).versionCode;
        if (currentVersionCode < serviceVersionCode) {
            return !TextUtils.isEmpty(mApkData.apkLink);
        }
        return false;
    }

    /**
     * 显示版本更新提示对话框
     */
    public UpdateDialog showUpdateDialog(Context context) {
        UpdateDialog updateDialog =
                new UpdateDialog(context, R.layout.update_dialog, new int[]{R.id.dialog_sure,
                        R.id.update_close_button});
        // show() runs before findViewById. The layout listener removes itself on its first call,
        // then fixes the TextView height to the line count measured after the text was set.
        updateDialog.show();
        TextView updateMsg = (TextView) updateDialog.findViewById(R.id.updataversion_msg);
        updateMsg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateMsg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int lineCount = updateMsg.getLineCount();
                updateMsg.setLines(lineCount);
                updateMsg.requestLayout();
            }
        });
        // Notes stored as "a;b;c" are displayed as three lines.
        String content = formatUpdateContent(mApkData.content);
        Log.d(TAG, "update apk information is " + content);
        updateMsg.setText(content);
        updateDialog.setOnCenterItemClickListener((dialog, v) -> {
            switch (v.getId()) {
                case R.id.dialog_sure:
                    updateDialog.dismiss();
                    downloadApk(context, mApkData.apkLink, mApkData.version);
                    break;
                case R.id.update_close_button:
                    updateDialog.dismiss();
                    break;
            }
        });
        // Recorded as soon as the dialog is shown, whichever button is pressed later.
        updateShowDialogHistory();
        return updateDialog;
    }

    /**
     * 用户成功显示一次对话框就更新SharePreferences中的记录，
     * 只显示一次，然后升级不多次提醒
     */
    public void updateShowDialogHistory() {
        // Only the preference is written, on a background thread; mHasShowDialog in this instance
        // keeps its old value.
        new Thread(() ->{
            try {
                PrefUtils.putBoolean("update_has_show_dialog", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private String formatUpdateContent(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        // String.split drops trailing empty pieces, so "a;b;" gives "a\nb", while "a;;b" keeps an
        // empty middle line.
        String[] splits = title.split(";");
        StringBuilder convertedTitle = new StringBuilder();
        for (int i = 0; i < splits.length; i++) {
            convertedTitle.append(splits[i]);
            if (i != splits.length - 1) {
                convertedTitle.append("\n");
            }
        }

        return convertedTitle.toString();
    }

    public static long getLocalDownloadId(Context context) {
        // -1 means no download id has been saved.
        return PrefUtils.getLong(KEY_DOWNLOAD_ID, -1L);
    }

    public static String getLocalDownloadVersion() {
        return PrefUtils.getString(KEY_DOWNLOAD_VERSION, "");
    }

    public static void saveDownloadId(Context context, String version, long downId) {
        // UpdaterDownload reuses the saved id only when this version equals the requested one.
        PrefUtils.putString(KEY_DOWNLOAD_VERSION, version);
        PrefUtils.putLong(KEY_DOWNLOAD_ID, downId);
    }

    public void downloadApk(Context context, String downloadUrl, String version) {

        boolean permission = AndroidUtils.hasExternalStoragePermission(context);
        if (!permission) {
            ToastHelper.show(context, R.string.permission_denied_storage, 0);
        } else {
            UpdaterConfig config = new UpdaterConfig.Builder(context)
                    .setTitle(context.getResources().getString(R.string.app_name))
                    .setDescription(mApkData.content)
                    .setFileUrl(downloadUrl)
                    .setVersion(version)
                    .setCanMediaScanner(true)
                    .setAllowedNetworkTypes(3)
                    .build();
            // The UpdaterDownload singleton decides whether to reuse, leave alone or restart an
            // earlier download of the same version.
            UpdaterDownload.get().download(config);
        }
    }
}
