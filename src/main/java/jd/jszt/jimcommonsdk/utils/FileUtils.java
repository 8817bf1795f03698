/*
 * Builds the SDK's storage paths on the device and lists the files already downloaded. initBaseDir
 * must run first: it stores the subdirectory name and the internal and external app files paths in
 * static fields that every path getter reads, and the getters throw IllegalStateException until
 * then. Emoji paths sit under internal storage. Audio, download, image and thumbnail paths sit
 * under the external path, which equals the internal one when no external directory is available.
 * getDownLoadFiles reads the download directory, sorts it newest first and wraps each regular file
 * with its size and extension.
 */
package jd.jszt.jimcommonsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public final class FileUtils {

    /**
     * Subdirectory name used when the manifest meta-data gives no value under
     * KEY_MY_FILES_DIR_NAME.
     */
    private static final String DEFAULT_MY_FILES_DIR_NAME = "jim";
    private static final String KEY_MY_FILES_DIR_NAME = "base_cache_dir";

    private static final String DIR_DOWNLOAD = "download";
    private static final String DIR_THUMBNAIL = "thumbnail";
    private static final String DIR_IMAGE = "image";
    private static final String DIR_EMOJI = "emoji";
    private static final String DIR_AUDIO = "audio";


    //Sdcard Path
    private static String sExternalAppFilesPath;
    //"/data" Path
    private static String sInternalAppFilesPath;

    /**
     * Stays null until initBaseDir runs; checkMyFilesDirName treats null as not initialised.
     */
    private static String sMyFilesDir;


    public static void initBaseDir(Context context) {
        // The manifest meta-data value is read first, so an app can rename the SDK folder; a null
        // result falls back to "jim".
        String preferredName = getPreferredMyFilesDirName(context);
        sMyFilesDir = preferredName != null ? preferredName : DEFAULT_MY_FILES_DIR_NAME;
        sInternalAppFilesPath = context.getFilesDir().getAbsolutePath();
        File dir = null;
        // getExternalFilesDir can return null when shared storage is unavailable; an exception is
        // swallowed and also leaves dir null, which selects the internal fallback below.
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Exception e) {
        }

        if (dir == null) {
            // failed to get external files dir, use internal dir instead
            sExternalAppFilesPath = sInternalAppFilesPath;
        } else {
            sExternalAppFilesPath = dir.getAbsolutePath();
        }

    }

    /**
     * @return {@link Context#getFilesDir()}
     */
    private static String getInternalFilesDir() {
        checkMyFilesDirName();
        // The result is the base path, a separator, sMyFilesDir and a separator, for example
        // "<files>/jim/"; the trailing separator lets callers append a child name directly.
        return sInternalAppFilesPath +
                File.separator +
                sMyFilesDir +
                File.separator;
    }

    /**
     * 外置sd卡应用文件路径
     * 取不到sd卡路径时该路径取值为{@link #sInternalAppFilesPath}
     *
     * @return {@link Context#getExternalFilesDir(String)}
     */
    public static String getExternalFilesDir() {
        checkMyFilesDirName();
        return sExternalAppFilesPath +
                File.separator +
                sMyFilesDir +
                File.separator;
    }

    /**
     * 表情图片保存仓库
     *
     * @return file path
     */
    public static String getEmojiDir() {
        // Emoji files stay on internal storage, unlike the other category folders, which use the
        // external path.
        return getInternalFilesDir() + DIR_EMOJI + File.separator;
    }

    /**
     * 表情图片保存仓库
     *
     * @return file path
     */
    public static String getScopedEmojiDir(String pin) {
        // Adds a per-pin subfolder, so pin "u1" gives "<files>/jim/emoji/u1/"; pin is appended as
        // given, so a null pin becomes the text "null".
        return getEmojiDir() + pin + File.separator;
    }

    /**
     * Unlike the path getters, this creates the download directory on disk when it is absent.
     */
    private static File getFileCacheDir() {
        String filedir = getDownloadDir();
        File dir = new File(filedir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 语音仓库
     *
     * @return file path
     */
    public static String getAudioDir() {
        return getExternalFilesDir() + DIR_AUDIO + File.separator;
    }


    /**
     * 下载文件存储在外置sdcard
     *
     * @return file path
     */
    public static String getDownloadDir() {
        return getExternalFilesDir() + DIR_DOWNLOAD + File.separator;
    }

    /**
     * Returns null, not an empty list, when the download directory has no entries or cannot be
     * listed; otherwise it returns a list, which is still empty if every entry is a subdirectory.
     */
    public static ArrayList<FileEntity> getDownLoadFiles() {

        ArrayList<FileEntity> downloadFiles = null;

        File[] files = getFileCacheDir().listFiles();

        if (files != null && files.length > 0) {
            downloadFiles = new ArrayList<>();
            // Arrays.asList is backed by the files array, so sorting the list reorders files
            // itself and the loop below sees the newest file first.
            Collections.sort(Arrays.asList(files), new ComparatorValues());

            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Skips subdirectories and entries that were removed after listing.
                    if (isFileExist(file.getAbsolutePath()) && !file.isDirectory()) {
                        FileEntity fileEntity = new FileEntity();
                        fileEntity.fileName = file.getName();
                        fileEntity.filePath = file.getAbsolutePath();
                        fileEntity.fileSize = getFileSize(file.getAbsolutePath());
                        fileEntity.fileSizeFormat = formatSizeShow(getFileSize(file.getAbsolutePath()));
                        fileEntity.extension = FileType.getExtension(file.getName());
                        downloadFiles.add(fileEntity);
                    }
                }
            }
        }
        return downloadFiles;
    }

    /**
     * Orders files by last-modified time, newest first; a null or missing first argument sorts
     * ahead of the second, and a null or missing second argument sorts after the first.
     */
    public static final class ComparatorValues implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {

            if (file1 == null || !isFileExist(file1.getAbsolutePath())) {
                return -1;
            } else if (file2 == null || !isFileExist(file2.getAbsolutePath())) {
                return 1;
            } else if ((file1 == null || !isFileExist(file1.getAbsolutePath())) && (file2 == null || !isFileExist(file2.getAbsolutePath()))) {
                return 0;
            } else {
                // Example: file1 modified at 2000 ms and file2 at 1000 ms give diff 1000, so -1
                // places file1 first.
                long diff = file1.lastModified() - file2.lastModified();//实现从后往前按时间顺序排列
                if (diff > 0) {
                    return -1;
                } else if (diff < 0) {
                    return 1;
                }
                return 0;
            }
        }
    }

    /**
     * 取得文件大小
     */
    @SuppressWarnings("resource")
    private static long getFileSize(String filePath) {
        // Returns 0 for an empty path, a missing file or a failure to open it; the size itself
        // comes from File.length(), not from the stream.
        long fileSize = 0;
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        File mFile = new File(filePath);
        FileInputStream fis = null;
        try {
            if (mFile.exists()) {
                fis = new FileInputStream(mFile);
                fileSize = mFile.length();
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileSize;

    }

    private static String formatSizeShow(long fileSize) {
        // Units step by 1024, with up to two decimals: 500 gives "500 B", 1536 gives "1.5 K" and
        // 3145728 gives "3 M".
        double kb = fileSize / 1024.0;
        if (kb < 1) {
            return String.valueOf(fileSize) + " B";
        }
        DecimalFormat df = new DecimalFormat("#.##");
        double m = kb / 1024;
        if (m < 1) {
            return df.format(kb) + " K";
        }
        return df.format(m) + " M";
    }

    /**
     * 判断文件是否存在
     */
    private static boolean isFileExist(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * 图片缓存仓库
     *
     * @return file path
     */
    public static String getImageDir() {
        return getExternalFilesDir() + DIR_IMAGE + File.separator;
    }

    /**
     * 图片缩略图目录
     *
     * @return file path
     */
    public static String getThumbnailDir() {
        return getExternalFilesDir() + DIR_THUMBNAIL + File.separator;
    }


    /**
     * 获取最优的工程名，用于SDK的目录创建
     *
     * @return null if not found
     */
    @Nullable
    private static String getPreferredMyFilesDirName(Context context) {
        // Any lookup failure, including a null metaData bundle raising NullPointerException, falls
        // through to the null return.
        try {
            String pkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai =
                    pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            return metaData.getString(KEY_MY_FILES_DIR_NAME);
        } catch (PackageManager.NameNotFoundException | RuntimeException ignore) {

        }
        return null;
    }

    private static void checkMyFilesDirName() {
        // Guards every path getter, so use before initBaseDir fails fast instead of building paths
        // from null.
        if (sMyFilesDir == null) {
            throw new IllegalStateException("FileUtils 未初始化");
        }
    }

    private FileUtils() {
    }
}
