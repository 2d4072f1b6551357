/*
 * Retrofit declarations for the two upload steps: a GET that asks the server for publish
 * signatures, and a PUT of raw bytes to the pre-signed URL the server returned.
 */
package com.pt.leo.api;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.PublishSignResult;
import com.pt.leo.fds.PutObjectResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 文件上传接口
 */
public interface FileUploadApi {

    /**
     * The query map carries contentType and, for pictures, the JSON list of sign requests that
     * FileUploadRequest builds.
     */
    @GET("/content/publishContentParam")
    Call<BaseResult<PublishSignResult>> publishSignResult(@QueryMap Map<String, String> params);

    @PUT
    Call<PutObjectResult> upload(@Url String preSignUrl, @Body RequestBody requestBody);
}
