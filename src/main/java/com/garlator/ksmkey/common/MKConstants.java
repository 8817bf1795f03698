/*
 * Holds version numbers, PIN status codes and a log tag; the PIN codes are hex ints, 8704 and
 * 8720, unlike MKeyMacro's string codes.
 */
package com.garlator.ksmkey.common;

public class MKConstants {

    public static final int sdk_version_1 = 1;
    public static final int sdk_version_2 = 2;

    public static final String MKEY_SDK_VERSION = "3.0.0";//SDK版本
    public static final int MKEY_PIN_ERR = 0x2200;//8704
    public static final int MKEY_PIN_LOCK = 0x2210;//8720

    public static final String SDK_LOG_VERIFY_PIN = "LOG_VERIFY_PIN";//验证PIN码日志

}
