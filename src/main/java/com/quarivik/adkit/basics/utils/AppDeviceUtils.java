/*
 * Gathers static Android helpers for device and app facts. They read the device model, map the
 * system locale to a short language code, read package and version info, and install an APK file.
 * Installing checks the unknown-sources permission first, then builds a view intent whose URI form
 * depends on the target and device SDK, then starts it only if some activity can handle it.
 */
package com.quarivik.adkit.basics.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * 应用与设备相关的小工具集合
 * <p>
 * 提供：
 * - 设备型号获取
 * - 语言代码转换
 * - 安装 APK（适配 Android 26+ 的“未知来源”安装权限）
 * - 本地包名判断、应用信息读取等
 */
public class AppDeviceUtils {

    /**
     * 获取设备型号（去除空白字符）
     */
    @NonNull
    public static String getDeviceModel() {
        String result = android.os.Build.MODEL;
        if (result != null) {
            result = result.trim();
            // The pattern "\\s*" also matches empty runs, but every whitespace character still
            // goes, so "Pixel 7 Pro" becomes "Pixel7Pro".
            result = result.replaceAll("\\s*", "");
        }
        return result != null ? result : "";
    }

    /**
     * 获取语言代码
     *
     * 返回值示例：EN/CN/CT/FR/GE/IT/JP/KR/RU/SP
     */
    @NonNull
    public static String getLanguageCode(@NonNull Context context) {
        try {
            Locale locale;
            // From API 24 the first entry of the locale list is used. Older devices use the
            // configuration's single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // Any "zh" locale other than zh-CN, such as zh-TW, or zh with an empty country giving
            // "zh-", maps to "CT". English, unmatched languages and any exception all fall through
            // to "EN".
            String code = language + "-" + country;
            if (code.startsWith("zh-")) {
                return code.startsWith("zh-CN") ? "CN" : "CT";
            }
            if (code.startsWith("fr-")) {
                return "FR";
            }
            if (code.startsWith("de-")) {
                return "GE";
            }
            if (code.startsWith("it-")) {
                return "IT";
            }
            if (code.startsWith("ja-")) {
                return "JP";
            }
            if (code.startsWith("ko-")) {
                return "KR";
            }
            if (code.startsWith("ru-")) {
                return "RU";
            }
            if (code.startsWith("es-")) {
                return "SP";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "EN";
    }

    /**
     * 安装 APK。
     * <p>
     * 适配要点：
     * - Android 8.0+ 需要“安装未知应用”权限
     * - 若系统未授予，会跳转到系统设置页
     * - Android 7.0+ 需要 FileProvider 暴露 Uri
     */
    public static void installApk(Context context, File file) {
        // The permission check runs only when both the app targets 26+ and the device is on O+. If
        // install permission is missing, the settings page opens and the method returns without
        // installing, so the caller has to call again after the user grants it.
        if (isTargetSdkAtLeast(context, 26) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                openUnknownSourcesSettings(context);
                return;
            }
        }
        try {
            Intent intent = buildInstallIntent(context, file);
            // The intent is started only when some activity can handle it. Any exception here is
            // printed and swallowed.
            if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前应用的 targetSdk 是否达到某版本。
     */
    public static boolean isTargetSdkAtLeast(Context context, int sdkVersion) {
        // Compares the app's declared targetSdkVersion, not the device's SDK level.
        return context.getApplicationInfo().targetSdkVersion >= sdkVersion;
    }

    /**
     * 判断某个包名是否已安装
     */
    public static boolean isPackageInstalled(@NonNull Context context, @Nullable String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data. NameNotFoundException means the package is not found.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    public static Intent buildInstallIntent(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            // A content URI is used only when both the target and the device SDK are 24+. The
            // authority is the package name plus ".fileprovider", which must match a FileProvider
            // declared in the manifest. setFlags replaces any existing flags with the read grant,
            // so the installer can open the file. On any exception the method returns null.
            if (isTargetSdkAtLeast(context, Build.VERSION_CODES.N) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取系统当前语言 Locale（兼容旧版本）
     */
    @NonNull
    public static Locale getLocale(Context context) {
        // If reading the configuration throws, locale stays null and null is returned.
        Locale locale = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locale;
    }

    /**
     * 获取应用 versionCode。
     */
    public static long getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Returns -1 when package info cannot be read. Otherwise the int versionCode is widened to
        // long.
        return packageInfo != null ? packageInfo.versionCode : -1L;
    }

    /**
     * 获取应用 versionName。
     */
    @NonNull
    public static String getVersionName(@NonNull Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Falls back to "1.0" when package info cannot be read.
        return packageInfo != null ? packageInfo.versionName : "1.0";
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the application
     * context.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void openUnknownSourcesSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            return manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
