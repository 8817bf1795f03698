/*
 * Routes every static logging call (the v, d, w, e and i levels, plus json, stack-trace text, pin
 * updates and the file-output switch) to one shared LogStrategy held in a static field. The field
 * starts as a LogImpl and setStrategy can replace it at any time. Each call reads the field when
 * it runs, so a swap affects every later call across the process. The private constructor keeps
 * the class from being instantiated.
 */
package jd.jszt.jimcommonsdk.log;

import android.content.Context;

import jd.jszt.jimcommonsdk.log.defaultimpl.LogImpl;

/**
 * 统一的日志入口，实际输出委托给 LogStrategy，可通过 setStrategy 替换实现。
 */
public class LogProxy {
    /**
     * Shared by all callers; setStrategy assigns the passed instance directly, so that very object
     * receives every later call.
     */
    private static LogStrategy sLogStrategy = new LogImpl();

    /**
     * Passing null turns every logging method into a no-op and makes getTrackInfo return null
     * instead of throwing.
     */
    public static void setStrategy(LogStrategy strategy) {
        sLogStrategy = strategy;
    }

    private LogProxy() {
    }

    public static void v(String tag, String msg) {
        // Each method repeats this null check because the strategy may have been cleared with
        // setStrategy(null) at any point.
        if(sLogStrategy != null) {
            sLogStrategy.v(tag, msg);
        }
    }

    public static void v(String tag, Throwable throwable) {
        if(sLogStrategy != null) {
            sLogStrategy.v(tag, throwable);
        }
    }

    public static void v(String tag, String msg, Throwable throwable) {
        if(sLogStrategy != null) {
            sLogStrategy.v(tag, msg, throwable);
        }
    }

    /**
     * Java picks a varargs overload only when no fixed-argument form fits. For example, v(tag,
     * "a") goes to the String form, while v(tag, 1, 2) lands here.
     */
    public static void v(String tag, Object... objs) {
        if(sLogStrategy != null) {
            sLogStrategy.v(tag, objs);
        }
    }

    public static void d(String tag, String msg) {
        if(sLogStrategy != null) {
            sLogStrategy.d(tag, msg);
        }
    }

    public static void d(String tag, Throwable throwable) {
        if(sLogStrategy != null) {
            sLogStrategy.d(tag, throwable);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if(sLogStrategy != null) {
            sLogStrategy.d(tag, msg, throwable);
        }
    }

    public static void d(String tag, Object... objs) {
        if(sLogStrategy != null) {
            sLogStrategy.d(tag, objs);
        }
    }

    public static void w(String tag, String msg) {
        if(sLogStrategy != null) {
            sLogStrategy.w(tag, msg);
        }
    }

    public static void w(String tag, Throwable throwable) {
        if(sLogStrategy != null) {
            sLogStrategy.w(tag, throwable);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if(sLogStrategy != null) {
            sLogStrategy.w(tag, msg, throwable);
        }
    }

    public static void w(String tag, Object... objs) {
        if(sLogStrategy != null) {
            sLogStrategy.w(tag, objs);
        }
    }

    public static void e(String tag, String msg) {
        if(sLogStrategy != null) {
            sLogStrategy.e(tag, msg);
        }
    }

    public static void e(String tag, Throwable throwable) {
        if(sLogStrategy != null) {
            sLogStrategy.e(tag, throwable);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if(sLogStrategy != null) {
            sLogStrategy.e(tag, msg, throwable);
        }
    }

    public static void e(String tag, Object... objs) {
        if(sLogStrategy != null) {
            sLogStrategy.e(tag, objs);
        }
    }

    public static void i(String tag, String msg) {
        if(sLogStrategy != null) {
            sLogStrategy.i(tag, msg);
        }
    }

    public static void i(String tag, Throwable throwable) {
        if(sLogStrategy != null) {
            sLogStrategy.i(tag, throwable);
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if(sLogStrategy != null) {
            sLogStrategy.i(tag, msg, throwable);
        }
    }

    public static void i(String tag, Object... objs) {
        if(sLogStrategy != null) {
            sLogStrategy.i(tag, objs);
        }
    }

    public static void json(String tag, String json) {
        if(sLogStrategy != null) {
            sLogStrategy.json(tag, json);
        }
    }

    /**
     * Returns the strategy's text for the throwable. With the default LogImpl this is Android's
     * Log.getStackTraceString.
     */
    public static String getTrackInfo(Throwable throwable) {
        if(sLogStrategy != null) {
            return sLogStrategy.getStackTraceString(throwable);
        }
        return null;
    }

    public static void updatePin(String pin) {
        if(sLogStrategy != null) {
            sLogStrategy.updatePin(pin);
        }
    }

    /**
     * With the default LogImpl, this also fixes the log directory from the application's manifest
     * metadata through LogUtils.setNeedPrintToFile.
     */
    public static void setNeedPrintFile(Context context, boolean isNeedPrintToFile) {
        if(sLogStrategy != null) {
            sLogStrategy.setNeedPrintFile(context, isNeedPrintToFile);
        }
    }
}
