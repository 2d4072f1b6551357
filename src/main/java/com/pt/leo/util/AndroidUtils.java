/*
 * Static Android helpers: a thread pool created on first use and shared after that, a check for
 * whether the caller is on the main thread, and a storage-permission check and request. After the
 * request, a short guide toast appears if the permission is permanently denied.
 */
package com.pt.leo.util;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pt.leo.R;
import com.pt.leo.ui.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class AndroidUtils {
    private static ExecutorService fixedThreadPool;

    /**
     * Builds the 10-thread pool on the first call. It locks on ExecutorService.class and checks
     * for null again inside the lock, so two threads racing on the first call get one pool. Later
     * calls return the pool without locking.
     */
    public static ExecutorService getThreadPool() {
        if (fixedThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (fixedThreadPool == null) {
                    fixedThreadPool = Executors.newFixedThreadPool(10);
                }
            }
        }
        return fixedThreadPool;
    }

    public static boolean isMainThread() {
        // A thread with no Looper gets null from myLooper(), so the result is false for it.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static boolean hasExternalStoragePermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Requests write-external-storage with request code 99 and a rationale string. If the
     * permission is then reported as permanently denied, it shows the guide toast and cancels it
     * 150 ms later on the main thread.
     */
    public static void showExternalStoragePermissionGuide(Fragment fragment) {
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(fragment, 99, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setRationale(R.string.permission_denied_storage)
                .build());
        if (EasyPermissions.permissionPermanentlyDenied(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            final Toast toast = ToastHelper.show(fragment.getContext(), R.string.permission_denied_storage_guide, Toast.LENGTH_SHORT);
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                if (toast != null) {
                    toast.cancel();
                }
            }, 150, TimeUnit.MILLISECONDS);
        }
    }
}
