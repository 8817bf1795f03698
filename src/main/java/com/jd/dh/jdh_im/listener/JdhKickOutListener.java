/*
 * Notified with a single error message when the session is kicked.
 */
package com.jd.dh.jdh_im.listener;

/**
 * 描述:被踢
 */
public interface JdhKickOutListener {

    void onKickOut(String errorMessage);
}
