/*
 * Maps ad creatives onto the shared style numbers, either from the image list and video flag or
 * from a platform's own style code.
 */
package com.quarivik.adkit.basics.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * 统一的广告样式：1 大图，2/3/4 一/二/三张图，5 视频，6 未知
 */
public class StyleTypeUtils {

    public static int fromImages(String platform, List<String> imgUrls, String imgUrl, boolean isVideo) {
        if (isVideo) {
            return 5;
        }
        int size = imgUrls == null ? 0 : imgUrls.size();
        if (size > 0) {
            // Example: 1 URL gives 2, 2 give 3, and 3 or more give 4; an empty list falls through
            // to the single-URL check.
            return Math.min(size, 3) + 1;
        }
        return TextUtils.isEmpty(imgUrl) ? 6 : 1;
    }

    /**
     * 平台样式（穿山甲 imageMode：2 小图，3 大图，4 组图，5 视频）转为统一样式
     */
    public static int fromStyleType(String platform, int styleType) {
        // Only the "csj" platform is mapped; any other platform, or a code not listed here, gives
        // 6.
        if ("csj".equals(platform)) {
            switch (styleType) {
                case 2:
                    return 2;
                case 3:
                    return 1;
                case 4:
                    return 4;
                case 5:
                    return 5;
            }
        }
        return 6;
    }
}
