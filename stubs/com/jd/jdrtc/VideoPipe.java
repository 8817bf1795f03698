// RTC engine stand-in: video pipe director named by the JNI glue; the stand-in never drives it.
package com.jd.jdrtc;

public class VideoPipe {
    public void OnVideoFrame(JdrtcVideoFrame frame) {
    }

    public void OnDeskSharePreview(ShareSource source, JdrtcVideoFrame frame) {
    }
}
