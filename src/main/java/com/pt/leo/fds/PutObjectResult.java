package com.pt.leo.fds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of the object storage to a PUT on a pre-signed URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PutObjectResult {
    public String bucketName;
    public String objectName;

    private String mBaseUrl;

    /**
     * @param baseUrl scheme://authority of the storage
     */
    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public String buildDownloadUrl() {
        return mBaseUrl + "/" + bucketName + "/" + objectName;
    }
}
