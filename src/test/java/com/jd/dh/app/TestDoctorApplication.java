package com.jd.dh.app;

/**
 * The Application under test (robolectric.properties): starts the stand-in servers and points the
 * app's settings at them, as the start command does, then runs the app's own start chain.
 */
public class TestDoctorApplication extends DoctorApplication {

    @Override
    public void onCreate() {
        try {
            StandIns.startAll();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        super.onCreate();
    }
}
