package com.jd.dh.picture_viewer.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the picture chooser writes (camera shots, crops).
 */
public class FileUtils {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** the app's external cache dir when storage is mounted, else its internal cache dir */
    public static String createRootPath(Context context) {
        File dir = isSdCardAvailable() ? context.getExternalCacheDir() : null;
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
