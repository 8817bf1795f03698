package com.jd.dh.common.utils;

import android.content.Context;

/**
 * The cache of photos taken with the camera.
 */
public class TimLineCameraCacheFileUtil {
    public static void ClearCameraPhotoCache(Context context) {
        FileUtils.clearAllFilesByPath(FileUtils.getCameraDir());
    }
}
