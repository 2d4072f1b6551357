// Stands in for the Baidu Mobads SDK's NativeErrorCode.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
