/*
 * Receives the coarse JDHIMConnectState reported for an IM connection change.
 */
package com.jd.jdh_chat.im.listener;

import com.jd.jdh_chat.im.entry.JDHIMConnectState;

public interface JDHIMConnectChangeListener {
    void onChange(JDHIMConnectState state);
}
