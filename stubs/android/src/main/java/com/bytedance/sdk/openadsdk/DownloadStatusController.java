// Stands in for the ByteDance openadsdk's DownloadStatusController.
package com.bytedance.sdk.openadsdk;

public interface DownloadStatusController {
    void changeDownloadStatus();
}
