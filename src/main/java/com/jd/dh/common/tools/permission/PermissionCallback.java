package com.jd.dh.common.tools.permission;

/**
 * Receives one combined result: true only when every requested permission is granted.
 */
public interface PermissionCallback {
    //true 表示已授权，false 表示未授权
    void onGranted(boolean isSuccess);
}
