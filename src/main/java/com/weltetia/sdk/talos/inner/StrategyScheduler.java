/*
 * Runs strategy refreshes and log-file uploads on its own HandlerThread, talos-strategy, so the
 * caller's thread is never blocked by storage or network work. Callers post to the public handler:
 * what 1 or 3 reloads the strategy from the controller's config, and what 4 uploads the files of
 * the dates carried in obj as a String array. An upload calls flushNow on the controller once,
 * then POSTs each file's raw bytes to the report URL with the identifying query parameters. The
 * updating flag is cleared after every refresh, even when loading throws.
 */
package com.weltetia.sdk.talos.inner;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Refreshes the local strategy and reports the log files of given dates, on its own thread.
 * Messages: 1 and 3 refresh, 4 reports the dates in obj.
 */
public class StrategyScheduler {
    public Handler handler;
    /**
     * Volatile so that a write on the handler thread is seen by other threads.
     */
    public volatile boolean updating;
    private final LogController controller;

    StrategyScheduler(LogController controller) {
        this.controller = controller;
        HandlerThread thread = new HandlerThread("talos-strategy");
        thread.start();
        // Bound to the new thread's looper, so refresh and report run one at a time on that
        // thread; other message codes are ignored.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 || msg.what == 3) {
                    refresh();
                } else if (msg.what == 4) {
                    report((String[]) msg.obj);
                }
            }
        };
    }

    public void refresh() {
        try {
            controller.config.getStrategy().load();
        } finally {
            // In finally so that a failing load still clears the flag instead of leaving updating
            // true.
            updating = false;
        }
    }

    /** Posts each file of the dates to the strategy's report URL when the network allows. */
    void report(String[] dates) {
        String url = controller.config.getReportUrl();
        // Without a non-empty URL and isReportNet true, nothing is flushed or sent.
        if (url == null || url.isEmpty() || !controller.config.isReportNet()) {
            Log.w("LogX", "log report skipped: no report url or network");
            return;
        }
        // Called once per report, before any file is read.
        controller.flushNow();
        for (String date : dates) {
            for (File file : controller.filesOf(date)) {
                HttpURLConnection conn = null;
                try {
                    // One connection per file; the query carries the app key, log id, date, user
                    // id and device id.
                    conn = (HttpURLConnection) new URL(url + "?appKey=" + controller.config.getmAppKey()
                            + "&logId=" + controller.config.getLogId() + "&date=" + date
                            + "&userId=" + controller.config.getUserId() + "&deviceId=" + controller.config.getDeviceId()).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    // Try-with-resources closes both streams before getResponseCode is read, so
                    // the whole body is written first.
                    try (OutputStream out = conn.getOutputStream(); FileInputStream in = new FileInputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        // Copies in 8192-byte chunks; read returns -1 at end of file, which ends
                        // the loop.
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    Log.i("LogX", "reported " + file.getName() + ": " + conn.getResponseCode());
                } catch (Exception e) {
                    Log.e("LogX", "report failed: " + e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }
    }
}
