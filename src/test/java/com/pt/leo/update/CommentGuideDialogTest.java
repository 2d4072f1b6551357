/*
 * Seeds the preferences so that this start counts as the third active day of the installed
 * version, starts the main activity, and clicks the rating prompt's button. The clipboard must
 * then hold one of the good_comment_list strings, and an ACTION_VIEW intent must open the store
 * page of the app's package.
 */
package com.pt.leo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.R;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.util.DeviceUtil;
import com.pt.leo.util.PrefUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AndroidJUnit4.class)
public class CommentGuideDialogTest {

    @Test
    public void onTheThirdActiveDayTheRatingPromptOpensTheStoreWithACommentToPaste() {
        Application app = ApplicationProvider.getApplicationContext();
        PrefUtils.setPermissionConfirmed();
        // this version was used on two earlier days
        PrefUtils.putInt("last_active_version_code", DeviceUtil.getApkInfo(app).versionCode);
        PrefUtils.putInt("active_count_in_this_version", 2);
        PrefUtils.putLong("last_active_time", System.currentTimeMillis() - 24 * 3600 * 1000L);

        Robolectric.setupActivity(MainActivity.class);
        Dialog prompt = null;
        // Other dialogs shown at start-up are skipped; only a CommentGuideDialog is kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CommentGuideDialog) {
                prompt = dialog;
            }
        }
        prompt.findViewById(R.id.button).performClick();

        String comment = ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip()
                .getItemAt(0).getText().toString();
        assertTrue(comment, Arrays.asList(app.getResources().getStringArray(R.array.good_comment_list)).contains(comment));
        Intent market = shadowOf(app).getNextStartedActivity();
        // Earlier started activities with other actions are skipped until the first ACTION_VIEW
        // intent.
        while (!Intent.ACTION_VIEW.equals(market.getAction())) {
            market = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("market://details?id=com.pt.leo.yangcong", market.getDataString());
    }
}
