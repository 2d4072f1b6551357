/*
 * Retrofit PUT of a request body to a full pre-signed URL, with the response parsed into a
 * PutObjectResult.
 */
package com.pt.leo.api;

import com.pt.leo.fds.PutObjectResult;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * 文件上传接口
 */
public interface PictureUploadApi {

    @PUT
    Call<PutObjectResult> upload(@Url String preSignUrl, @Body RequestBody requestBody);
}
