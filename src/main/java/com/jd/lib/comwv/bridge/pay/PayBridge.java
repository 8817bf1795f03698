/*
 * Exposed as JdhPay. A page's pay call passes its action and params unchanged to the PayCallback,
 * and the call is ignored while no callback is set.
 */
package com.jd.lib.comwv.bridge.pay;

import android.webkit.JavascriptInterface;

import com.jd.lib.comwv.bridge.JdhBaseJsBridge;

/**
 * 网页发起支付：JdhPay.pay(action, params) 交给 PayCallback
 */
public class PayBridge extends JdhBaseJsBridge {
    private PayCallback callBack;

    public void setCallBack(PayCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public String getBridgeName() {
        return "JdhPay";
    }

    @JavascriptInterface
    public void pay(String action, String params) {
        if (callBack != null) {
            callBack.onPay(action, params);
        }
    }
}
