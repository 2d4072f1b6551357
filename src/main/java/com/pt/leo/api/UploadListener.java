package com.pt.leo.api;

public interface UploadListener {

    void onSuccess();

    /**
     * @param throwable 错误
     * @param errorMessage 错误信息
     */
    void onError(Throwable throwable, String errorMessage);

    void onProgress(long uploaded, long total);
}
