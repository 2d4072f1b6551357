/*
 * Sends requests through ApiService and turns each raw ResponseBody into a BaseResult type by
 * applying a caller-supplied ResponseBodyMapper with Single.map. Subclasses pick the HTTP method,
 * URL, parameters and mapper, while requestDataInternal decides between POST and GET and gets a
 * fresh service from ApiServiceFactory on every call.
 */
package com.pt.leo.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;

import io.reactivex.Single;

import java.util.Collections;
import java.util.Map;

import okhttp3.ResponseBody;

public class BaseRequest {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    private Single<ResponseBody> requestDataInternal(String method, String url, Map<String, String> params ) {
        // A null params map is replaced with an empty map, so the service is always passed a map.
        if(params == null) params = Collections.EMPTY_MAP;
        // TextUtils.equals accepts null and is case-sensitive, so null, "post" or any other method
        // string falls through to GET.
        if(TextUtils.equals(method, METHOD_POST)) {
            return ApiServiceFactory.createService(ApiService.class).requestPost(url, params);
        } else {
            return ApiServiceFactory.createService(ApiService.class).requestGet(url, params);
        }
    }

    protected Single<BaseResult> requestSimpleResult(@NonNull String method, @NonNull String url, Map<String, String> params) {
        return requestDataResult(method, url, params, createSimpleResponseBodyMapper());
    }

    /**
     * This mapper only supplies a TypeReference for the raw BaseResult type, with no payload type.
     */
    private ResponseBodyMapper<BaseResult> createSimpleResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult>() {

            @Override
            public TypeReference<BaseResult> createTypeReference() {
                return new TypeReference<BaseResult>() {
                };
            }

        };
    }

    protected <T extends BaseResult> Single<T> requestDataResult(String method, String url, Map<String, String> params, ResponseBodyMapper<T> mapper) {
        return requestDataInternal(method, url, params)
                .map(mapper);
    }

    /**
     * The result type is fixed to BaseResult<DataList<T>>, so the mapper must produce that exact
     * type.
     */
    protected <T> Single<BaseResult<DataList<T>>>  requestListResult(String method, String url, Map<String, String> params, ResponseBodyMapper<BaseResult<DataList<T>>> mapper) {
        return requestDataInternal(method, url, params)
                .map(mapper);
    }

}
