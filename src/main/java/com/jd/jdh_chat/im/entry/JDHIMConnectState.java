package com.jd.jdh_chat.im.entry;

/**
 * Coarse IM connection state.
 */
public enum JDHIMConnectState {
    STATE_CONNECTED,
    STATE_CONNECTING,
    STATE_DISCONNECT,
    STATE_UNKNOW
}
