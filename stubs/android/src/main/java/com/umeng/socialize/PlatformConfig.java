// Stand-in for Umeng Share's PlatformConfig (com.umeng.socialize): no share apps are reached, so the
// platform keys are not needed.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
