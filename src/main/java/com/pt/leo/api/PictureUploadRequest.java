/*
 * Compresses local images with the Luban library and uploads each one to its own presigned URL, or
 * uploads a single in-memory bitmap as PNG, collecting the download URLs the server gives back.
 * startUpload runs compressFiles and then actualUploadFiles, which pairs file i with sign i and
 * sends both to actualUploadFile. actualUploadFile is shared with startUploadBitmap: it makes a
 * blocking Retrofit call with one retry and builds the download URL from the response. Because
 * calls use execute(), every upload path blocks the calling thread.
 */
package com.pt.leo.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.PictureUploadSign;
import com.pt.leo.fds.PutObjectResult;
import com.pt.leo.util.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PictureUploadRequest {

    private static final String TAG = "PictureUploadRequest";

    private Context mContext;
    private List<File> mRawFiles;
    private List<File> mUploadFiles;
    private List<PictureUploadSign> mUploadSignList;

    private PictureUploadApi mUploadApi;

    private List<String> mUploadedUrls;

    /**
     * Leaves the file and sign lists null, so an instance built this way is only ready for
     * startUploadBitmap.
     */
    public PictureUploadRequest(Context context) {
        mContext = context;
        mUploadApi = ApiServiceFactory.createService(PictureUploadApi.class);
    }

    public PictureUploadRequest(Context context, @NonNull File file,
                                @NonNull PictureUploadSign sign) {
        mContext = context;
        mRawFiles = new ArrayList<>();
        mRawFiles.add(file);
        mUploadSignList = new ArrayList<>();
        mUploadSignList.add(sign);
        mUploadApi = ApiServiceFactory.createService(PictureUploadApi.class);
    }



    public List<String> getUploadedUrls() {
        return mUploadedUrls;
    }

    /**
     * Keeps the caller's lists as given; entry i of imageFiles is meant for entry i of sign.
     */
    public PictureUploadRequest(Context context, @NonNull List<File> imageFiles,
                                @NonNull List<PictureUploadSign> sign) {
        mContext = context.getApplicationContext();
        mRawFiles = imageFiles;
        mUploadSignList = sign;
        mUploadApi = ApiServiceFactory.createService(PictureUploadApi.class);
    }

    /**
     * Returns true only when every sign gets a non-empty download URL. If compression throws, the
     * raw files are uploaded instead.
     */
    public boolean startUpload() {
        try {
            compressFiles();
        } catch (IOException e) {
            MyLog.e(e, " compressFiles failed");
            mUploadFiles = mRawFiles;
        }
        MyLog.i("PictureUploadRequest compressFiles completed");
        return actualUploadFiles();
    }

    private void compressFiles() throws IOException {
        // ignoreBy(100) sets the size threshold under which Luban leaves a file as is. The filter
        // keeps empty paths and any path ending in .gif, in any case, out of compression.
        List<File> files = Luban.with(mContext).load(mRawFiles).ignoreBy(100)
                .setFocusAlpha(true)
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setRenameListener(filePath -> {
                    try {
                        // The new name is the MD5 of the path written in base 32. BigInteger(1, …)
                        // reads the digest as positive, so no minus sign appears. Leading zeros
                        // are dropped, so names can differ in length. If MD5 is unavailable, the
                        // original path is returned.
                        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                        messageDigest.update(filePath.getBytes());
                        String newName = new BigInteger(1, messageDigest.digest()).toString(32);
                        MyLog.d(TAG + " rename " + newName);
                        return newName;
                    } catch (NoSuchAlgorithmException e) {
                        MyLog.e(e, TAG + " rename md5");
                    }
                    return filePath;
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        MyLog.d(TAG + " compress onSuccess: " + file.getName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.e(e, TAG + " compress onError: ");
                    }
                }).get();

        // get() runs compression on this thread and returns the list that actualUploadFiles later
        // matches to signs by index.
        mUploadFiles = files;
    }

    private boolean actualUploadFiles() {
        List<File> files = mUploadFiles;
        List<PictureUploadSign> sign = mUploadSignList;
        // The loop count comes from the sign list, so mUploadFiles needs at least that many
        // entries. On an early false return, mUploadedUrls keeps the URLs gathered so far.
        int fileCount = sign.size();
        mUploadedUrls = new ArrayList<>();
        for (int i = 0; i < fileCount; ++i) {
            PictureUploadSign signResult = sign.get(i);
            File file = files.get(i);
            if (!file.exists() || !file.canRead()) {
                MyLog.w(TAG + " file not exists or can't read: " + file.getPath());
                return false;
            }

            // The content type comes from the sign's pictureType, not from the file.
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse(signResult.pictureType),
                    file);
            String downloadUrl = actualUploadFile(signResult.preSignUrl, requestBody);
            if (TextUtils.isEmpty(downloadUrl)) {
                return false;
            }
            // The list size equals i at each step, so add(i, …) appends and URL i matches sign i.
            mUploadedUrls.add(i, downloadUrl);
        }
        return true;
    }

    private String actualUploadFile(String presignPath, RequestBody requestBody) {
        Response<PutObjectResult> result = null;
        // Only an IOException triggers the single retry. An HTTP error response comes back without
        // one.
        try {
            result =
                    mUploadApi.upload(presignPath, requestBody).execute();
        } catch (IOException e) {
            MyLog.e(e, TAG + " upload file failed, retry " + presignPath);
            try {
                result =
                        mUploadApi.upload(presignPath, requestBody).execute();
            } catch (IOException e1) {
                MyLog.e(e, TAG + " upload file failed, and retry failed " + presignPath);
            }
        }
        // result is null only when both attempts threw.
        if (result == null) {
            return "";
        }
        // Retrofit gives a null body for unsuccessful HTTP codes, so those also yield "".
        PutObjectResult putRet = result.body();
        if (putRet != null) {
            // The base URL keeps only the scheme and the encoded authority (host and port) of the
            // presigned URL, dropping its path and query, before PutObjectResult builds the
            // download URL.
            Uri uri = Uri.parse(presignPath);
            putRet.setBaseUrl(new Uri.Builder()
                    .scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority()).build()
                    .toString());
            return putRet.buildDownloadUrl();
        }
        return "";
    }

    /**
     * Returns "" when the bitmap is recycled or the upload fails. The whole PNG is held in memory,
     * and for PNG Android ignores the quality value.
     */
    public String startUploadBitmap(@NonNull Bitmap bitmap, @NonNull
                                    String presignPath) {
        if (bitmap.isRecycled()) {
            MyLog.w(TAG + " upload bitmap failed:  recycled");
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("image/png"),
                bytes);
        return actualUploadFile(presignPath, requestBody);
    }
}
