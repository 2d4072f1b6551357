/*
 * Retrofit interface where each call passes its full URL through @Url. GET sends the params as a
 * query string, and POST sends them as a form-encoded body. Both calls emit a raw BaseResult.
 */
package com.pt.leo.api;

import com.pt.leo.api.model.BaseResult;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BaseResultApi {

    @GET
    Single<BaseResult> getSingleItem(
            @Url String url,
            @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Single<BaseResult> postSingleItem(
            @Url String url,
            @FieldMap Map<String, String> params);

}
