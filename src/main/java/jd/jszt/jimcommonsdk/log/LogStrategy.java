/*
 * Pluggable logging back end: five levels, each with the same four overloads, plus JSON output,
 * stack-trace formatting, a switch for file output and the current pin.
 */
package jd.jszt.jimcommonsdk.log;

import android.content.Context;

/**
 * 日志策略，LogProxy把每次调用交给它
 */
public interface LogStrategy {
    void setNeedPrintFile(Context context, boolean isNeedPrintToFile);

    void v(String tag, String msg);

    /**
     * The varargs forms accept any objects; how they are joined is left to the implementation.
     */
    void v(String tag, Object... obj);

    void v(String tag, Throwable throwable);

    void v(String tag, String msg, Throwable throwable);

    void d(String tag, String msg);

    void d(String tag, Object... obj);

    void d(String tag, Throwable throwable);

    void d(String tag, String msg, Throwable throwable);

    void w(String tag, String msg);

    void w(String tag, Object... obj);

    void w(String tag, Throwable throwable);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg);

    void e(String tag, Object... obj);

    void e(String tag, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);

    void i(String tag, String msg);

    void i(String tag, Object... obj);

    void i(String tag, Throwable throwable);

    void i(String tag, String msg, Throwable throwable);

    void json(String tag, String json);

    /**
     * Returns the trace as text instead of logging it.
     */
    String getStackTraceString(Throwable throwable);

    void updatePin(String pin);
}
