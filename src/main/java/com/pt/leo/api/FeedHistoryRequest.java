/*
 * Sends reading-history requests: feed items for a list of history entries, history deletion, and
 * batched uploads of viewed entries. pendingReportFeedHistory appends to an in-memory buffer under
 * the instance lock. Once the buffer grows past PAGE_SIZE, it starts an upload through
 * requestReportFeedHistory, which serializes and empties the buffer.
 */
package com.pt.leo.api;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.data.FeedHistory;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedHistoryRequest extends BaseRequest {

    private static final String TAG = "FeedHistoryRequest";
    /**
     * Buffer of viewed entries waiting for upload, shared by the two report methods.
     */
    private List<FeedHistory> mHistorys;

    public static final int PAGE_SIZE = 10;

    public FeedHistoryRequest() {
        mHistorys = new ArrayList<>();
    }

    public Single<BaseResult<DataList<FeedItem>>> requestHistoryFeesListByContentIds(List<FeedHistory> contentIds) {
        Map<String, String> params = new HashMap<>();

        params.put(ApiUrl.PARAM_HISTORY_CONTENT_IDS, FeedHistory.toJson(contentIds));
        MyLog.d(TAG + " request: " + ApiUrl.ContentUrl.URL_SELECT_DETAIL_HISTORY + " , " + params);

        return requestListResult(BaseRequest.METHOD_POST, ApiUrl.ContentUrl.URL_SELECT_DETAIL_HISTORY, params, FeedItem.createListResponseBodyMapper());

    }

    public Single<BaseResult> requestdeleteFeedHistory() {
        return requestSimpleResult(BaseRequest.METHOD_POST, ApiUrl.ContentUrl.URL_DELETE_HISTORY, null);
    }

    public synchronized int pendingReportFeedHistory(String contentId, long timeInSecond, String creator, int currentDownloadId) {
        mHistorys.add(new FeedHistory(contentId, timeInSecond, creator, currentDownloadId));

        // Uploads on the entry that pushes the size past 10. For example, the 11th add sends 11
        // entries, empties the buffer and returns 0.
        if(mHistorys.size() > PAGE_SIZE) {
            MyLog.e(TAG, "request report feed history");
            // The upload is subscribed here, and its result is only logged.
            requestReportFeedHistory().subscribe(result-> {
                if(ResponseHelper.checkSuccessAuto(result)) {
                    MyLog.d(TAG, "request report feed history success");
                }
            }, e-> MyLog.e(TAG, "request report feed history error"));
        }

        MyLog.d(TAG, "historys size now is " + mHistorys.size());
        return mHistorys.size();
    }

    public Single<BaseResult> requestReportFeedHistory() {
        Map<String, String> params = new HashMap<>();
        params.put(ApiUrl.PARAM_HISTORY_CONTENT_REPORT, FeedHistory.toJson(mHistorys));

        // The buffer is cleared at call time, before the returned Single is subscribed, because
        // the JSON in params already holds the snapshot.
        mHistorys.clear();
        return requestSimpleResult(BaseRequest.METHOD_POST, ApiUrl.ContentUrl.URL_REPORT_HISTORY, params);


    }
}
