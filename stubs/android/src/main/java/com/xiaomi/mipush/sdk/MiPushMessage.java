// Stand-in for Xiaomi MiPush's MiPushMessage (com.xiaomi.mipush.sdk): a pushed message.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private final String mContent;

    MiPushMessage(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
