/*
 * Drives the app update flow. createProvider lets GuideManager decide whether to show
 * UpdateDialog. tryUpdate starts or resumes the APK download through FileDownloadManager and saves
 * the task id in preferences under a key taken from the current update data. tryInstall opens the
 * package installer once the file of the saved task is ready. ApkInstallReceiver calls tryInstall
 * with each completed download id, and only the id stored for the current update data leads to an
 * install.
 */
package com.pt.leo.update;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.pt.leo.R;
import com.pt.leo.api.model.UpdateData;
import com.pt.leo.loginentry.GuideManager;
import com.pt.leo.repository.UpdateRepository;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.util.AndroidUtils;
import com.pt.leo.util.PrefUtils;

import java.io.File;

public class UpdateGuideHelper {

    public static final String TAG = "UpdaterUtils";
    public static final String GUIDE_TAG_UPDATE = "update";

    public static GuideManager.GuideProvider createProvider() {
        return new GuideManager.GuideProvider() {
            @Override
            public boolean canGuideShown() {
                // The guide is shown only when a newer version exists and the guide has not yet
                // been shown for it.
                return UpdateRepository.getInstance().mHasNewVersion.getValue() &&
                        !UpdateRepository.getInstance().mGuideShownThisVersion.getValue();
            }

            @Override
            public Dialog createDialog(Context context) {
                // The guide is marked as shown as soon as the dialog is built, so canGuideShown
                // returns false for the rest of this version.
                UpdateRepository.getInstance().mGuideShownThisVersion.setValue(true);
                return new UpdateDialog(context, R.layout.update_dialog, new int[] {R.id.dialog_sure, R.id.update_close_button});
            }
        };
    }

    public static void tryInstall(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }
        // Completed downloads other than the stored update task are ignored here.
        if (downloadId == getDownloadApkTaskId()) {
            tryInstall(context, downloadManager.getUriForDownloadedFile(downloadId));
        }
    }

    public static void tryInstall(Context context, Uri uri) {
        if (uri != null) {
            Log.d(TAG, "file location " + uri.toString());
            startInstall(context, uri);
        } else {
            // couldn't download
            Log.d(TAG, "download failed");
        }
    }

    /**
     * 下载并安装
     */
    public static void tryUpdate(final Context context) {
        if (!AndroidUtils.hasExternalStoragePermission(context)) {
            ToastHelper.show(context, R.string.permission_denied_storage, Toast.LENGTH_SHORT);
            return;
        }
        // The old id is read before download runs, so onSuccess installs the task that has already
        // finished. The returned id is then stored: it is the same id when that task is reused, a
        // new id when a new download starts, or -1 when the provider is disabled.
        final long downloadTaskId = getDownloadApkTaskId();
        setDownloadApkTaskId(FileDownloadManager.download(context,
                UpdateRepository.getInstance().mUpdateData.getCurrentValue().apkLink,
                downloadTaskId,
                new FileDownloadManager.DownloadListener() {
            @Override
            public void onSuccess(Uri uri) {
                tryInstall(context, downloadTaskId);
            }
        }, false));
    }

    public static void setDownloadApkTaskId(long id) {
        UpdateData updateData = UpdateRepository.getInstance().mUpdateData.getCurrentValue();
        if (updateData != null) {
            // The id is stored under updateData.toKey(); nothing is saved while no update data is
            // loaded.
            PrefUtils.putLong(updateData.toKey(), id);
        }
    }

    public static long getDownloadApkTaskId() {
        UpdateData updateData = UpdateRepository.getInstance().mUpdateData.getCurrentValue();
        if (updateData != null) {
            // -1 means that no task has been saved for this update data.
            return PrefUtils.getLong(updateData.toKey(), -1);
        }
        return -1;
    }

    public static void startInstall(Context context, Uri uri) {
        // From Android 7.0 on, the DownloadManager uri is replaced with a FileProvider uri for the
        // fixed APK path, and the installer gets read and write grants for it. The authority must
        // match the provider the app declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0
            try {
                Log.i(TAG, "apk path is " + Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + FileDownloadManager.UPDATE_APK_SUBPATH);
                uri = FileProvider.getUriForFile(context, "com.pt.leo.fileprovider",
                        new File(Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FileDownloadManager.UPDATE_APK_SUBPATH));

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below 7.0, the uri from DownloadManager is passed to the installer unchanged.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
