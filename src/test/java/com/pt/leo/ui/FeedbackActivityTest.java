/*
 * Submitting with nothing typed must only show the empty-feedback toast and leave the page open.
 * Once content and a contact are filled in, submitting sends them to the server, and the page
 * closes with the success toast.
 */
package com.pt.leo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.R;
import com.pt.leo.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AndroidJUnit4.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackIsSentToTheServerAndThePageCloses() {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        activity.findViewById(R.id.feedback_submit).performClick();
        assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.feedback_content)).setText("视频有时卡顿");
        ((EditText) activity.findViewById(R.id.feedback_contact)).setText("qq 10000");
        activity.findViewById(R.id.feedback_submit).performClick();
        // Sending is asynchronous, so the test waits for the page to finish before reading the
        // latest toast.
        Wait.until(activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }
}
