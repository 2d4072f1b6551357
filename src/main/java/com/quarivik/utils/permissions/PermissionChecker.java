/*
 * Checks a list of runtime permissions, asks for the ones not yet granted and reports through a
 * PermissionSimpleCallback. create() and permissions() set up the checker, then
 * checkMultiPermission() collects the missing permissions. With none missing it calls onFinish at
 * once; otherwise it hands them to a headless RequestFragment added to the activity. That fragment
 * sends the request when it is created and removes itself when the result arrives. It reports
 * onFinish only if every permission was granted, and onClose otherwise.
 */
package com.quarivik.utils.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查并申请一组运行时权限
 */
public class PermissionChecker {
    private final Activity activity;
    /**
     * Starts empty, so checking without calling permissions() reports onFinish straight away.
     */
    private List<PermissionItem> permissionItems = new ArrayList<>();

    private PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public static PermissionChecker create(Activity activity) {
        return new PermissionChecker(activity);
    }

    public PermissionChecker permissions(List<PermissionItem> permissionItems) {
        this.permissionItems = permissionItems;
        return this;
    }

    public void checkMultiPermission(PermissionSimpleCallback callback) {
        List<String> missing = new ArrayList<>();
        for (PermissionItem item : permissionItems) {
            if (ContextCompat.checkSelfPermission(activity, item.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item.permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
        } else if (activity instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            // Both fields are set before the fragment is added, so they are in place when its
            // onCreate sends the request.
            fragment.permissions = missing.toArray(new String[0]);
            fragment.callback = callback;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "permission_checker").commitAllowingStateLoss();
        } else {
            // An activity without support fragments cannot host the request, so the missing
            // permissions are reported as refused.
            callback.onClose();
        }
    }

    /**
     * 无界面 Fragment：发起系统权限申请并接收结果
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionSimpleCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment that the system recreates comes back with these fields unset, and then it
            // sends no request.
            if (permissions != null) {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    callback.onClose();
                    return;
                }
            }
            callback.onFinish();
        }
    }
}
