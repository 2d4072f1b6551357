/*
 * Carries a request's status and body; the package-private fields can only be assigned from within
 * the net package.
 */
package com.xiaomi.polymer.ad.net;

//描述请求返回的结果及状态
public class RequestResult {

    RequestStatus status;  //请求状态
    String body; //如果请求成功返回的文本内容

    public RequestStatus getStatus() {
        return this.status;
    }

    public String getBody() {
        return this.body;
    }

}
