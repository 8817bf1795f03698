package com.jd.jdh_chat.im.listener;

/**
 * Gives the IM the current A2 login token.
 */
public interface JDHConfigListener {
    String getA2();
}
