/*
 * Runs a single command through Runtime.exec and collects its standard output as trimmed UTF-8
 * text, turning any failure into an empty string.
 */
package com.jd.android.sdk.coreinfo.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class ShellExecutor {

    /**
     * Runs a command and returns its output, trimmed; "" when it cannot run.
     */
    public static String run(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buf = new byte[1024];
            int n;
            // Reads until the end of the stream; only standard output is read, and standard error
            // is not collected.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            process.waitFor();
            return out.toString("UTF-8").trim();
        } catch (Throwable ex) {
            return "";
        } finally {
            if (process != null) {
                // destroy in finally ends the process on every exit path, including an exception.
                process.destroy();
            }
        }
    }
}
