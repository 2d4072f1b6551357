package com.quarivik.adkit.basics.utils;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * 文件目录/文件存在性相关小工具。
 */
public final class FileUtils {

    /**
     * 获取下载目录。
     * <p>
     * 外部存储可用时：给定 rootDir 则使用外部存储根目录下的 rootDir，否则使用外部缓存目录下的 download 文件夹；
     * 若外部存储不可用，则退化到内部缓存下的 download 文件夹。
     */
    @NonNull
    public static File getDownloadDir(@NonNull Context context, @Nullable String rootDir) {
        File dir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (rootDir != null) {
                dir = new File(Environment.getExternalStorageDirectory(), rootDir);
            } else {
                dir = new File(context.getExternalCacheDir(), "download");
            }
        } else {
            dir = new File(context.getCacheDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取文件 File。
     *
     * @param dir 所在目录
     * @param fileName 文件名
     */
    @NonNull
    public static File fileAt(@NonNull String dir, @NonNull String fileName) {
        return new File(dir, fileName);
    }

    /**
     * 确保目录存在。
     *
     * @param dir 目录
     */
    public static void ensureDir(@NonNull String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 判断文件是否存在。
     *
     * @param dir 所在目录
     * @param fileName 文件名
     */
    public static boolean fileExists(@NonNull String dir, @NonNull String fileName) {
        return new File(dir, fileName).exists();
    }

    /**
     * 删除一个文件。
     *
     * @param dir 所在目录
     * @param fileName 文件名
     */
    public static boolean deleteFile(@NonNull String dir, @NonNull String fileName) {
        return new File(dir, fileName).delete();
    }
}
