/*
 * Measures the app's cache size: updateCacheDirSize sums the internal and external cache
 * directories on an IO thread, formats the byte count for display and stores the text in
 * UserSelfRepository before emitting it. Nothing is measured until the Single is subscribed.
 */
package com.pt.leo.ui.common;

import android.content.Context;
import android.text.format.Formatter;

import com.pt.leo.App;
import com.pt.leo.repository.UserSelfRepository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 缓存大小
 */
public class DataCleanManager {

    /**
     * Measures the app's cache dirs and hands the size to {@link UserSelfRepository#setCacheSize(String)}.
     */
    public static Single<String> updateCacheDirSize() {
        return Single.fromCallable(() -> {
            Context context = App.getContext();
            // The external cache directory may be null when external storage is unavailable, and
            // getFolderSize counts that as 0.
            long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
            // Gives a short readable size text such as 1.5 MB rather than raw bytes.
            return Formatter.formatFileSize(context, size);
        }).subscribeOn(Schedulers.io())
                .doOnSuccess(size -> UserSelfRepository.getInstance().setCacheSize(size));
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the directory can't be read, so such a directory adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
