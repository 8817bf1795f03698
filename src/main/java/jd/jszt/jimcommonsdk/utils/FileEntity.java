/*
 * Plain data holder describing one file: its name, path, size and extension.
 */
package jd.jszt.jimcommonsdk.utils;

/**
 * 下载目录里的一个文件
 */
public class FileEntity {
    public String fileName;
    public String filePath;
    public long fileSize;
    public String fileSizeFormat;
    public String extension;
}
