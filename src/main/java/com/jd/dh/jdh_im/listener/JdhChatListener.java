/*
 * Empty marker interface; it declares no methods for implementers.
 */
package com.jd.dh.jdh_im.listener;

public interface JdhChatListener {
}
