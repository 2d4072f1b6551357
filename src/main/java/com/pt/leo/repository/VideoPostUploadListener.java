/*
 * Connects a video upload's callbacks to the Observable built in
 * PublishPostManager.requestUploadPost. On success it stores the cover URL and publishes; an error
 * fails the emitter, and progress is passed on to the post info.
 */
package com.pt.leo.repository;

import com.pt.leo.api.UploadListener;
import com.pt.leo.api.VideoUploadRequest;
import com.pt.leo.api.model.PublishPostInfo;
import com.pt.leo.util.MyLog;

import io.reactivex.ObservableEmitter;

/**
 * Upload listener for a video post: publishes the post once the video is uploaded.
 */
class VideoPostUploadListener implements UploadListener {
    final PublishPostManager mManager;
    final PublishPostInfo mPublishPostInfo;
    final VideoUploadRequest mRequest;
    final ObservableEmitter mEmitter;

    VideoPostUploadListener(PublishPostManager manager, PublishPostInfo publishPostInfo, VideoUploadRequest request, ObservableEmitter emitter) {
        this.mManager = manager;
        this.mPublishPostInfo = publishPostInfo;
        this.mRequest = request;
        this.mEmitter = emitter;
    }

    @Override
    public void onSuccess() {
        MyLog.d("PublishPostManager upload video success");
        // The cover URL is set before publishing, because actualPublishPost sends this same post
        // info.
        this.mPublishPostInfo.coverLink = this.mRequest.getCoverUrl();
        this.mManager.actualPublishPost(this.mEmitter, this.mPublishPostInfo);
    }

    @Override
    public void onError(Throwable throwable, String s) {
        // The message string is not used; the error ends in a failed completion in
        // PublishPostManager.
        this.mEmitter.onError(throwable);
    }

    @Override
    public void onProgress(long current, long total) {
        this.mPublishPostInfo.updateUploadProcess(current, total);
    }
}
