package com.garlator.ksmkey.util;

import android.util.Log;

public class MKUtils {

    /**
     * Item index (1-based) of the "|"-joined output of KSCertificate.makeP10: 1 the public key,
     * 2 the keyId, 3 the request.
     */
    public static String getP10Item(String strP10, int index) {
        String[] items = strP10.split("\\|");
        return index >= 1 && index <= items.length ? items[index - 1] : null;
    }

    public static String numberToHexStr(int number) {
        return "0x" + Integer.toHexString(number);
    }

    public static void logDebug(String msg) {
        Log.d("MKey", msg);
    }
}
