// Replacement of the maker's crash-report SDK: records each uncaught exception (with the callback's extra data) to files/crash/, then hands it on.
package com.weltetia.sdk.jdcrashreport;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class JdCrashReport {
    private static JDCrashReportConfig sConfig;
    private static CrashHandleCallback sCallback;

    public static synchronized void init(JDCrashReportConfig config) {
        if (sConfig == null) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    record(t, e);
                    if (previous != null) {
                        previous.uncaughtException(t, e);
                    }
                }
            });
        }
        sConfig = config;
    }

    public static void setCrashHandleCallback(CrashHandleCallback callback) {
        sCallback = callback;
    }

    /** The folder the crash records are written to. */
    public static File getCrashDir() {
        return new File(sConfig.context.getFilesDir(), "crash");
    }

    static void record(Thread thread, Throwable e) {
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        StringBuilder sb = new StringBuilder()
                .append("appId=").append(sConfig.appId)
                .append("\ndevice=").append(sConfig.deviceUniqueId)
                .append("\nuser=").append(sConfig.userId)
                .append("\nthread=").append(thread.getName()).append('\n');
        if (sCallback != null) {
            Map<String, String> extra = sCallback.appendExtraData(stack.toString(), thread.getName());
            if (extra != null) {
                for (Map.Entry<String, String> en : extra.entrySet()) {
                    sb.append(en.getKey()).append('=').append(en.getValue()).append('\n');
                }
            }
        }
        sb.append(stack);
        File dir = getCrashDir();
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, System.currentTimeMillis() + ".txt"))) {
            w.write(sb.toString());
        } catch (Exception io) {
            Log.e("JdCrashReport", "record failed", io);
        }
    }
}
