/*
 * Holds screen metrics, target decode sizes derived from them, an LRU bitmap cache, and helpers
 * for naming compressed JPEG copies and spotting very elongated images. Screen size is read once
 * when the class loads. formatTargetSize then switches the divisor between 2 and 5 depending on
 * the low-memory state and recomputes the targets.
 */
package com.jd.dh.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jd.dh.common.AppParam;

public class BitmapUtils {
    private static int mSampleRatio = 2;
    public static int mScreenWidth;
    public static int mScreenHeight;
    public static float mDensity;
    /**
     * Capacity is one sixteenth of the heap size value that MemoryUtil reports.
     */
    private static LruBitmapCache mCache = new LruBitmapCache(
            MemoryUtil.getHeapSize(AppParam.application) / 16);

    static {
        WindowManager wm = (WindowManager) AppParam.application
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mDensity = dm.density;
        // Example: a 1080x1920 screen gives targets of 540x960 with ratio 2, or 216x384 after
        // formatTargetSize switches to ratio 5.
        mTargetWidth = mScreenWidth / mSampleRatio;
        mTargetHeight = mScreenHeight / mSampleRatio;
    }

    /**
     * These declarations have no initializer because the static block above has already set the
     * values. An initializer here would run after that block and overwrite them.
     */
    public static int mTargetWidth;
    public static int mTargetHeight;

    private static void formatTargetSize() {
        if (MemoryUtil.isLowMemory(AppParam.application)) {
            // Targets are recomputed only when the ratio actually changes, so repeated calls in
            // the same memory state do nothing.
            if (mSampleRatio != 5) {
                mSampleRatio = 5;
                mTargetWidth = mScreenWidth / mSampleRatio;
                mTargetHeight = mScreenHeight / mSampleRatio;
            }
        } else {
            if (mSampleRatio != 2) {
                mSampleRatio = 2;
                mTargetWidth = mScreenWidth / mSampleRatio;
                mTargetHeight = mScreenHeight / mSampleRatio;
            }
        }
    }

    private static void put(String key, Bitmap bm) {
        mCache.put(key, bm);
    }

    public static void remove(String key) {
        mCache.remove(key);
    }

    private static boolean containsKey(String key) {
        if (mCache.containsKey(key)) {
            return true;
        }
        return false;
    }

    public static void clear() {
        mCache.evictAll();
    }

    private static String formatCompressedJPGFileName(String srcPath) {
        // The same source path always gives the same name. hashCode can be negative, which puts a
        // leading minus sign in the name.
        String fileName = String.valueOf(srcPath.hashCode()) + "_cp.jpg";
        return fileName;
    }

    public static String formatSendJPGFullPath(String srcPath) {
        String fileName = formatCompressedJPGFileName(srcPath);
        StringBuffer sb = new StringBuffer();
        sb.append(FileUtils.getDirThumbnail());
        sb.append(fileName);
        return sb.toString();
    }

    public static boolean isNeedReSize(int imgWidth, int imgHeight) {
        boolean result = false;
        if (imgWidth > imgHeight) {

            // Integer division: 300x100 gives 3 and needs resizing, while 299x100 gives 2 and does
            // not. Square images never need it.
            if ((imgWidth / imgHeight) >= 3) {
                result = true;
            }
        } else if (imgWidth < imgHeight) {
            if ((imgHeight / imgWidth) >= 3) {
                result = true;
            }
        }
        return result;
    }


}
