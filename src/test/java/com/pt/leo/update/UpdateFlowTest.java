package com.pt.leo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.Downloads;
import com.pt.leo.R;
import com.pt.leo.Wait;
import com.pt.leo.repository.UpdateRepository;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.util.PrefUtils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(AndroidJUnit4.class)
public class UpdateFlowTest {

    @Test
    public void aNewVersionIsShownDownloadedAndInstalled() {
        Application app = ApplicationProvider.getApplicationContext();
        PrefUtils.setPermissionConfirmed();
        Downloads.allow(app);
        // as on a device, the public Download dir is in the external storage dir (FileProvider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());

        // a first start: no check made yet, no video downloads (these outlive the test's app; download ids restart)
        UpdateRepository.getInstance().mLastCheckTime.setValue(0L);
        UpdateRepository.getInstance().mGuideShownThisVersion.setValue(false);
        FileDownloadManager.sVideoDownloadTaskIds.clear();

        // the start-up check finds version 2 (the app is 1): its dialog shows what is new
        Robolectric.setupActivity(MainActivity.class);
        // The start-up check answers asynchronously, so this waits until the update dialog is the
        // latest one shown.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新增神评频道\n修复了一些问题",
                ((TextView) dialog.findViewById(R.id.updataversion_msg)).getText().toString());

        // update: the apk is downloaded by the system's DownloadManager
        dialog.findViewById(R.id.dialog_sure).performClick();
        ShadowDownloadManager downloadManager = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(1, downloadManager.getRequestCount());
        // The id the helper stored must be the one DownloadManager handed out, or getRequest finds
        // no request.
        long id = UpdateGuideHelper.getDownloadApkTaskId();
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloadManager.getRequest(id));
        assertTrue(request.getUri().toString().endsWith("leo-upload/leo-update.apk"));

        // when it completes, the installer is opened on it
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Delivers the broadcast on the main looper before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install;
        // Skips any other started activities to reach the installer's VIEW intent. A null ends the
        // loop, and the type check then throws.
        do {
            install = shadowOf(app).getNextStartedActivity();
        } while (install != null && !Intent.ACTION_VIEW.equals(install.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Resolves through the provider's download path only because the Download dir was placed
        // under the external storage dir above.
        assertEquals(Uri.parse("content://com.pt.leo.fileprovider/download/leoUpdate.apk"), install.getData());
    }
}
