package com.jd.jdh_chat.im.entry;

/**
 * Detailed IM connection stage, with the info text and time of its last broadcast.
 */
public enum JDHIMConnectOriginalState {
    TRACKING,
    CONNECTING,
    CONNECTION_SUCCEEDED,
    CONNECTION_FAILED,
    AUTHING,
    AUTHENTICATED_FAILED,
    AUTHENTICATED,
    DISCONNECTED,
    UNKNOWN;

    private String info;
    private long timeStamp;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
