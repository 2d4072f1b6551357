// Stands in for the ByteDance openadsdk's TTAdConfig (the app id; it changes nothing in the stand-in's ads).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
