package com.jd.jdh_chat.im.entry;

/**
 * Detailed IM connection stage; JDHIMManager copies the info text and time of its last broadcast onto it.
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

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
