package com.jd.dh.app;

import android.app.Application;

/**
 * The app's Application: runs the start chain (README, "The start").
 */
public class DoctorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
