/*
 * Process-wide singleton that reports whether the small-video theme is on.
 */
package com.pt.leo.ui.vertical;

import com.pt.leo.util.PrefUtils;

/**
 * 小视频主题的开关，取自设置（PrefUtils）
 */
public class ABTestConfig {
    private static final ABTestConfig sInstance = new ABTestConfig();

    public static ABTestConfig getInstance() {
        return sInstance;
    }

    public boolean useSmallVideoTheme() {
        // Only the stored text "true", in any letter case, turns it on; null or any other text
        // gives false.
        return Boolean.parseBoolean(PrefUtils.getUseSmallVideo());
    }
}
