/*
 * Lower-cases with Locale.ROOT so the result does not vary with the device language.
 */
package jd.jszt.jimcommonsdk.utils;

import java.util.Locale;

/**
 * 文件类型：按文件名取小写扩展名
 */
public class FileType {
    public static String getExtension(String fileName) {
        return FileManageUtils.getExtName(fileName).toLowerCase(Locale.ROOT);
    }
}
