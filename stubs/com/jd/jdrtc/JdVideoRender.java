// RTC engine stand-in: a video render director; the switchboard hands it frames of the video it is set on.
package com.jd.jdrtc;

public class JdVideoRender {
    public void OnVideoFrame(JdrtcVideoFrame frame) {
    }
}
