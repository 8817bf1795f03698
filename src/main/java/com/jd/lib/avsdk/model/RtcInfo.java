package com.jd.lib.avsdk.model;

/**
 * What a finished call reports to the host: duration, the other side, call type and hangup code.
 */
public class RtcInfo {
    private String time;
    private String thatPin;
    private String thatAppId;
    private int type;
    private String vendorId;
    public int hangupCode;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setThatPin(String thatPin) {
        this.thatPin = thatPin;
    }

    public void setThatAppId(String thatAppId) {
        this.thatAppId = thatAppId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }
}
