/*
 * Reports whether a remote delete succeeded; a failure carries no detail.
 */
package com.jd.dh.jdh_im.listener;

public interface JdhImDelRemoteMsgListener {

    public void onSuccess();
    public void onFailure();
}
