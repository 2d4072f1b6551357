/*
 * Drives the consent flow on a fresh MainActivity with an update check forced to be due. Denying
 * the consent once shows the retain dialog, and denying that one finishes the activity.
 */
package com.pt.leo.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.R;
import com.pt.leo.Wait;
import com.pt.leo.repository.UpdateRepository;
import com.pt.leo.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AndroidJUnit4.class)
public class PermissionDialogTest {

    @Test
    public void denyingTheConsentTwiceClosesTheApp() {
        // a check is due (the repository outlives the test's app): the server's new version waits behind the consent
        long start = System.currentTimeMillis();
        // Zero as the last check time makes the check due; the guide flag is cleared as well.
        UpdateRepository.getInstance().mLastCheckTime.setValue(0L);
        UpdateRepository.getInstance().mGuideShownThisVersion.setValue(false);

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        // The check has run once its time reaches the test's start, so the update dialog is
        // already waiting when the consent is denied.
        Wait.until(() -> UpdateRepository.getInstance().mLastCheckTime.getValue() >= start);
        ShadowDialog.getLatestDialog().findViewById(R.id.deny_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the update dialog waits until the retain dialog is closed
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionRetainDialog);
        // A single denial leaves the app running.
        assertFalse(main.isFinishing());

        ShadowDialog.getLatestDialog().findViewById(R.id.deny_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
