/*
 * Prints tagged messages at five levels to Logcat through the nested DefaultLog and can also
 * append them to a per-day text file. Every level method first checks the global LOG switch. It
 * writes to the file only when file output is on and the configured level is no higher than the
 * message's level, then prints to Logcat whatever the level. setNeedPrintToFile sets the directory
 * that write uses, so it has to run before any file write. File writes are serialized by one
 * static lock.
 */
package jd.jszt.jimcommonsdk.log.defaultimpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 日志统一管理类
 * <p>
 * 各级别日志输出到 Logcat，并可按级别写入日志文件
 */
public class LogUtils {
    private LogUtils() {
    }

    /**
     * Master switch read by every level method and again by each DefaultLog method; false silences
     * both Logcat and file output.
     */
    public static boolean LOG = true;

    /**
     * Set by setNeedPrintToFile and combined with level to decide whether a message is filed.
     */
    private static boolean isNeedPrintToFile = true;

    /**
     * Full directory path ending in a separator, built by setNeedPrintToFile and read by write.
     */
    private static String logDir;

    /**
     * Levels rise with severity from 1 to 5, so a message is filed when level is less than or
     * equal to its constant.
     */
    public static final int VERBOSE_LEVEL = 1;
    public static final int DEBUG_LEVEL = VERBOSE_LEVEL + 1;
    public static final int INFO_LEVEL = DEBUG_LEVEL + 1;
    public static final int WARN_LEVEL = INFO_LEVEL + 1;
    public static final int ERROR_LEVEL = WARN_LEVEL + 1;

    /**
     * Threshold for file output only. With the default DEBUG_LEVEL (2), verbose (1) lines are not
     * filed because 2 <= 1 fails, while debug and everything above are filed. Logcat output
     * ignores this value.
     */
    public static int level = DEBUG_LEVEL;
    /**
     * When non-empty, generateTag puts it in front of the tag, followed by a colon.
     */
    public static String customTagPrefix = "";

    /**
     * Serializes the create-and-append step of write across threads in this process.
     */
    private static Lock lock = new ReentrantLock();


    public static String getTrackInfo() {
        // A fresh Throwable captures the stack at this call, so the returned text includes this
        // method's own frame.
        return Log.getStackTraceString(new Throwable());
    }

    /**
     * Uses fixed indexes into the current thread's stack. The frame picked depends on how many
     * frames sit above the caller, so calling these through another method shifts the result.
     */
    public static StackTraceElement getCurrentStackTraceElement() {
        return Thread.currentThread().getStackTrace()[3];
    }

    public static StackTraceElement getCallerStackTraceElement() {
        return Thread.currentThread().getStackTrace()[4];
    }

    private static String generateTag(StackTraceElement caller) {
        String className = caller.getClassName();
        @SuppressLint("DefaultLocale")
        String tag = String.format("%s.%s(L:%d)", className.substring(className.lastIndexOf(".") + 1),
                caller.getMethodName(), caller.getLineNumber());
        tag = TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ":" + tag;
        return tag;
    }

    //------------------以下是输出到文件相关代码------------------------

    public static boolean isNeedPrintToFile() {
        return isNeedPrintToFile;
    }

    /**
     * Reads the log_path_name string from the application's manifest metadata. An unknown package,
     * a null metaData bundle (caught as a RuntimeException) or an empty value all fall back to
     * "log".
     */
    private static String getLogDirName(Context context) {
        try {
            String sdk_name = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("log_path_name");
            if (!TextUtils.isEmpty(sdk_name)) {
                return sdk_name;
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        } catch (RuntimeException ignore) {
        }
        return "log";
    }

    /**
     * 是否需要输出到文件
     *
     * @param needPrint       是否输出到文件
     * @param outputPath      输出目录
     * @param clearBeforeLogs 是否先删除已有日志目录
     */
    public static void setNeedPrintToFile(Context context, boolean needPrint, String outputPath, boolean clearBeforeLogs) {
        isNeedPrintToFile = needPrint;
        // outputPath is joined as is, so it needs its own trailing separator for the name to
        // become a subdirectory. For example, "/x/files/" and "log" give "/x/files/log/".
        logDir = outputPath + getLogDirName(context) + File.separator;
        if (clearBeforeLogs) {
            try {
                // Deletes the whole directory through a separate rm process and blocks until that
                // process exits. An interrupt while waiting restores the thread's interrupted flag
                // rather than dropping it.
                Runtime.getRuntime().exec(new String[]{"rm", "-rf", logDir}).waitFor();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void v(final String sdkName, final String message, final boolean change) {
        if (LOG) {
            // Verbose is filed only when level is 1 or lower, while the Logcat line below is
            // printed regardless of level.
            if (isNeedPrintToFile && level <= VERBOSE_LEVEL) {
                write(getLogMessage("V", sdkName, message));
            }
            DefaultLog.v(sdkName, message);
        }
    }

    public static void v(String sdkName, String msg) {
        if (LOG) {
            if (isNeedPrintToFile && level <= VERBOSE_LEVEL) {
                write(getLogMessage("V", sdkName, msg));
            }
            DefaultLog.v(sdkName, msg);
        }
    }

    public static void v(String sdkName, String msg, Throwable tr) {
        if (LOG) {
            if (isNeedPrintToFile && level <= VERBOSE_LEVEL) {
                write(getLogMessage("V", sdkName, msg, tr));
            }
            // The throwable is wrapped in a new Exception, so DefaultLog prints
            // "java.lang.Exception: " followed by tr's own text. When tr is null, that text is
            // just "java.lang.Exception".
            DefaultLog.v(sdkName, msg, new Exception(tr));
        }
    }

    public static void d(final String sdkName, final String message, final boolean isPrintMethodName) {
        if (LOG) {
            if (isNeedPrintToFile && level <= DEBUG_LEVEL) {
                write(getLogMessage("D", sdkName, message));
            }
            DefaultLog.d(sdkName, message);
        }
    }


    public static void d(String sdkName, String msg) {
        if (LOG) {
            if (isNeedPrintToFile && level <= DEBUG_LEVEL) {
                write(getLogMessage("D", sdkName, msg));
            }
            DefaultLog.d(sdkName, msg);
        }
    }


    public static void d(String sdkName, String msg, Throwable tr, boolean isPrintMethodName) {
        if (LOG) {
            if (isNeedPrintToFile && level <= DEBUG_LEVEL) {
                write(getLogMessage("D", sdkName, msg, tr));
            }
            DefaultLog.d(sdkName, msg, new Exception(tr));
        }
    }

    public static void d(String sdkName, String msg, Throwable tr) {
        if (LOG) {
            if (isNeedPrintToFile && level <= DEBUG_LEVEL) {
                write(getLogMessage("D", sdkName, msg, tr));
            }
            DefaultLog.d(sdkName, msg, new Exception(tr));
        }
    }

    public static void i(final String sdkName, final String message, final boolean isPrintMethodName) {
        if (LOG) {
            if (isNeedPrintToFile && level <= INFO_LEVEL) {
                write(getLogMessage("I", sdkName, message));
            }
            DefaultLog.i(sdkName, message);
        }
    }

    public static void i(String sdkName, String msg) {
        if (LOG) {
            if (isNeedPrintToFile && level <= INFO_LEVEL) {
                write(getLogMessage("I", sdkName, msg));
            }
            DefaultLog.i(sdkName, msg);
        }
    }

    public static void i(String sdkName, String msg, Throwable tr, boolean isPrintMethodName) {
        if (LOG) {
            if (isNeedPrintToFile && level <= INFO_LEVEL) {
                write(getLogMessage("I", sdkName, msg, tr));
            }
            DefaultLog.i(sdkName, msg, new Exception(tr));
        }
    }

    public static void i(String sdkName, String msg, Throwable tr) {
        if (LOG) {
            if (isNeedPrintToFile && level <= INFO_LEVEL) {
                write(getLogMessage("I", sdkName, msg, tr));
            }
            DefaultLog.i(sdkName, msg, new Exception(tr));
        }
    }

    public static void w(final String sdkName, final String message, final boolean isPrintMethodName) {
        if (LOG) {
            if (isNeedPrintToFile && level <= WARN_LEVEL) {
                write(getLogMessage("W", sdkName, message));
            }
            DefaultLog.w(sdkName, message);
        }
    }

    public static void w(String sdkName, String msg) {
        if (LOG) {
            if (isNeedPrintToFile && level <= WARN_LEVEL) {
                write(getLogMessage("W", sdkName, msg));
            }
            DefaultLog.w(sdkName, msg);
        }
    }

    public static void w(String sdkName, String msg, Throwable tr, boolean isPrintMethodName) {
        if (LOG) {
            if (isNeedPrintToFile && level <= WARN_LEVEL) {
                write(getLogMessage("W", sdkName, msg, tr));
            }
            DefaultLog.w(sdkName, msg, new Exception(tr));
        }
    }

    public static void w(String sdkName, String msg, Throwable tr) {
        if (LOG) {
            if (isNeedPrintToFile && level <= WARN_LEVEL) {
                write(getLogMessage("W", sdkName, msg, tr));
            }
            DefaultLog.w(sdkName, msg, new Exception(tr));
        }
    }


    public static void e(final String sdkName, final String message, final boolean isPrintMethodName) {
        if (LOG) {
            if (isNeedPrintToFile && level <= ERROR_LEVEL) {
                write(getLogMessage("E", sdkName, message));
            }
            DefaultLog.e(sdkName, message);
        }
    }

    public static void e(String sdkName, String msg) {
        if (LOG) {
            if (isNeedPrintToFile && level <= ERROR_LEVEL) {
                write(getLogMessage("E", sdkName, msg));
            }
            DefaultLog.e(sdkName, msg);
        }
    }

    public static void e(String sdkName, String name, Throwable tr, boolean isPrintMethodName) {
        if (LOG) {
            if (isNeedPrintToFile && level <= ERROR_LEVEL) {
                write(getLogMessage("E", sdkName, name, tr));
            }
            DefaultLog.e(sdkName, name, new Exception(tr));
        }
    }

    public static void e(String sdkName, String name, Throwable tr) {
        if (LOG) {
            if (isNeedPrintToFile && level <= ERROR_LEVEL) {
                write(getLogMessage("E", sdkName, name, tr));
            }
            DefaultLog.e(sdkName, name, new Exception(tr));
        }
    }

    private static String getLogMessage(String priority, String tag, String msg) {
        // A null throwable selects the message-only branch of the full builder.
        return getLogMessage(priority, tag, msg, null);
    }

    /**
     * Builds the "MM-dd HH:mm:ss.SSS: " time, then "P/tag(tid=T pid=P):", then the message. With a
     * throwable it instead adds "throwable:message", a newline and one line per frame. For
     * example, IOException("x") with "m" gives "...:java.io.IOException: x:m". A final newline
     * ends the entry, and write adds another, leaving a blank line between entries.
     */
    private static String getLogMessage(String priority, String tag, String msg, Throwable tr) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getSystemTime() + priority).append('/').append(tag).append("(")
                .append("tid=").append(Thread.currentThread().getId())
                .append(" pid=").append(android.os.Process.myPid()).append("):");
        if (tr != null) {
            stringBuilder.append(tr).append(":");
            stringBuilder.append(msg).append("\n");
            stringBuilder.append(getTrackInfo(tr));
        } else {
            stringBuilder.append(msg);
        }
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }

    /**
     * 默认每天一个日志文件
     *
     * @param msg 要追加写入的日志内容
     */
    private static void write(String msg) {
        // Relies on logDir having been set by setNeedPrintToFile. Directory creation happens
        // before the lock is taken, and mkdirs also creates missing parent directories.
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(dir, getLogFileName());
        // The lock is released in finally, so an IOException during create, open or append still
        // frees it for other threads.
        lock.lock();
        FileWriter fw = null;
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            // Append mode adds to today's file. The writer is opened, flushed and closed once per
            // message.
            fw = new FileWriter(f, true);
            fw.append(msg + "\n");
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            lock.unlock();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getLogFileName() {
        // Gives one file per calendar day in the device's default time zone, named "log-jim-" plus
        // yyyy-MM-dd plus ".log". A new formatter is built on each call.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return String.format("log-jim-%s.log", day);
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSystemTime() {
        // The pattern ends with ": " so that the priority letter in getLogMessage follows it
        // directly.
        return new SimpleDateFormat("MM-dd HH:mm:ss.SSS: ")
                .format(new Date(System.currentTimeMillis()));
    }

    // 获取Throwable的相关信息
    public static StringBuilder getTrackInfo(Throwable tr) {
        // Lists only the frames as "Class.method(line)" lines, without the throwable's message or
        // its causes. A null throwable gives an empty builder.
        StringBuilder sb = new StringBuilder();

        StackTraceElement[] stackTrace = null;
        if (tr != null) {
            stackTrace = tr.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTrace) {
                sb.append(stackTraceElement.getClassName()).append(".").append(stackTraceElement.getMethodName()).append("(").append(stackTraceElement.getLineNumber()).append(")").append("\n");
            }
        }
        return sb;
    }

    /**
     * Logcat side of LogUtils, where each method checks LOG again. The exception forms print
     * "exception:  [msg]" as one line. The e and w forms then add one "        at\t frame" line
     * for each frame of the exception passed in.
     */
    public static class DefaultLog {
        public static void i(String tag, String msg) {
            if (LOG) {
                Log.i(tag, msg);
            }
        }

        public static void i(String tag, String msg, Exception tr) {
            if (LOG) {
                Log.i(tag, tr.toString() + ":  [" + msg + "]");
            }
        }

        public static void e(String tag, String msg) {
            if (LOG) {
                Log.e(tag, msg);
            }
        }

        public static void e(String tag, String msg, Exception tr) {
            if (LOG) {
                Log.e(tag, tr.toString() + ":  [" + msg + "]");
                StackTraceElement[] stackTrace = tr.getStackTrace();
                for (StackTraceElement stackTraceElement : stackTrace) {
                    Log.e(tag, "        at\t " + stackTraceElement.toString());
                }
            }
        }

        public static void d(String tag, String msg) {
            if (LOG) {
                // Debug messages go to Log.i, so in Logcat they carry info priority rather than
                // debug.
                Log.i(tag, msg);
            }
        }

        public static void d(String tag, String msg, Exception tr) {
            if (LOG) {
                Log.i(tag, tr.toString() + ":  [" + msg + "]");
            }
        }

        public static void v(String tag, String msg) {
            if (LOG) {
                Log.v(tag, msg);
            }
        }

        public static void v(String tag, String msg, Exception tr) {
            if (LOG) {
                Log.v(tag, tr.toString() + ":  [" + msg + "]");
            }
        }

        public static void w(String tag, String msg) {
            if (LOG) {
                Log.w(tag, msg);
            }
        }

        public static void w(String tag, String msg, Exception tr) {
            if (LOG) {
                Log.w(tag, tr.toString() + ":  [" + msg + "]");
                StackTraceElement[] stackTrace = tr.getStackTrace();
                for (StackTraceElement stackTraceElement : stackTrace) {
                    Log.w(tag, "        at\t " + stackTraceElement.toString());
                }
            }
        }
    }
}
