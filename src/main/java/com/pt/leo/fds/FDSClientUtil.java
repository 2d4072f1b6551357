/*
 * Uploads picked media to object storage. Both entry points first copy each picked Uri into the
 * cache directory, then block on a sign request that returns pre-signed addresses and upload
 * settings. Pictures are PUT one by one through PictureUploadRequest, which returns their
 * addresses. For a video, an optional cover is PUT to the first pre-signed address, then the file
 * is sent by slice upload and the result is a Video holding its address. Both run on the io
 * scheduler and report any failure as an IOException through onError.
 */
package com.pt.leo.fds;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.chinanetcenter.wcs.android.api.FileUploader;
import com.chinanetcenter.wcs.android.listener.SliceUploaderListener;
import com.pt.leo.api.PictureUploadRequest;
import com.pt.leo.api.PublishRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.PublishSignResult;
import com.pt.leo.api.model.Video;
import com.pt.leo.ui.data.LocalMediaInfo;
import com.pt.leo.util.ResponseHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * 上传到对象存储：图片 PUT 到签名地址，视频分片上传（封面 PUT），得到下载地址
 */
public class FDSClientUtil {

    public interface FileUploadListener {
        /**
         * The byte counts are passed on exactly as the slice uploader reports them.
         */
        void updateUploadProgress(long finished, long total);
    }

    /**
     * @param type 业务类型（1 头像，2 评论）
     */
    public static Observable<List<String>> uploadPictures(Context context, List<Uri> uris, int type) {
        // fromCallable emits one list, or any exception as onError. blockingGet waits for the sign
        // on the io thread this runs on.
        return Observable.fromCallable(() -> {
            List<File> files = new ArrayList<>();
            for (Uri uri : uris) {
                files.add(copyToCache(context, uri));
            }
            PublishSignResult sign = requestSign(new PublishRequest().requestPublishSign(1, files, type).blockingGet());
            PictureUploadRequest request = new PictureUploadRequest(context, files, sign.picturePreSigns);
            // A false result fails the whole batch, even if some files were already sent.
            if (!request.startUpload()) {
                throw new IOException("picture upload failed");
            }
            return request.getUploadedUrls();
        }).subscribeOn(Schedulers.io());
    }

    public static Observable<List<Video>> uploadVideo(Context context, List<LocalMediaInfo> mediaInfos, int type,
                                                      FileUploadListener listener) {
        return Observable.<List<Video>>create(emitter -> {
            // The list must hold at least one entry. Only the first is uploaded.
            LocalMediaInfo info = mediaInfos.get(0);
            File file = copyToCache(context, info.uri);
            PublishSignResult sign = requestSign(new PublishRequest().requestPublishSign(0, null, type).blockingGet());
            Video video = new Video();
            video.width = info.width;
            video.height = info.height;
            video.duration = info.duration;
            // A thumbnail from the picker is used if present; otherwise one is made from the
            // copied file. The cover is uploaded only if a thumbnail exists and the sign gave at
            // least one pre-signed address, so coverUrl may stay null.
            Bitmap thumbnail = info.thumbnail != null ? info.thumbnail : LocalMediaInfo.createVideoThumbnail(file.getPath());
            if (thumbnail != null && !sign.picturePreSigns.isEmpty()) {
                video.coverUrl = new PictureUploadRequest(context).startUploadBitmap(thumbnail, sign.picturePreSigns.get(0).preSignUrl);
            }
            // The upload endpoint comes from this sign response and is set on the uploader before
            // sliceUpload starts.
            FileUploader.setUploadUrl(sign.postUrl);
            FileUploader.sliceUpload(file.getPath(), context, sign.token, file, null, new SliceUploaderListener() {
                @Override
                public void onSliceUploadSucceed(JSONObject jsonObject) {
                    // optString returns "" when the reply has no "url", so the emitted Video may
                    // carry an empty url.
                    video.url = jsonObject.optString("url");
                    emitter.onNext(Collections.singletonList(video));
                    emitter.onComplete();
                }

                @Override
                public void onSliceUploadFailured(HashSet<String> errors) {
                    emitter.onError(new IOException("video upload failed: " + errors));
                }

                @Override
                public void onProgress(long uploaded, long total) {
                    // Called during the upload, so the listener must not be null.
                    listener.updateUploadProgress(uploaded, total);
                }
            });
        }).subscribeOn(Schedulers.io());
    }

    private static PublishSignResult requestSign(BaseResult<PublishSignResult> result) throws IOException {
        // Any result that checkSuccessAuto rejects becomes an IOException carrying the server's
        // desc, which the callers' pipelines turn into onError.
        if (!ResponseHelper.checkSuccessAuto(result)) {
            throw new IOException("no upload sign: " + result.desc);
        }
        return result.data;
    }

    /**
     * 选中的文件复制到缓存目录再上传（压缩不改动原文件）
     */
    private static File copyToCache(Context context, Uri uri) throws IOException {
        File dir = new File(context.getCacheDir(), "upload");
        dir.mkdirs();
        // The nanoTime prefix keeps copies of the same name apart. Characters outside letters,
        // digits, ".", "_" and "-" become "_", e.g. "IMG 01(1).jpg" → "IMG_01_1_.jpg".
        File file = new File(dir, System.nanoTime() + "-" + uri.getLastPathSegment().replaceAll("[^A-Za-z0-9._-]", "_"));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // The copy runs in 8 KB chunks until read returns -1. try-with-resources closes both
            // streams even on failure.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
