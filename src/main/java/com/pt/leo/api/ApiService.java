/*
 * Declares two generic Retrofit calls whose URL is given at call time: a GET that sends the map as
 * query parameters and a form-encoded POST that sends it as fields, each emitting the raw body
 * once.
 */
package com.pt.leo.api;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Single<ResponseBody> requestGet(
            @Url String url,
            @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Single<ResponseBody> requestPost(
            @Url String url,
            @FieldMap Map<String, String> params);

}
