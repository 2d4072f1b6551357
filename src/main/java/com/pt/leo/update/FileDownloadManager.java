/*
 * Wraps the system DownloadManager for both app-update APK downloads and video downloads. download
 * is the entry point: it checks that the downloads provider is enabled, then reuses an existing
 * task by id or enqueues a new request through startDownload, and it returns the task id the
 * caller should keep. Update APKs are saved under a fixed name in the public Downloads directory,
 * and that file is deleted before every new download. Video files take their name from the URL,
 * and their task ids go into a static set that ApkInstallReceiver checks to tell the two kinds of
 * download apart.
 */
package com.pt.leo.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.pt.leo.R;
import com.pt.leo.ui.ToastHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class FileDownloadManager {
    public static final String TAG = "FileDownloadManager";
    // apk save path
    public static final String UPDATE_APK_SUBPATH = "leoUpdate.apk";

    // ids of video download tasks, to tell them apart from update downloads
    public static final Set<Long> sVideoDownloadTaskIds = new HashSet<>();

    private FileDownloadManager() {
    }

    /**
     * Returns -1 when the downloads provider is disabled, after showing a toast and opening the
     * provider's settings page. Returns a new task id when localDownloadId is negative or when the
     * old task failed or is unknown. Returns localDownloadId itself while that task is pending,
     * running, paused or finished.
     */
    public static long download(final Context context,
                                String apkUrl,
                                long localDownloadId,
                                DownloadListener listener,
                                boolean isVideo) {
        if (!checkDownloadState(context)) {
            ToastHelper.show(context, context.getText(R.string.network_error_toast), Toast.LENGTH_SHORT);
            showDownloadSetting(context);
            return -1;
        }
        Log.d(TAG, "local download id is " + localDownloadId);
        if (localDownloadId < 0) {
            return startDownload(context, apkUrl, isVideo);
        }
        switch (getDownloadStatus(context, localDownloadId)) {
            case DownloadManager.STATUS_SUCCESSFUL:
                // There is no break after this case: once the listener has been notified, control
                // falls through to return the existing id. A finished task whose file uri is null
                // is downloaded again.
                if (listener != null) {
                    Uri uri = getDownloadUri(context, localDownloadId);
                    if (uri == null) {
                        return startDownload(context, apkUrl, isVideo);
                    } else {
                        listener.onSuccess(uri);
                    }
                }
            case DownloadManager.STATUS_RUNNING:
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_PENDING:
                return localDownloadId;
            case DownloadManager.STATUS_FAILED:
            // This also covers the -1 that getDownloadStatus returns for an id DownloadManager
            // doesn't know, so a stale stored id starts a new download.
            default:
                return startDownload(context, apkUrl, isVideo);
        }
    }

    static long startDownload(Context context, String apkUrl, boolean isVideo) {
        Log.d(TAG, "startDownload() : url = " + apkUrl);
        ToastHelper.show(context, R.string.start_downloading, Toast.LENGTH_LONG);
        // This runs for video downloads too, so any earlier update APK is removed then as well.
        deleteOldFile();
        Uri uri = Uri.parse(apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 如果我们希望下载的文件可以被系统的下载管理器看到,则需要调用Request对象的setVisibleInDownloadsUi方法,
        request.setVisibleInDownloadsUi(true);
        //设置保存路径
        String filename = isVideo ? getVideoFileName(apkUrl) : UPDATE_APK_SUBPATH;
        // For updates, the name is the fixed UPDATE_APK_SUBPATH, the same path that deleteOldFile
        // and UpdateGuideHelper.startInstall build.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        request.setTitle(context.getResources().getString(isVideo ? R.string.start_downloading_video : R.string.app_name));
        DownloadManager downloadManager = getDownloadManager(context);
        long id = downloadManager.enqueue(request);
        // The id is recorded right after enqueue, so the completion broadcast can be recognised as
        // a video download.
        if (isVideo) {
            sVideoDownloadTaskIds.add(id);
        }
        return id;
    }

    private static String getVideoFileName(String apkUrl) {
        Uri uri = Uri.parse(apkUrl);
        String filename = uri.getLastPathSegment();
        // .mp4 is added only when the last path segment has no dot; /v/abc becomes abc.mp4, while
        // /v/clip.mov stays clip.mov.
        if (filename.lastIndexOf(".") < 0) {
            filename += ".mp4";
        }
        return filename;
    }

    /**
     * Deletes the previously downloaded update apk file
     */
    private static void deleteOldFile() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), UPDATE_APK_SUBPATH);
        if (file.exists()) {
            file.delete();
        }
    }

    private static DownloadManager getDownloadManager(Context context) {
        return (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Gets filepath of local downloaded apk
     */
    private String getDownloadPath(Context context, long localDownloadId) {
        // Returns the local uri string of the first matching row, or null when the query gives no
        // cursor or no row; the finally block closes the cursor in every case.
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(localDownloadId);

        Cursor cur = getDownloadManager(context).query(query);
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    return cur.getString(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                }
            } finally {
                cur.close();
            }
        }
        return null;
    }

    public static Uri getDownloadUri(Context context, long localDownloadId) {
        // DownloadManager returns null here when the download has not completed successfully.
        return getDownloadManager(context).getUriForDownloadedFile(localDownloadId);
    }

    /**
     * Gets download status
     */
    public static int getDownloadStatus(Context context, long localDownloadId) {
        // Returns one of DownloadManager's STATUS_ values, or -1 when the query gives no cursor or
        // no row for the id.
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(localDownloadId);

        Cursor cur = getDownloadManager(context).query(query);
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    return cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                cur.close();
            }
        }
        return -1;
    }

    public static boolean checkDownloadState(Context context) {

        try {
            // Any of the three disabled states makes this false, and so does any exception, such
            // as the one thrown when the package is not installed.
            int state = context.getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void showDownloadSetting(Context context) {
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        // The settings screen is opened only when some activity resolves the intent, which avoids
        // ActivityNotFoundException.
        if (intentAvailable(context, intent)) {
            context.startActivity(intent);
        }
    }

    /**
     * Checks if System has specified intent
     */
    public static boolean intentAvailable(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public interface DownloadListener {
        void onSuccess(Uri filePath);
    }
}
