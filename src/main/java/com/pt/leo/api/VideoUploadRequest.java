/*
 * Uploads a video file and a cover image for it. startUpload first uploads the cover on the
 * calling thread: it uses the caller's thumbnail or one taken from the video, sends it through
 * PictureUploadRequest to the first picture sign, and stores the result in mCoverUrl. It then
 * starts a sliced video upload with FileUploader. Progress, success and failure of the video
 * upload go to the listener. A missing or failed cover does not stop the video upload.
 */
package com.pt.leo.api;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.chinanetcenter.wcs.android.api.FileUploader;
import com.chinanetcenter.wcs.android.listener.SliceUploaderListener;
import com.pt.leo.api.model.PictureUploadSign;
import com.pt.leo.api.model.PublishSignResult;
import com.pt.leo.ui.data.LocalMediaInfo;
import com.pt.leo.util.MyLog;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class VideoUploadRequest {

    private static final String TAG = "VideoUploadRequest";

    private Context mContext;
    private File mVideoFile;
    private PublishSignResult mUploadSign;

    private String mCoverUrl;
    /**
     * Optional. While it is null, progress and result events are dropped, so set it before
     * startUpload.
     */
    private UploadListener mUploadListener;
    private Bitmap mThumbnail;

    public VideoUploadRequest(Context context, @NonNull File videoFile, Bitmap thumbnail,
                              @NonNull PublishSignResult sign) {
        mContext = context.getApplicationContext();
        mVideoFile = videoFile;
        mThumbnail = thumbnail;
        mUploadSign = sign;
    }

    /**
     * The listener gets a fresh Throwable and an empty message, with no detail about the failed
     * slices.
     */
    private void onUploadFailed() {
        if (mUploadListener != null) {
            mUploadListener.onError(new Throwable(), "");
        }
    }

    private void onUploadSuccess() {
        if (mUploadListener != null) {
            mUploadListener.onSuccess();
        }
    }

    private void onUploadProgress(long uploaded, long total) {
        if (mUploadListener != null) {
            mUploadListener.onProgress(uploaded, total);
        }
    }

    public void setUploadListener(UploadListener listener) {
        mUploadListener = listener;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    /**
     * The cover upload blocks on the network before the video upload starts. mCoverUrl stays null
     * when there is no sign or thumbnail, and is "" when the upload fails.
     */
    public void startUpload() {

        uploadVideoCover();
        actualUploadVideo();
    }

    private void uploadVideoCover() {
        List<PictureUploadSign> pictureSigns =
                mUploadSign.picturePreSigns;
        if (pictureSigns == null || pictureSigns.isEmpty()) {
            MyLog.w(TAG + " " + " upload cover: no sign url");
            return;
        }
        // Only the first picture sign is used. Any further ones are ignored.
        PictureUploadSign pictureUploadSign = pictureSigns.get(0);
        String coverSignUrl = pictureUploadSign.preSignUrl;
        String videoPath = mVideoFile.getPath();
        if (mThumbnail == null) {
            mThumbnail = LocalMediaInfo.createVideoThumbnail(videoPath);
        }
        if (mThumbnail == null) {
            MyLog.w(TAG + " " + " upload cover: thumbnail failed " + videoPath);
            return;
        }
        // The finally block recycles the thumbnail even when the upload throws, including a bitmap
        // passed in by the caller, so the caller must not use it afterward.
        try {
            PictureUploadRequest pictureUploadRequest = new PictureUploadRequest(mContext);
            mCoverUrl = pictureUploadRequest.startUploadBitmap(mThumbnail, coverSignUrl);
        } finally {
            mThumbnail.recycle();
            mThumbnail = null;
        }

        MyLog.d(TAG + " uploadVideoCover: " + mCoverUrl);
    }

    private void actualUploadVideo() {
        String uploadUrl
                = mUploadSign.postUrl;
        String uploadToken = mUploadSign.token;
        // FileUploader takes the upload URL through a static setter, so it is set again from this
        // request's sign right before each sliced upload.
        FileUploader.setUploadUrl(uploadUrl);
        FileUploader.sliceUpload(mVideoFile.getPath(), mContext, uploadToken, mVideoFile,
                null, new SliceUploaderListener() {
            @Override
            public void onSliceUploadSucceed(JSONObject jsonObject) {
                MyLog.d(TAG + " onSliceUploadSucceed: " + jsonObject);
                onUploadSuccess();
            }

            @Override
            public void onSliceUploadFailured(HashSet<String> hashSet) {
                MyLog.d(TAG + " onSliceUploadFailured: " + hashSet);
                onUploadFailed();
            }

            @Override
            public void onProgress(long uploaded, long total) {
                MyLog.d(TAG + " uploaded: " + uploaded + " , " + total);
                onUploadProgress(uploaded, total);
            }
        });
    }
}
