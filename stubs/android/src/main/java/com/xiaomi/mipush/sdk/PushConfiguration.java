// Stand-in for Xiaomi MiPush's PushConfiguration (com.xiaomi.mipush.sdk): which vendor channels (Huawei, Oppo)
// to open; this stand-in has none, so the choice changes nothing.
package com.xiaomi.mipush.sdk;

public class PushConfiguration {

    public static class PushConfigurationBuilder {

        public PushConfigurationBuilder openHmsPush(boolean open) {
            return this;
        }

        public PushConfigurationBuilder openCOSPush(boolean open) {
            return this;
        }

        public PushConfiguration build() {
            return new PushConfiguration();
        }
    }
}
