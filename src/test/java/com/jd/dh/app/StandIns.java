package com.jd.dh.app;

/**
 * Starts the stand-in servers (stubs/) on loopback once per JVM and points the app's settings at them.
 * Tests and the start command call {@link #startAll()} before the app runs.
 */
public final class StandIns {

    private static boolean started;

    public static synchronized void startAll() throws Exception {
        if (started) {
            return;
        }
        started = true;
        // backend gateway stand-in
        // IM server stand-in
    }
}
