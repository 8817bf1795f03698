/*
 * Static facade for device and app information. The device id comes from DeviceUtils, and every
 * other getter, plus the package check, forwards straight to BaseInfo with no caching or checks of
 * its own.
 */
package com.jd.dh.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.weltetia.sdk.baseinfo.BaseInfo;

/**
 * 设备相关信息
 */
public class BaseInfoHelper {
    /**
     * 获取设备id
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        // The MissingPermission suppression only silences lint. No runtime permission is checked
        // here, so the permission check is left to the caller and the delegate.
        return DeviceUtils.getDeviceId();
    }

    /**
     * 获取包名
     */
    public static String getAppPackageName() {
        return BaseInfo.getAppPackageName();
    }

    /**
     * 获取app名称
     */
    public static String getAppName() {
        return BaseInfo.getAppName();
    }

    /**
     * 获取app版本号
     * int值
     */
    public static int getAppVersionCode() {
        // Integer version code, separate from the display name that getAppVersionName returns.
        return BaseInfo.getAppVersionCode();
    }

    /**
     * 获取app版本名称
     */
    public static String getAppVersionName() {
        return BaseInfo.getAppVersionName();
    }

    /**
     * 判断程序实体在机器中是否存在
     * @param pkgName 要判断的程序包名
     */
    public static boolean isPkgInstalled(Context context, String pkgName) {
        // The given context and package name are passed to BaseInfo unchanged.
        return BaseInfo.isPkgInstalled(context, pkgName);
    }

    /**
     * 获取AndroidId
     */
    public static String getAndroidId() {
        return BaseInfo.getAndroidId();
    }

    /**
     * 获取设备品牌
     */
    public static String getDeviceBrand() {
        return BaseInfo.getDeviceBrand();
    }

    /**
     * 获取设备的序列号
     */
    @SuppressLint("MissingPermission")
    public static String getHardwareSerialNo() {
        // As with getDeviceId, the lint suppression neither grants nor checks the permission.
        return BaseInfo.getHardwareSerialNo();
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return BaseInfo.getDeviceModel();
    }

    /**
     * 获取设备制造商
     */
    public static String getDeviceManufacture() {
        return BaseInfo.getDeviceManufacture();
    }

    /**
     * 获取硬件型号
     */
    public static String getHardwareName() {
        return BaseInfo.getHardwareName();
    }

    /**
     * 获取Android操作系统版本号
     */
    public static String getAndroidVersion() {
        return BaseInfo.getAndroidVersion();
    }

    /**
     * 获取Android操作系统SDK Level
     */
    public static int getAndroidSDKVersion() {
        return BaseInfo.getAndroidSDKVersion();
    }

    /**
     * 获取屏幕高，单位px
     */
    public static int getScreenHeight() {
        // Values are in pixels as BaseInfo reports them, and this class does no conversion.
        return BaseInfo.getScreenHeight();
    }

    /**
     * 获取屏幕宽，单位px
     */
    public static int getScreenWidth() {
        return BaseInfo.getScreenWidth();
    }

}
