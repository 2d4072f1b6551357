package com.pt.leo.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.R;
import com.pt.leo.TestServer;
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
        TestServer.start();
        // no update dialog in between: checked just now (the repository outlives the test's app)
        UpdateRepository.getInstance().mLastCheckTime.setValue(System.currentTimeMillis());
        UpdateRepository.getInstance().mGuideShownThisVersion.setValue(true);

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.deny_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionRetainDialog);
        assertFalse(main.isFinishing());

        ShadowDialog.getLatestDialog().findViewById(R.id.deny_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
