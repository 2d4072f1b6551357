package com.quarivik.adkit.basics.report;

/**
 * 广告业务常规枚举类
 */
public class AdTypes {

    /**
     * 区分视频或图文广告，以便上报使用
     */
    public enum MaterialType {
        none, //无类型
        video,//视频广告
        image_text,//非视频广告
    }
}
