/*
 * Static helpers around java.io.File that treat a null or empty path as absent rather than
 * throwing.
 */
package jd.jszt.jimcommonsdk.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具：存在判断、大小、扩展名、建目录、删目录
 */
public class FileManageUtils {

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        // Directories and missing paths both report 0.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * 扩展名（不含点），没有时为空串
     */
    public static String getExtName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only the last name segment is searched, so a dot in a folder name is ignored, and
        // "a/b.tar.gz" gives "gz".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean mkdirs(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        File file = new File(dir);
        // Also true when the directory already exists.
        return file.isDirectory() || file.mkdirs();
    }

    public static void deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirWithFile(f);
                } else {
                    f.delete();
                }
            }
        }
        // Children are deleted depth first and no delete result is checked, so a file that cannot
        // be removed leaves its parent directory in place without any error.
        dir.delete();
    }
}
