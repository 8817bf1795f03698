/*
 * Like JDHIMConnectChangeListener, but receives the JDHIMConnectOriginalState value instead.
 */
package com.jd.jdh_chat.im.listener;

import com.jd.jdh_chat.im.entry.JDHIMConnectOriginalState;

public interface JDHIMConnectChangeWithOriginalStateListener {
    void onChange(JDHIMConnectOriginalState state);
}
