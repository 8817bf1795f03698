/*
 * Receives the outcome of one key API call as an MKeyApiResult.
 */
package com.garlator.ksmkey;

public interface MKeyApiCallback {

    void onMKeyApiCallBack(MKeyApiResult result);
}
