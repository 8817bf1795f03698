package com.jd.dh.app;

import android.app.Application;

/**
 * The app's Application: runs the start chain, in this order.
 */
public class DoctorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // common: app context, persistence, lifecycle callbacks
        // sdk pieces
        // rtc: JDDoctorInitializer
        // laputa: LaputaInitializer
        // share
        // im: IMManager.initIm
    }
}
