/*
 * Supplies device and package facts: MD5 hex digests, the app's PackageInfo, the OS version and
 * model from Build, and a device id. The PackageInfo is cached in a static field after the first
 * successful lookup. The device id is read from PrefUtils first; only when it is empty is it
 * fetched from UTDevice and stored back, so later calls reuse it.
 */
package com.pt.leo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ut.device.UTDevice;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class DeviceUtil {
    private final static String TAG = "DeviceUtil";
    private static PackageInfo mPackageInfo;
    private static String sApkVersion;
    private static int sApkVerCode = -1;
    private static final Object LOCK_IMEI = new Object();

    public static String getMd5Digest(byte[] bytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            BigInteger bigInt = new BigInteger(1, messageDigest.digest());
            // The digest is read as a positive BigInteger and printed as 32 upper-case hex digits
            // with zero padding. A digest whose first byte is zero therefore still gives the full
            // 32 characters.
            return String.format(Locale.US, "%1$032X", bigInt);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private static String getMd5Digest(String content) {
        // Null or empty content returns "" rather than the MD5 of zero bytes.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            return getMd5Digest(content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static PackageInfo getApkInfo(Context ctx) {
        // Caches the first successful lookup. On NameNotFoundException it logs and returns null,
        // and the next call tries again.
        if (mPackageInfo == null) {
            PackageManager pkgMgr = ctx.getPackageManager();
            try {
                mPackageInfo = pkgMgr.getPackageInfo(ctx.getPackageName(),
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                MyLog.e("get apk information error", e);
            }
        }
        return mPackageInfo;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getUtdid(Context context) {
        // A stored id wins, so the value stays the same across launches once saved. When UTDevice
        // returns null, null is stored and "" is returned, so the next call asks UTDevice again.
        String utdid = PrefUtils.getDeviceId();

        if (TextUtils.isEmpty(utdid)) {
            utdid = UTDevice.getUtdid(context);
            PrefUtils.setDeviceId(utdid);
        }
        MyLog.d(TAG, "getUtdid: " + utdid);
        return utdid == null ? "" : utdid;
    }
}
