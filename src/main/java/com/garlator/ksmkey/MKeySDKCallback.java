/*
 * Single-method interface through which SDK operations deliver their MKeySDKResult.
 */
package com.garlator.ksmkey;

public interface MKeySDKCallback {

    public void onMKeySDKCallBack(MKeySDKResult result);
}
