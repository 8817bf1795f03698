/*
 * Adapts the LogStrategy interface onto LogUtils, so the default strategy prints to Logcat and,
 * when enabled, appends to a per-day log file. Plain calls and message-plus-throwable calls are
 * forwarded unchanged. Throwable-only calls are forwarded with an empty message. The varargs, json
 * and updatePin entries have empty bodies. setNeedPrintFile configures file output under
 * FileUtils.getExternalFilesDir() without clearing earlier logs.
 */
package jd.jszt.jimcommonsdk.log.defaultimpl;

import android.content.Context;
import android.util.Log;

import jd.jszt.jimcommonsdk.log.LogStrategy;
import jd.jszt.jimcommonsdk.utils.FileUtils;

public class LogImpl implements LogStrategy {

    @Override
    public void setNeedPrintFile(Context context, boolean isNeedPrintToFile) {
        // Passing false for clearBeforeLogs keeps existing files. The directory becomes
        // getExternalFilesDir() followed by the manifest's log_path_name (or "log") and a
        // separator.
        LogUtils.setNeedPrintToFile(context, isNeedPrintToFile, FileUtils.getExternalFilesDir(), false);
    }

    @Override
    public void v(String tag, String msg) {
        LogUtils.v(tag, msg);
    }

    @Override
    public void v(String tag, Object... obj) {
        //此方法不实现
    }

    @Override
    public void v(String tag, Throwable throwable) {
        // An empty message keeps the LogUtils output shape. For example, Logcat shows
        // "java.lang.Exception: <throwable text>:  []" and the file line ends in "throwable:"
        // followed by the frames.
        LogUtils.v(tag, "", throwable);
    }

    @Override
    public void v(String tag, String msg, Throwable throwable) {
        LogUtils.v(tag, msg, throwable);
    }

    @Override
    public void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    @Override
    public void d(String tag, Object... obj) {
        //此方法不实现
    }

    @Override
    public void d(String tag, Throwable throwable) {
        LogUtils.d(tag, "", throwable);
    }

    @Override
    public void d(String tag, String msg, Throwable throwable) {
        LogUtils.d(tag, msg, throwable);
    }

    @Override
    public void w(String tag, String msg) {
        LogUtils.w(tag, msg);
    }

    @Override
    public void w(String tag, Object... obj) {
        //此方法不实现
    }

    @Override
    public void w(String tag, Throwable throwable) {
        LogUtils.w(tag, "", throwable);
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        LogUtils.w(tag, msg, throwable);
    }

    @Override
    public void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    @Override
    public void e(String tag, Object... obj) {
        //此方法不实现
    }

    @Override
    public void e(String tag, Throwable throwable) {
        LogUtils.e(tag, "", throwable);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        LogUtils.e(tag, msg, throwable);
    }

    @Override
    public void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    @Override
    public void i(String tag, Object... obj) {
        //此方法不实现
    }

    @Override
    public void i(String tag, Throwable throwable) {
        LogUtils.i(tag, "", throwable);
    }

    @Override
    public void i(String tag, String msg, Throwable throwable) {
        LogUtils.i(tag, msg, throwable);
    }

    @Override
    public void json(String tag, String json) {
        //此方法不实现
    }

    @Override
    public String getStackTraceString(Throwable throwable) {
        // Android's Log.getStackTraceString returns the full trace text, including causes, and
        // returns an empty string for a null throwable.
        return Log.getStackTraceString(throwable);
    }

    @Override
    public void updatePin(String pin) {
        //此方法不实现
    }
}
