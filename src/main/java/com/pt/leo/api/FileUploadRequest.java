/*
 * Runs one publish upload on the caller's thread. Raw files are prepared first (images compressed
 * through Luban, videos passed unchanged), then the server is asked for signatures. After that,
 * pictures are PUT one by one to their pre-signed URLs, or a video is sent through the slice
 * uploader after a thumbnail cover upload. requestUploadFile drives these steps in that order and
 * reports through the listener given to it. The sign result, uploaded URLs and cover URL stay in
 * fields, read back through the getters after success, and the cached sign result is reused on a
 * second call.
 */
package com.pt.leo.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.chinanetcenter.wcs.android.api.FileUploader;
import com.chinanetcenter.wcs.android.listener.SliceUploaderListener;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.PictureUploadSign;
import com.pt.leo.api.model.PublishSignResult;
import com.pt.leo.fds.PutObjectResult;
import com.pt.leo.ui.data.LocalMediaInfo;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.ResponseHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 上传文件到服务器的业务逻辑类
 */

public class FileUploadRequest {
    private static final String TAG = "FileUploadRequest";

    /**
     * Application context, so keeping it in this object does not hold on to an Activity.
     */
    private Context mContext;
    private int mContentType;
    /**
     * Files as supplied; mUploadFiles holds what is actually sent, in the same order, once
     * compressRawFiles has run.
     */
    private List<File> mRawFiles;
    private List<File> mUploadFiles;

    private FileUploadApi mFileUploadApi;

    /**
     * Set only by a successful requestPreSign; non-null means signing is done.
     */
    private PublishSignResult mPublishSignResult;
    private List<String> mUploadedUrls;
    private String mCoverUrl;

    private UploadListener mPublishListener;

    public FileUploadRequest(Context context, int contentType, List<File> files) {
        mContext = context.getApplicationContext();
        mContentType = contentType;
        mRawFiles = files;

        mFileUploadApi = ApiServiceFactory.createService(FileUploadApi.class);
    }

    public PublishSignResult getPublishSignResult() {
        return mPublishSignResult;
    }

    public List<String> getUploadedUrls() {
        return mUploadedUrls;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    private void onUploadFailed() {
        if (mPublishListener != null) {
            // Failure carries a bare Throwable and no message, so listeners cannot tell which step
            // failed.
            mPublishListener.onError(new Throwable(), "");
        }
    }

    private void onUploadSuccess() {
        if (mPublishListener != null) {
            mPublishListener.onSuccess();
        }
    }

    private void onUploadProgress(long progress, long total) {
        if (mPublishListener != null) {
            mPublishListener.onProgress(progress, total);
        }
    }

    public void requestUploadFile(UploadListener listener) {
        mPublishListener = listener;

        // An initial 0 of 10 tells the listener work has started; later progress uses other totals
        // (file count or bytes).
        onUploadProgress(0, 10);
        if (!compressRawFiles()) {
            onUploadFailed();
            return;
        }

        if (!requestPreSign()) {
            onUploadFailed();
            return;
        }

        // 1: pictures, 0: video
        if (mContentType == 1) {
            requestUploadPictures();
        } else if (mContentType == 0) {
            requestUploadVideo();
        } else {
            // Any other content type needs no file transfer and succeeds once signing has worked.
            onUploadSuccess();
        }
    }

    private boolean compressRawFiles() {
        // Null or empty input counts as success and leaves mUploadFiles unset.
        if (mRawFiles == null || mRawFiles.size() == 0) {
            return true;
        }
        // Videos are uploaded unchanged, copied into a new list.
        if (mContentType == 0) {
            mUploadFiles = new ArrayList<>();
            mUploadFiles.addAll(mRawFiles);
            return true;
        }

        try {
            // Luban compresses the images synchronously through get(). Paths that are empty or end
            // in .gif in any letter case are excluded by the filter. Each output is renamed from
            // the path Luban passes, and the compress listener only logs.
            mUploadFiles = Luban.with(mContext)
                .load(mRawFiles)
                .ignoreBy(100)
                .setFocusAlpha(true)
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setRenameListener(filePath -> {
                    try {
                        // The MD5 of the path bytes is read as a positive BigInteger and printed
                        // in radix 32, so the same path always yields the same name.
                        MessageDigest mdDigest = MessageDigest.getInstance("MD5");
                        mdDigest.update(filePath.getBytes());
                        String name = new BigInteger(1, mdDigest.digest()).toString(32);
                        MyLog.d(TAG + " rename " + name);
                        return name;
                    } catch (NoSuchAlgorithmException e) {
                        MyLog.e(e, TAG + " rename md5");
                        return "";
                    }
                })
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        MyLog.d(TAG + " onSuccess: " + file.getName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.e(e, TAG + " onError onFileCompress");
                    }
                }).get();
        } catch (IOException e) {
            // An IO failure while compressing aborts the whole upload before any network call.
            MyLog.e(e, TAG + " compressRawFiles");
            return false;
        }
        return true;
    }

    private boolean requestPreSign() {
        // Reuses an earlier sign result, so a retry on this instance does not ask for new
        // signatures.
        if (mPublishSignResult != null) {
            // already request
            return true;
        }

        BaseResult<PublishSignResult> resultResponse;
        try {
            // Signs against the raw files, so names and MIME types come from the originals, not
            // the compressed copies.
            resultResponse = preSignedUploadFiles(mContentType, mRawFiles);
        } catch (Exception e) {
            MyLog.e(e, TAG + " requestPreSign error");
            return false;
        }
        // A null result ends the step here; Retrofit's body() is null for non-success HTTP
        // responses.
        if (resultResponse == null) {
            return false;
        }

        if (ResponseHelper.checkSuccessAuto(resultResponse)) {
            mPublishSignResult = resultResponse.data;
        } else {
            // A server-level failure code leaves mPublishSignResult null, so the method returns
            // false below.
            MyLog.w(TAG + " requestPreSign failed: " + resultResponse.code);
        }

        return mPublishSignResult != null;
    }

    private BaseResult<PublishSignResult> preSignedUploadFiles(int contentType, List<File> files) throws IOException {
        Map<String, String> params = new HashMap<>();
        // A negative contentType sends no contentType parameter.
        if (contentType >= 0) {
            params.put("contentType", String.valueOf(contentType));
        }
        // Only picture uploads send per-file sign requests, each holding the file name and a MIME
        // type taken from its extension.
        if (contentType == 1 && files != null && files.size() > 0) {
            List<PictureUploadSign> signList = new ArrayList<>();
            for (File file : files) {
                String fileName = file.getName();
                int index = fileName.lastIndexOf(".");
                String postfix = "";
                if (index >= 0) {
                    postfix = fileName.substring(index);
                }
                String pictureType = TextUtils.isEmpty(postfix)
                    ? "image/*"
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(postfix.substring(1));

                PictureUploadSign sign = new PictureUploadSign();

                sign.objectName = fileName;
                sign.pictureType = pictureType;
                signList.add(sign);
            }
            params.put("picturePreSigns", PictureUploadSign.toJson(signList));
        }
        // Synchronous Retrofit call that blocks until the server answers.
        return mFileUploadApi.publishSignResult(params)
            .execute()
            .body();
    }

    private void requestUploadPictures() {
        List<File> files = mUploadFiles;
        // Files and signs are paired by index, so the server's sign list has to follow the order
        // of the sign request; the loop length comes from the sign list.
        List<PictureUploadSign> signList = mPublishSignResult.picturePreSigns;
        int fileSize = signList.size();
        mUploadedUrls = new ArrayList<>();
        for (int i = 0; i < fileSize; i++) {
            PictureUploadSign sign = signList.get(i);
            File file = files.get(i);
            // Each file is sent with the MIME type the server returned in its sign.
            RequestBody requestBody = RequestBody.create(MediaType.parse(sign.pictureType), file);
            String preSignUrl = sign.preSignUrl;

            try {
                PutObjectResult result = mFileUploadApi.upload(preSignUrl, requestBody)
                    .execute()
                    .body();
                if (result != null) {
                    Uri uri = Uri.parse(preSignUrl);
                    String baseUrl = new Uri.Builder()
                        .scheme(uri.getScheme())
                        .authority(uri.getAuthority())
                        .build()
                        .toString();
                    result.setBaseUrl(baseUrl);
                    mUploadedUrls.add(result.buildDownloadUrl());
                }
            } catch (IOException e) {
                // A failed PUT is logged and skipped; it shows up as a missing URL in the count
                // below.
                MyLog.e(e, TAG + " upload file error: upload fds");
            }
            // Progress counts files, so with 3 pictures the listener sees 1/3, 2/3, 3/3 whether or
            // not each PUT succeeded.
            onUploadProgress(i + 1, fileSize);
        }

        // Success needs every sign to have produced a URL; one null body or IO error fails the
        // whole batch.
        boolean success = mUploadedUrls.size() == fileSize;
        MyLog.d(TAG + " requestUploadPictures: " + success);
        if (success) {
            onUploadSuccess();
        } else {
            onUploadFailed();
        }
    }

    private void requestUploadCover(File file) {
        // The cover uses the first picture sign returned for the video; without one the cover is
        // skipped and the video still uploads.
        List<PictureUploadSign> signList = mPublishSignResult.picturePreSigns;
        if (signList == null || signList.isEmpty()) {
            MyLog.w(TAG + "  upload cover: no sign url");
            return;
        }
        String preSignUrl = signList.get(0).preSignUrl;
        String videoPath = file.getPath();
        // A null thumbnail also skips the cover without stopping the video.
        Bitmap bitmap = LocalMediaInfo.createVideoThumbnail(videoPath);
        if (bitmap == null) {
            MyLog.w(TAG + "  upload cover: thumbnail failed " + videoPath);
            return;
        }

        byte[] bytes;
        RequestBody requestBody;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encoded as PNG in memory to match the image/png body type.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            bytes = baos.toByteArray();
            requestBody = RequestBody.create(MediaType.parse("image/png"), bytes);
            PutObjectResult result = mFileUploadApi.upload(preSignUrl, requestBody)
                .execute()
                .body();
            if (result != null) {
                Uri uri = Uri.parse(preSignUrl);
                String baseUrl = new Uri.Builder()
                    .scheme(uri.getScheme())
                    .authority(uri.getAuthority())
                    .build()
                    .toString();
                result.setBaseUrl(baseUrl);
                // The cover URL is built the same way as the picture URLs.
                mCoverUrl = result.buildDownloadUrl();
            }
        } catch (IOException e) {
            MyLog.e(e, "upload cover: upload online");
        } finally {
            // The bitmap is recycled on every path once it exists, IO failure included.
            bitmap.recycle();
        }
    }

    private void requestUploadVideo() {
        // postUrl and token from the sign result configure the slice uploader; only the first
        // prepared file is sent.
        String url = mPublishSignResult.postUrl;
        File videoFile = mUploadFiles.get(0);
        String videoPath = videoFile.getPath();
        String token = mPublishSignResult.token;
        // The cover is uploaded at most once per instance, and this blocking call finishes before
        // the video upload begins.
        if (TextUtils.isEmpty(mCoverUrl)) {
            requestUploadCover(videoFile);
        }

        // The upload URL is set statically on FileUploader right before sliceUpload, so this
        // upload goes to postUrl.
        FileUploader.setUploadUrl(url);
        // The outcome and byte progress arrive through this listener, which forwards each to
        // mPublishListener; for videos, success is reported only from here.
        FileUploader.sliceUpload(null, mContext, token, videoFile, null, new SliceUploaderListener() {
            @Override
            public void onSliceUploadSucceed(JSONObject response) {
                MyLog.d(TAG + " onSliceUploadSucceed: " + response);
                printUploadInfo();
                onUploadSuccess();
            }

            @Override
            public void onSliceUploadFailured(HashSet<String> hashSet) {
                MyLog.d(TAG + " onSliceUploadFailured: " + hashSet);
                onUploadFailed();
            }

            @Override
            public void onProgress(long progress, long total) {
                MyLog.d(TAG + " uploaded: " + progress + " , " + total);
                onUploadProgress(progress, total);
            }
        });
    }

    private void printUploadInfo() {
        // Only logs the content id from the sign result after a video upload.
        if (mPublishSignResult == null) {
            MyLog.d(TAG + " sign result is null");
            return;
        }
        MyLog.d(TAG + " PublishSignResult: contentId: " + mPublishSignResult.contentId);
    }
}
