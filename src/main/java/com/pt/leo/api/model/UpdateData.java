/*
 * Version info read from the update response. Besides the plain fields, toKey derives a
 * per-version preference key, so stored download ids of different versions never collide.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 新版本信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateData {
    public int versionCode;
    public String version;
    public String apkLink;
    /**
     * 更新内容，";" 分隔
     */
    public String content;

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * 该版本下载任务 id 在 SharedPreferences 中的 key
     */
    public String toKey() {
        // Example: versionCode 120 → "update_download_id_120".
        return "update_download_id_" + versionCode;
    }

    @Override
    public String toString() {
        return "UpdateData{" +
                "versionCode=" + versionCode +
                ", version='" + version + '\'' +
                ", apkLink='" + apkLink + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
