/*
 * Base class for Rx mapping functions that parse an HTTP response body as JSON into a BaseResult
 * subtype; subclasses only supply the type reference.
 */
package com.pt.leo.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.util.JsonHelper;
import com.pt.leo.util.MyLog;

import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class ResponseBodyMapper<R extends BaseResult> implements Function<ResponseBody, R> {
    @Override
    public final R apply(ResponseBody responseBody) throws IOException {
        // Any read or parse failure is logged and replaced by parsing an empty JSON object, so the
        // stream gets a default-filled result instead of an error. Only a failure of that second
        // parse propagates.
        try {
            return JsonHelper.readValue(responseBody.string(), createTypeReference());
        } catch (Exception e) {
            MyLog.e(e, e.getMessage());
            return JsonHelper.readValue("{}", createTypeReference());
        }
    }

    public abstract TypeReference<R> createTypeReference();
}
