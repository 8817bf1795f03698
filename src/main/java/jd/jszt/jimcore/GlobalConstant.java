/*
 * Holds the SDK version as one compile-time string constant.
 */
package jd.jszt.jimcore;

/**
 * SDK 全局常量
 */
public class GlobalConstant {
    public static final String SDK_VERSION = "4.3.0";
}
