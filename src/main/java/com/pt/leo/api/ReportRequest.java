/*
 * Sends content and user reports as POST requests through requestSimpleResult, each with the
 * target id and the reason code as decimal text.
 */
package com.pt.leo.api;

import com.pt.leo.api.model.BaseResult;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class ReportRequest extends BaseRequest {

    private static final String TAG = "ReportRequest";

    /**
     * Content and user reports differ only in the id key, destContentId or destUserId, and in the
     * path.
     */
    public Single<BaseResult> postContentReport(String destId, int reasonType) {
        Map<String, String> params = new HashMap<>();
        params.put("destContentId", destId);
        params.put("reasonType", String.valueOf(reasonType));
        return requestSimpleResult("POST", "/report/reportContent", params);
    }

    public Single<BaseResult> postUserReport(String destId, int reasonType) {
        Map<String, String> params = new HashMap<>();
        params.put("destUserId", destId);
        params.put("reasonType", String.valueOf(reasonType));
        return requestSimpleResult("POST", "/report/reportUser", params);
    }
}
