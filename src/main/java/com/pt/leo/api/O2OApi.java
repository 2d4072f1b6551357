/*
 * Retrofit GET to a full URL supplied by the caller, with query parameters, returning the body as
 * a String.
 */
package com.pt.leo.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface O2OApi {
    @GET
    Call<String> applyToStat(@Url String url, @QueryMap Map<String, String> params);
}
