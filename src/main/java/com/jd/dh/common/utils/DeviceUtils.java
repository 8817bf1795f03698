/*
 * Returns a device identifier kept across launches: the first call makes a random value and stores
 * it through JdPersist under a fixed key, and later calls return the stored value.
 */
package com.jd.dh.common.utils;

import android.text.TextUtils;

import com.jd.dh.common.tools.persist.JdPersist;

import java.util.UUID;

public class DeviceUtils {

    private static final String SP_KEY_DEVICE_ID = "jd_pet_uuid_device_id";

    /**
     * 获取设备的唯一标识
     */
    public static String getDeviceId() {
        String uuid = JdPersist.getString(SP_KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(uuid)) {
            // Joins two random UUID strings into one 72-character value.
            uuid = UUID.randomUUID().toString() + UUID.randomUUID().toString();
            JdPersist.putString(SP_KEY_DEVICE_ID, uuid);
        }
        return uuid;
    }

}
