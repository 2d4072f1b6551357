// Stands in for the Xiaomi GameCenter DataSDK's HBean (the header of every report).
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class HBean {
    private String imeiMd5;
    private long localTime;
    private String network;
    private String carrier;

    public String getImeiMd5() {
        return imeiMd5;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
}
