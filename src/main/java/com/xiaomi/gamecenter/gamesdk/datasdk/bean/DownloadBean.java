/*
 * Stores the download details of a report event, all as strings: a failure message, a manual-exit
 * reason, a download or update mode and an extra error code. There are plain getters and setters
 * and no validation.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class DownloadBean extends BaseEntity {

    /**
     * 异常导致的下载失败原因：如网络异常等
     */
    private String errMsg;
    /**
     * 手动退出
     * 1：wifi超流量弹出dialog;
     * 2：打开链接对话框;
     * 3：提醒下载游戏补丁对话框
     * 4：提醒补全历史设备游戏对话框
     * 5：普通网络提示流量对话框
     * 6：朋友圈离线弹窗提示
     */
    private String reason;
    /**
     * 下载/更新方式
     * 1：wifi超流量弹出dialog;
     * 2：打开链接对话框;
     * 3：提醒下载游戏补丁对话框
     * 4：提醒补全历史设备游戏对话框
     * 5：普通网络提示流量对话框
     * 6：朋友圈离线弹窗提示
     */
    private String downloadType;
    /**
     * 下载安装过程中的异常code
     * 1.0 存储空间不足
     * 2.0 下载url为空
     * 3.0 下载结构不存在
     * 4.0 其他，即按照真实的错误code上报
     */
    private String extraErrCode;

    public String getDownloadType() {
        return downloadType;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getExtraErrCode() {
        return extraErrCode;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Codes are kept as strings, so a caller passes for example "1" rather than 1, and nothing
     * checks the value against the listed codes.
     */
    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setExtraErrCode(String extraErrCode) {
        this.extraErrCode = extraErrCode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
