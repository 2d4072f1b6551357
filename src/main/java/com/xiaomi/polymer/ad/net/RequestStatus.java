/*
 * Outcome codes for a request; ConfigFetchTask treats only OK as success.
 */
package com.xiaomi.polymer.ad.net;

public enum RequestStatus {
    FIRST_REQUEST,
    OK,  //一切正常，并且我们获取到结果

    RESULT_EMPTY_ERROR, //我们获取到的结果，为空串，这种情况可能是错误的

    NO_ANYMORE, //服务器已经没有新的条目存在了，我们不用再请求

    //加载失败错误.
    IO_ERROR,

}
