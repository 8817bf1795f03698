package com.weltetia.common.utils;

import android.content.Context;

/**
 * The network the device is on: summaryType 0 none, 1 wifi, 2 mobile, 3 ethernet; with its APN.
 */
class NetType {
    int summaryType;
    String apn;

    NetType() {
    }

    NetType(int summaryType, String apn, Context context) {
        this.summaryType = summaryType;
        this.apn = apn;
    }
}
