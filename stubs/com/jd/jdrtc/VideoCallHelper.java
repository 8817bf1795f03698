// RTC engine stand-in: camera helper of the video call (no camera here: a source object).
package com.jd.jdrtc;

import android.content.Context;

import org.webrtc.EglBase;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;

public class VideoCallHelper {
    private boolean front = true;
    private VideoSource source;

    public VideoCallHelper(Context context) {
    }

    public boolean IsCurrentCameraFront() {
        return front;
    }

    public VideoSource CreateSource(VideoMediaInterface media, EglBase.Context eglContext) {
        if (source == null) source = new VideoSource();
        return source;
    }

    public void StartSourceSend() {
    }

    public void StopSourceSend() {
    }

    public void SwitchCamera(Object handler) {
        front = !front;
    }

    public void dispose() {
        source = null;
    }

    public static VideoRenderer.I420Frame nativeFrameToJava(long frame) {
        int[] size = JdrtcVideoFrame.SIZES.remove(frame);
        return size == null ? null : new VideoRenderer.I420Frame(size[0], size[1]);
    }
}
