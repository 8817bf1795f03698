/*
 * Reports memory figures from ActivityManager and /proc/meminfo, each in its own unit. getHeapSize
 * gives bytes from the app memory class, getAvailableMem gives kilobytes of available system
 * memory, and getTotalMem gives kilobytes from the first meminfo line. isLowMemory passes on the
 * system's low-memory flag. Every call queries again; nothing is cached.
 */
package com.jd.dh.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 内存工具类
 */

public class MemoryUtil {


    private static String TAG = "MemoryUtil";

    public static int getHeapSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(
                        Context.ACTIVITY_SERVICE);

        int memoryClass = am.getMemoryClass();
        // The memory class is in megabytes, so 256 becomes 268,435,456 bytes; the int result holds
        // only classes below 2048.
        return memoryClass * 1024 * 1024;
    }

    public static long getAvailableMem(Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(
                        Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // availMem is in bytes; dividing by 1024 gives kilobytes.
        return memoryInfo.availMem / 1024;
    }


    public static boolean isLowMemory(Context context) {

        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();

        am.getMemoryInfo(info);
        return info.lowMemory;

    }

    public static long getTotalMem() {

        String memInfoPath = "/proc/meminfo"; // 系统内存信息文件
        String firstLine;
        long initial_memory = 0;
        BufferedReader reader = null;
        try {

            // A buffer of 8 chars is enough, since only one line is read.
            reader = new BufferedReader(new FileReader(memInfoPath), 8);
            firstLine = reader.readLine();
            if (firstLine != null) {
                // 第一行形如 "MemTotal:  123456 kB"，取冒号与单位之间的数值
                int start = firstLine.indexOf(':');
                // "MemTotal" has no 'k', so the first 'k' is the one in "kB".
                int end = firstLine.indexOf('k');
                // A number that won't parse throws NumberFormatException, which neither catch
                // handles, so it reaches the caller.
                initial_memory = Integer.parseInt(firstLine.substring(start + 1, end).trim());
            } else {
                // 0 stands for both "no line" and "read failed", so callers can't tell them apart.
                initial_memory = 0;
            }

        } catch (FileNotFoundException e) {
            initial_memory = 0;
            e.printStackTrace();
        } catch (IOException e) {
            initial_memory = 0;
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return initial_memory;
    }
}
