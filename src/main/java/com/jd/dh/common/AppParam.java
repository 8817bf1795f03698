package com.jd.dh.common;

import android.app.Application;

/**
 * Application-wide objects, set by the Application at start.
 */
public class AppParam {
    public static Application application;
}
