package com.jd.dh.jdh_im.listener;

/**
 * Coarse IM connection state.
 */
public enum JdhImStateEnum {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    UNKNOWN
}
