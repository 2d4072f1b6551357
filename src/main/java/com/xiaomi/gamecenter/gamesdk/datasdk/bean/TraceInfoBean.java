/*
 * Holds one request's cost time, result code, error code and URL as plain strings set through
 * setters. BaseEntity's toString turns these fields into JSON with Gson, which leaves out fields
 * that are still null. The inherited empty writeToParcel puts none of them into a Parcel.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/**
 * Trace of one request: its cost, result codes and URL.
 */
public class TraceInfoBean extends BaseEntity {
    private String costTime;
    private String code;
    private String errCode;
    private String reqURL;

    public TraceInfoBean() {
    }

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getReqURL() {
        return reqURL;
    }

    public void setReqURL(String reqURL) {
        this.reqURL = reqURL;
    }
}
