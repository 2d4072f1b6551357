/*
 * Keeps the god-comment channel's tab list in preferences: fetchGodCommentFeedList requests it on
 * an IO thread and stores the items on success, and checkGodCommentFeedList reads back whatever
 * was last stored.
 */
package com.pt.leo.repository;

import com.pt.leo.api.CommentRequest;
import com.pt.leo.ui.data.GodCommentFeedInfo;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.PrefConstantsUtils;
import com.pt.leo.util.PrefUtils;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 神评频道的 tab 列表：服务端下发后存在 SharedPreferences，打开频道时读取
 */
public class GodCommentRepository {
    private static final String TAG = "GodCommentRepository";

    /**
     * Reads only the stored copy; before any successful fetch it gives whatever PrefUtils returns
     * for a missing key.
     */
    public static List<GodCommentFeedInfo> checkGodCommentFeedList() {
        return PrefUtils.getObjectList(PrefConstantsUtils.PREF_GOD_COMMENT_FEED_INFOS, GodCommentFeedInfo.class);
    }

    public static void fetchGodCommentFeedList(CompositeDisposable compositeDisposable) {
        compositeDisposable.add(new CommentRequest().requestGodCommentFeedInfoList()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    if (ResponseHelper.checkSuccessAuto(result)) {
                        // Unsuccessful answers leave the previously stored list in place, and
                        // errors are only logged.
                        PrefUtils.putObjectList(PrefConstantsUtils.PREF_GOD_COMMENT_FEED_INFOS, result.data.items);
                    }
                }, throwable -> MyLog.e(throwable, TAG + " fetchGodCommentFeedList error")));
    }
}
