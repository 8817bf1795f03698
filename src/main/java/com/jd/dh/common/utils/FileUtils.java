package com.jd.dh.common.utils;

import android.content.Context;

import com.jd.dh.common.AppParam;

import java.io.File;

/**
 * The app's cache folders (under the app's cache dir) and their cleanup.
 */
public class FileUtils {

    private static String dir(String name) {
        Context context = AppParam.application;
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** thumbnails of sent pictures */
    public static String getDirThumbnail() {
        return dir("thumbnail");
    }

    public static String getThumbnailFileDir() {
        return getDirThumbnail();
    }

    /** cached pictures */
    public static String getCatchDir() {
        return dir("catch");
    }

    /** cached voice messages */
    public static String getAudioCacheDir() {
        return dir("audio");
    }

    /** photos taken with the camera */
    public static String getCameraDir() {
        return dir("camera");
    }

    /** Deletes the files under {@code path}, keeping the folder. */
    public static void clearAllFilesByPath(String path) {
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clearAllFilesByPath(f.getAbsolutePath());
            }
            f.delete();
        }
    }
}
