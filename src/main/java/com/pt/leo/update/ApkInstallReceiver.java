/*
 * Handles DownloadManager broadcasts. When a download completes, an id recorded as a video
 * download in FileDownloadManager gets a toast, and any other id goes to
 * UpdateGuideHelper.tryInstall, which installs only the stored update task. A tap on a download
 * notification opens the system downloads list.
 */
package com.pt.leo.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.pt.leo.R;
import com.pt.leo.ui.ToastHelper;

public class ApkInstallReceiver extends BroadcastReceiver {

    private static final String TAG = "ApkInstallReceiver";

    public ApkInstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "receive msg " + intent.getAction());
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // This is -1 when the broadcast carries no download id extra.
            final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (FileDownloadManager.sVideoDownloadTaskIds.contains(downloadId)) {
                ToastHelper.show(context, R.string.video_download_complete_hint, Toast.LENGTH_LONG);
            } else {
                UpdateGuideHelper.tryInstall(context, downloadId);
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            final Intent notificationIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // NEW_TASK is needed because the context of a receiver is not an Activity.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(notificationIntent);
        }
    }
}
