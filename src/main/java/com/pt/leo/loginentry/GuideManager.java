/*
 * Shows home-screen guide dialogs one at a time through one shared instance. Providers are
 * registered by tag with addGuide; tryShowGuide skips a tag with no provider, a finishing activity
 * or a provider that declines, and otherwise shows the provider's dialog or queues the tag while
 * another dialog of the same activity is showing. Each shown dialog's dismiss listener pulls the
 * next queued tag and passes it through tryShowGuide again.
 */
package com.pt.leo.loginentry;

import android.app.Dialog;
import android.content.Context;

import com.pt.leo.ui.activity.MainActivity;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * 首页引导弹窗（权限、升级等）的管理：同一时间只显示一个，其余的排队等前一个关闭后再显示
 */
public class GuideManager {

    public interface GuideProvider {
        boolean canGuideShown();

        Dialog createDialog(Context context);
    }

    private static final GuideManager sInstance = new GuideManager();

    private final Map<String, GuideProvider> mProviders = new HashMap<>();
    private final Queue<String> mPendingTags = new ArrayDeque<>();
    private Dialog mShowingDialog;
    private MainActivity mShowingActivity;

    public static GuideManager getInstance() {
        return sInstance;
    }

    public void addGuide(String tag, GuideProvider provider) {
        mProviders.put(tag, provider);
    }

    public void tryShowGuide(MainActivity activity, String tag) {
        GuideProvider provider = mProviders.get(tag);
        if (provider == null || activity.isFinishing() || !provider.canGuideShown()) {
            return;
        }
        if (mShowingDialog != null && mShowingDialog.isShowing() && mShowingActivity == activity) {
            mPendingTags.offer(tag);
            return;
        }
        Dialog dialog = provider.createDialog(activity);
        mShowingDialog = dialog;
        mShowingActivity = activity;
        dialog.setOnDismissListener(d -> {
            // A dialog that was replaced by a later one leaves the tracked dialog and the queue
            // alone.
            if (mShowingDialog != d) {
                return;
            }
            mShowingDialog = null;
            String next = mPendingTags.poll();
            if (next != null) {
                tryShowGuide(activity, next);
            }
        });
        dialog.show();
    }
}
