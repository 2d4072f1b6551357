/*
 * Fetches an update APK through the system download service and opens the package installer for
 * it. download first checks that the download provider package is enabled, and opens that
 * package's settings page if it is not. It then reads the id and version saved by Updater and asks
 * FileDownloadManager for that download's status. Based on the status it installs a finished file,
 * leaves one in progress alone, or starts over. A fresh download first deletes leoUpdate.apk in
 * the public Downloads folder, the same file startInstall opens on Android N and later.
 */
package com.pt.leo.update;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.pt.leo.R;
import com.pt.leo.ui.ToastHelper;

import java.io.File;

public class UpdaterDownload {
    private static final String TAG = "Updater";
    private static UpdaterDownload instance;
    /**
     * Status meaning FileDownloadManager could not find the saved id; it lies outside the
     * DownloadManager.STATUS_* values handled below.
     */
    private static final int STATUS_UN_FIND = -1;

    /**
     * synchronized on the class, so concurrent first calls create a single instance.
     */
    public static synchronized UpdaterDownload get() {
        if (instance == null) {
            instance = new UpdaterDownload();
        }
        return instance;
    }

    private UpdaterDownload() {

    }

    public void download(UpdaterConfig config) {
        // When the provider is disabled or cannot be queried, the user gets a toast and is sent to
        // its settings, and no download starts.
        if (!checkDownloadState(config.getContext())) {
            ToastHelper.show(config.getContext(), config.getContext().getResources().getText(R.string.network_error_toast), 0);
            showDownloadSetting(config.getContext());
            return;
        }
        long downId = Updater.getLocalDownloadId(config.getContext());
        String version = Updater.getLocalDownloadVersion();
        Log.d(TAG, "local download id is " + downId);
        // Reuse needs both a saved id and a saved version equal to the requested one; any other
        // case goes straight to startDownload.
        if (downId != -1 && TextUtils.equals(config.getVersion(), version)) {
            FileDownloadManager manager = FileDownloadManager.get();
            int status = manager.getDownloadStatus(config.getContext(), downId);
            // The saved id matches no known download, so a new one is started.
            if (status == STATUS_UN_FIND) {
                Log.d(TAG, "downloadId=" + downId + " ,status = STATUS_UN_FIND");
                startDownload(config);
            } else {
                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                        Log.d(TAG, "download failed " + downId);
                        startDownload(config);
                        break;
                    // Running, paused and pending downloads only log, so no second download is
                    // started while one exists.
                    case DownloadManager.STATUS_RUNNING:
                        Log.d(TAG, "downloadId=" + downId + " ,status = STATUS_RUNNING");
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Log.d(TAG, "downloadId=" + downId + " ,status = STATUS_SUCCESSFUL");
                        @SuppressLint("RestrictedApi") Uri uri = manager.getDownloadUri(config.getContext(), downId);
                        // A null URI means the finished file cannot be located, so the APK is
                        // fetched again.
                        if (uri != null) {
                            Log.d(TAG, "start install UI with local apk");
                            startInstall(config.getContext(), uri);
                        } else {
                            Log.d(TAG, "restart install UI with local apk");
                            startDownload(config);
                        }
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        Log.d(TAG, "downloadId=" + downId + " ,status = STATUS_PAUSED");
                        break;
                    case DownloadManager.STATUS_PENDING:
                        Log.d(TAG, "downloadId=" + downId + " ,status = STATUS_PENDING");
                        break;
                    default:
                        Log.d(TAG, "downloadId=" + downId + " ,status = " + status);
                        break;
                }
            }

        } else {
            //需要重新开启下载
            startDownload(config);
        }
    }

    private void startDownload(UpdaterConfig config) {
        deleteOldFile();
        FileDownloadManager manager = FileDownloadManager.get();
        // The returned id is only logged here. download can reuse it only after it is stored
        // through Updater.saveDownloadId.
        long downId = manager.startDownload(config);
        Log.d(TAG, "apk download start, downloadId is " + downId);
    }

    private void deleteOldFile() {
        // Deleting the fixed-name file first keeps an older APK from sitting at the path
        // startInstall opens.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "leoUpdate.apk");
        if (file.exists()) {
            file.delete();
        }
    }

    public static void startInstall(Context context, Uri uri) {
        // From N on, file URIs can't be shared with other apps, so the passed uri is ignored and a
        // FileProvider content URI is built for the fixed file. The authority must match a
        // provider declared in the manifest, and getUriForFile throws IllegalArgumentException if
        // the path is not covered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Log.i(TAG, "apk path is " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "leoUpdate.apk");
                uri = FileProvider.getUriForFile(context, "com.pt.leo.fileprovider",
                        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "leoUpdate.apk"));
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets the installer start from a non-Activity context, and the grant
                // flags give it access to the content URI.
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(installIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Before N, the caller's uri goes straight to the installer without permission flags.
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(installIntent);
        }
    }

    public static boolean intentAvailable(Context context, Intent intent) {
        // A null result means no activity handles the intent, and starting it would throw
        // ActivityNotFoundException.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    @SuppressLint("WrongConstant")
    public static boolean checkDownloadState(Context context) {
        try {
            // Throws IllegalArgumentException when the package is absent; the catch turns that
            // into false.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // Any of the three disabled states returns false, while default or enabled states fall
            // through to true.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 显示下载系统设置，（确保下载开启）
     */
    public static void showDownloadSetting(Context context) {
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        // If no activity resolves the settings intent, nothing happens.
        if (intentAvailable(context, intent)) {
            context.startActivity(intent);
        }
    }

}
