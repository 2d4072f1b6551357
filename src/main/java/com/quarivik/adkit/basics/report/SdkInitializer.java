/*
 * Initialises DataSDK against the application held by ContextHolder, turning logging and sandbox
 * mode off first. It does nothing when no application is available. AdEventReporter calls it again
 * when base identifiers are missing.
 */
package com.quarivik.adkit.basics.report;

import android.app.Application;

import com.quarivik.adkit.basics.utils.ContextHolder;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/**
 * SDK 初始化 for 数据上报
 */
public class SdkInitializer {

    public static void init() {
        Application application = ContextHolder.getApplication();
        if (application != null) {
            // 关闭 DataSDK 日志
            DataSDK.setLogEnabled(false);
            DataSDK.setSandboxEnabled(false);
            // Throwable is caught, so a failed init never propagates into the reporting call that
            // triggered it.
            try {
                DataSDK.initApplication(application);
                DataSDK.initHInfo(application, DataSDK.getHInfo(application.getApplicationContext()));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
