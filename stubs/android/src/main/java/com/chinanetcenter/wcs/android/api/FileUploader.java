// Replacement of the ChinaNetCenter (Wangsu) WCS Android SDK's FileUploader (com.chinanetcenter.wcs.android.api).
// sliceUpload uploads the file on a background thread in 4 MB slices: each slice is POSTed (body = its bytes)
// to <uploadUrl>?token=T&offset=O&last=true|false (+ the params, if any); onProgress follows each slice,
// onSliceUploadSucceed gets the server's JSON answer to the last slice, onSliceUploadFailured the error.
package com.chinanetcenter.wcs.android.api;

import android.content.Context;
import android.net.Uri;

import com.chinanetcenter.wcs.android.listener.SliceUploaderListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

public class FileUploader {

    private static final int SLICE_SIZE = 4 * 1024 * 1024;

    private static String sUploadUrl;

    public static void setUploadUrl(String uploadUrl) {
        sUploadUrl = uploadUrl;
    }

    public static void sliceUpload(String tag, Context context, String token, File file,
                                   Map<String, String> params, SliceUploaderListener listener) {
        String uploadUrl = sUploadUrl;
        new Thread(() -> {
            try {
                listener.onSliceUploadSucceed(upload(uploadUrl, token, file, params, listener));
            } catch (IOException | JSONException e) {
                listener.onSliceUploadFailured(new HashSet<>(Collections.singleton(String.valueOf(e))));
            }
        }, "wcs-slice-upload").start();
    }

    private static JSONObject upload(String uploadUrl, String token, File file, Map<String, String> params,
                                     SliceUploaderListener listener) throws IOException, JSONException {
        long total = file.length();
        byte[] slice = new byte[(int) Math.min(SLICE_SIZE, total)];
        try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
            long offset = 0;
            while (true) {
                int length = (int) Math.min(slice.length, total - offset);
                input.readFully(slice, 0, length);
                boolean last = offset + length >= total;
                Uri.Builder url = Uri.parse(uploadUrl).buildUpon()
                        .appendQueryParameter("token", token)
                        .appendQueryParameter("offset", String.valueOf(offset))
                        .appendQueryParameter("last", String.valueOf(last));
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        url.appendQueryParameter(param.getKey(), param.getValue());
                    }
                }
                String answer = post(url.build().toString(), slice, length);
                offset += length;
                listener.onProgress(offset, total);
                if (last) {
                    return new JSONObject(answer);
                }
            }
        }
    }

    private static String post(String url, byte[] body, int length) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(length);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body, 0, length);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
