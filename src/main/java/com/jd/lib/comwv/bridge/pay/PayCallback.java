/*
 * Receives a page's pay request as its raw action and params strings.
 */
package com.jd.lib.comwv.bridge.pay;

public interface PayCallback {
    void onPay(String action, String params);
}
