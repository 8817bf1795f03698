// RTC engine stand-in: desk-share callback director named by the JNI glue; the stand-in never drives it.
package com.jd.jdrtc;

public class DesktopShareCallback {
    public void OnConnected() {
    }

    public void OnDisConnected(int code) {
    }
}
