/*
 * Decides when to show the comment guide dialog from counters kept in PrefUtils. markActive counts
 * active days per app version and clears the shown flag when the version code changes.
 * tryShowCommentGuideDialog shows the dialog once per version after three active days.
 * markCommentGuideClose counts closes, and on the fourth close it starts a 30-day suppression
 * window that shouldShowCommentGuide checks.
 */
package com.pt.leo.loginentry;

import android.content.Context;

import com.pt.leo.App;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.update.CommentGuideDialog;
import com.pt.leo.util.DeviceUtil;
import com.pt.leo.util.PrefUtils;

public class GuideHelper {

    /**
     * 30 days in milliseconds, 2,592,000,000; the 1000L factor makes the product a long.
     */
    private static final long MONTH_TIME = 30 * 24 * 3600 * 1000L;

    public static CommentGuideDialog tryShowCommentGuideDialog(Context context) {
        if (shouldShowCommentGuide()) {
            // The flag is set before the dialog is shown, so any later call in the same version
            // returns null.
            PrefUtils.putBoolean("comment_guide_shown_this_version", true);
            AnalyticsAgent
                    .onEvent(context, "comment_guide_exposure", "comment_guide_exposure");
            CommentGuideDialog dialog = new CommentGuideDialog(context);
            dialog.show();
            return dialog;
        }
        return null;
    }

    private static boolean shouldShowCommentGuide() {
        // A default of 0 makes the 30-day test pass on any current clock.
        long hideStartTime = PrefUtils.getLong("comment_guide_hide_start_time", 0);
        return PrefUtils.getInt("active_count_in_this_version", 0) >= 3 &&
                !PrefUtils.getBoolean("comment_guide_shown_this_version", false) &&
                System.currentTimeMillis() - hideStartTime > MONTH_TIME;
    }

    public static void markCommentGuideClose() {
        int commentGuideCloseCount = PrefUtils.getInt("comment_guide_close_count", 0);
        // Trace from 0: closes one to three store 1, 2 and 3; the fourth close finds 3, records
        // the hide start and resets the count to 0.
        if (commentGuideCloseCount >= 3) {
            PrefUtils.putLong("comment_guide_hide_start_time", System.currentTimeMillis());
            PrefUtils.putInt("comment_guide_close_count", 0);
        } else {
            PrefUtils.putInt("comment_guide_close_count", commentGuideCloseCount + 1);
        }
    }

    public static void markActive() {
        int lastActiveVersionCode = PrefUtils.getInt("last_active_version_code", -1);
        int versionCode = DeviceUtil.getApkInfo(App.getContext()).versionCode;
        // The stored default of -1 sends the first run to the reset branch, which starts the count
        // at 1.
        if (lastActiveVersionCode == versionCode) {
            int activeCount = PrefUtils.getInt("active_count_in_this_version", 0);
            // The count rises only on a call where PrefUtils has not yet marked the day active.
            if (!PrefUtils.getActiveToday()) {
                PrefUtils.setActiveToday();
                PrefUtils.putInt("active_count_in_this_version", activeCount + 1);
            }
        } else {
            PrefUtils.putBoolean("comment_guide_shown_this_version", false);
            PrefUtils.putInt("last_active_version_code", versionCode);
            PrefUtils.setActiveToday();
            PrefUtils.putInt("active_count_in_this_version", 1);
        }
    }
}
