/*
 * Integer codes for ad placement styles, from unknown through stream, reward video and splash
 * placements.
 */
package com.quarivik.adkit.basics.configs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention means the annotation is dropped at compile time and is not visible at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ADStyle {
    // 未知
    int POS_DEFAULT = 0;
    // 信息流列表
    int POS_STREAM_LIST = 1;
    // 信息流视详情
    int POS_STREAM_DETAIL = 2;
    // 信息流视频
    int POS_STREAM_VIDEO = 3;
    // 信息流激励视频
    int POS_REWARD_VIDEO = 4;
    // 开屏
    int POS_SPLASH = 5;
}
